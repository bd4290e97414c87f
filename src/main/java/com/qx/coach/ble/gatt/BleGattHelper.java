/*
 * Moves bytes to and from one GATT characteristic picked by serviceUuid and characteristicUuid.
 * writeData splits data into 20-byte chunks and hands each chunk to writeChunk, which finds the
 * characteristic among the discovered services and requests the write. enableNotifications finds
 * the same characteristic and turns on its notifications through the descriptor. Incoming values
 * go through dispatchValue to the single static listener.
 */
package com.qx.coach.ble.gatt;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.qx.coach.utils.LogUtil;

import com.qx.coach.ble.HexUtil;

import java.util.UUID;

@SuppressLint("NewApi")
public class BleGattHelper {

    /**
     * One listener for the whole process; setListener must be called before values arrive, because
     * dispatchValue uses it without a check.
     */
    private static GattDataListener listener;
    private static String TAG = BleGattHelper.class.getSimpleName();
    private final static UUID serviceUuid = UUID.fromString("");
    private final static UUID readCharacteristicUuid = UUID.fromString("");
    private final static UUID characteristicUuid = UUID.fromString("");
    /**
     * The descriptor that enableNotification writes to switch notification or indication on or
     * off.
     */
    private final static UUID DESCRIPTOR_UUID = UUID.fromString("");

    public static boolean checkConnected(BluetoothGatt gatt, String serviceUUID, String characteristicUUID) {
        return true;
    }

    /**
     * synchronized on the class, so only one chunked write sequence runs at a time. The caller is
     * blocked by the sleeps: a 45-byte write sends 20, 20 and 5 bytes, waiting 150 ms after each
     * and 50 ms at the end, for at least 500 ms.
     */
    public static synchronized boolean writeData(BluetoothGatt gatt, byte[] data) {
        boolean flat = false;
        if (gatt == null) {
            Log.e(TAG, "BluetoothAdapter not initialized !");
            return false;
        }
        if (data == null) {
            Log.e(TAG, "qppData = null !");
            return false;
        }

        int len = data.length;
        // 20 bytes is the payload of the default BLE MTU of 23 bytes, less the 3-byte ATT header.
        if (len <= 20) {
            flat = writeChunk(gatt, data);
        } else {
            // 数据超过20字节时分包发送
            int pos = 0;
            int size = 0;
            byte[] tempPackage;
            while (pos < len) {
                size = len - pos;
                if (size >= 20) {
                    size = 20;
                }
                tempPackage = new byte[size];
                System.arraycopy(data, pos, tempPackage, 0, size);

                flat = writeChunk(gatt, tempPackage);
                LogUtil.logError(TAG, (pos / 20) + "" + flat + ":" + HexUtil.bytesToHex(tempPackage));
                // The pause gives the previous queued write time to finish. The first failed chunk
                // ends the sequence with false, and later chunks are not sent.
                if (flat) {
                    try {
                        Thread.sleep(150);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    return flat;
                }
                pos = pos + size;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // For chunked data this is the result of the last chunk.
        return flat;
    }


    public static void setListener(GattDataListener listener) {
        BleGattHelper.listener = listener;
    }


    public static void enableNotification(BluetoothGatt gatt, BluetoothGattCharacteristic ch, boolean enabled) {
        // Turns on local delivery of changes first; the peer sends nothing until the descriptor is
        // also written.
        boolean success = gatt.setCharacteristicNotification(ch, enabled);
        Log.e(TAG, "setCharacteristicNotification: " + success);

        if (!success) {
            return;
        }

        for (BluetoothGattDescriptor dp : ch.getDescriptors()) {
            if (dp != null && DESCRIPTOR_UUID.equals(dp.getUuid())) {
                // Disabling always writes the disable value. When enabling, notify is preferred
                // over indicate when the characteristic supports both.
                if (!enabled) {
                    dp.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                } else if ((ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    dp.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                } else if ((ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                    dp.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                }

                // writeDescriptor only queues the write; its outcome arrives later in the GATT
                // callback.
                success = gatt.writeDescriptor(dp);
                Log.e(TAG, "setCharacteristicNotification11: " + success);
            }
        }
    }

    public static void enableNotifications(BluetoothGatt gatt, boolean enabled) {
        // getServices is empty until service discovery has finished, so this must run after
        // discovery completes.
        for (BluetoothGattService service : gatt.getServices()) {

            Log.e(TAG, "setNotification: " + service.getUuid());

            for (BluetoothGattCharacteristic ch : service.getCharacteristics()) {
                Log.e(TAG, "setNotification1: " + ch.getUuid());

                if (serviceUuid.equals(service.getUuid())) {
                    if (characteristicUuid.equals(ch.getUuid())) {
                        Log.e(TAG, "setNotification: 00 ");
                        enableNotification(gatt, ch, enabled);
                    }
                }
            }
        }
    }

    public static void dispatchValue(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (!(gatt == null || characteristic == null)) {
            String uuid = characteristic.getUuid().toString();
            byte[] payload = characteristic.getValue();
            // Empty or missing values are dropped without calling the listener.
            if (payload != null && payload.length > 0) {
                listener.onData(gatt, uuid, payload);
            }
        } else {
            Log.e(TAG, "invalid arguments");
        }
    }

    public static boolean writeChunk(BluetoothGatt gatt, byte[] data) {
        boolean result = false;
        // Returns false when no matching characteristic exists or the write throws. A true result
        // only means the write was queued.
        for (BluetoothGattService service : gatt.getServices()) {
            for (BluetoothGattCharacteristic ch : service.getCharacteristics()) {
                if (serviceUuid.equals(service.getUuid())) {
                    if (characteristicUuid.equals(ch.getUuid())) {
                        ch.setValue(data);
                        try {
                            result = gatt.writeCharacteristic(ch);
                        } catch (Exception e) {
                            Log.e(TAG, "writeValue: " + e.getMessage());
                        }

                    }
                }
            }
        }

        return result;
    }

}
