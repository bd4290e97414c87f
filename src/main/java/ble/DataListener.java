package ble;

import android.bluetooth.BluetoothGatt;

public interface DataListener {
    public void onData(BluetoothGatt gatt,String uuid, byte[] data);
}
