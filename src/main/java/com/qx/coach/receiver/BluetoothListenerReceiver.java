/*
 * Shows short toasts when the Bluetooth adapter switches fully on or off, and when a remote
 * device's ACL link connects or disconnects; intermediate adapter states and other actions are
 * ignored.
 */
package com.qx.coach.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class BluetoothListenerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        // The device extra is read for every broadcast but used only in the two ACL cases, which
        // are the broadcasts that carry it.
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

        switch (action) {
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // The default 0 matches neither STATE_ON nor STATE_OFF, so a missing extra shows
                // nothing.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_ON:

                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;

            case BluetoothDevice.ACTION_ACL_CONNECTED:

                Toast.makeText(context, "" + device.getName() + "", Toast.LENGTH_SHORT)
                        .show();
                break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:

                Toast.makeText(context, "" + device.getName() + "", Toast.LENGTH_SHORT)
                        .show();

                break;
        }
    }
}
