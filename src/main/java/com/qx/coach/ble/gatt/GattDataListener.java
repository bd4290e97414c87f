/*
 * Receives data delivered over a GATT connection: the connection, the characteristic UUID as text
 * and the bytes.
 */
package com.qx.coach.ble.gatt;

import android.bluetooth.BluetoothGatt;

public interface GattDataListener {
    public void onData(BluetoothGatt gatt,String uuid, byte[] data);
}
