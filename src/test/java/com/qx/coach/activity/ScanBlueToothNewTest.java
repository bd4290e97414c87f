/*
 * Tests Bluetooth terminal pairing under Robolectric with shadow adapters and devices. The needed
 * permissions and the BLE feature are granted, and the adapter starts disabled, so the activity
 * must first ask to enable Bluetooth. After an OK result it registers an LE scan callback. Two
 * fake devices are fed to that callback, and only the one named with the WEIER_ prefix reaches the
 * list. Picking it and confirming the dialog starts the connecting service. Posting a connected
 * DeviceState on the default EventBus then makes the activity finish with RESULT_OK and store the
 * terminal in AppPrefs.
 */
package com.qx.coach.activity;

import static com.qx.coach.LoggedInCoach.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;

import com.qx.coach.R;
import com.qx.coach.bean.BlueToothBean;
import com.qx.coach.event.DeviceState;
import com.qx.coach.utils.prefs.AppPrefs;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

/** Pairing the assisted-GPS terminal: Bluetooth is asked for, the scan starts, only "WEIER_" terminals are listed, and the one picked is saved once the service reports it connected. */
@RunWith(RobolectricTestRunner.class)
public class ScanBlueToothNewTest {
    /**
     * Builds a shadow device with the given address and name; the name is what the list filters
     * on.
     */
    private static BluetoothDevice device(String address, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        return device;
    }

    @Test
    public void scanListsTerminalsOnly() {
        Context context = RuntimeEnvironment.getApplication();
        // Granted up front so the activity goes straight to the enable request instead of stopping
        // at a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        ShadowBluetoothAdapter adapter = shadowOf(((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter());
        // Disabled so the first started activity is the ACTION_REQUEST_ENABLE request checked
        // below.
        adapter.setEnabled(false);

        ScanBlueToothNewActivity scan = Robolectric.setupActivity(ScanBlueToothNewActivity.class);
        Intent ask = shadowOf(scan).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        // Turned on before the OK result is delivered, so the activity's handling of that result
        // finds Bluetooth enabled.
        adapter.setEnabled(true);
        shadowOf(scan).receiveResult(ask, Activity.RESULT_OK, null);
        // The scan starts asynchronously after the result, so the test waits for a registered LE
        // callback.
        await(() -> !adapter.getLeScanCallbacks().isEmpty(), "the scan");

        // Exactly one callback is expected; the fake devices are pushed through it as scan hits
        // with an RSSI and an empty scan record.
        BluetoothAdapter.LeScanCallback found = adapter.getSingleLeScanCallback();
        found.onLeScan(device("00:11:22:33:44:55", "Phone"), -40, new byte[0]);
        found.onLeScan(device("00:11:22:33:44:66", "WEIER_0001"), -60, new byte[0]);
        ListView terminals = scan.findViewById(R.id.lv_blue_tooth);
        // A count of 1 after both hits shows the "Phone" device was dropped.
        await(() -> terminals.getAdapter().getCount() == 1, "the terminal");
        assertEquals("WEIER_0001", ((BlueToothBean) terminals.getAdapter().getItem(0)).getName());

        terminals.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick(); // connect
        // The service start intent carries the chosen BlueToothBean under "bean". Posting that
        // same object makes the event refer to the picked terminal.
        Intent connect = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        BlueToothBean terminal = (BlueToothBean) connect.getSerializableExtra("bean");
        EventBus.getDefault().post(new DeviceState(true, terminal)); // what BlueBoothNewService posts once the terminal's services are found
        // Checked with no wait, so the activity handles the event during post and finishes at
        // once.
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("WEIER_0001", AppPrefs.getBlueToothBean(context).getName());
    }
}
