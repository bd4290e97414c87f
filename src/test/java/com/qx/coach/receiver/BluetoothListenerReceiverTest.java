/*
 * Grants BLUETOOTH_CONNECT, builds a device named "QX_BOX", and broadcasts ACTION_ACL_CONNECTED
 * carrying it to the receiver registered in the manifest. It then idles the main looper and
 * expects the latest toast to show that name.
 */
package com.qx.coach.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

/** The Bluetooth listener as the manifest registers it: a device coming onto the link is named in a toast. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothListenerReceiverTest {
    @Test
    public void connectedDeviceIsNamed() {
        Application app = RuntimeEnvironment.getApplication();
        // On Android 12 and later, reading a device's name requires BLUETOOTH_CONNECT, so it is
        // granted before the broadcast is sent.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice box = ShadowBluetoothDevice.newInstance("00:11:22:33:44:77");
        shadowOf(box).setName("QX_BOX");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, box));
        // The receiver runs on the main looper, so it must be idled before the toast exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("QX_BOX", ShadowToast.getTextOfLatestToast());
    }
}
