/*
 * Covers the car-box screen with a box saved in prefs. The state label must start with the box
 * name and add something after it. The connect button must start the Bluetooth service with type 1
 * and the saved box as a serializable extra. A second test creates the service only to read back
 * the notification it posts under id 3001 and the activity that notification's content intent
 * opens.
 */
package com.qx.coach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.qx.coach.bean.BlueToothBean;
import com.qx.coach.service.BlueBoothService;
import com.qx.coach.utils.prefs.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bound car box: its name and state, "connect" handing the box to the Bluetooth service, and the service's notification leading to it. */
@RunWith(RobolectricTestRunner.class)
public class CarMessageTest {
    @Test
    public void connectSavedBox() {
        BlueToothBean box = new BlueToothBean();
        box.setName("QX_BOX");
        box.setAddress("00:11:22:33:44:77");
        // The box is saved before the screen is built, since the screen shows the saved box when
        // it is created.
        AppPrefs.setBlueToothBean(RuntimeEnvironment.getApplication(), box);
        CarMessageActivity screen = Robolectric.setupActivity(CarMessageActivity.class);
        String state = ((TextView) screen.findViewById(2131298180)).getText().toString();
        // The label is passed as the failure message, so a failing check prints its actual text.
        assertTrue(state, state.startsWith("QX_BOX") && state.length() > "QX_BOX".length());

        screen.findViewById(2131297446).performClick(); // 连接
        // The service start is recorded on the application's shadow, so the intent is read from
        // there, not from the screen.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BlueBoothService.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("type", 0));
        assertEquals("00:11:22:33:44:77", ((BlueToothBean) started.getSerializableExtra("bean")).getAddress());
    }

    @Test
    public void serviceNotificationOpensTheCarBox() {
        try {
            Robolectric.buildService(BlueBoothService.class).create();
        } catch (ExceptionInInitializerError hidden) {
            // the GATT helper's UUIDs are blank in this tree, so the service stops after posting its notification
        }
        // The notification is read after the catch, so an error thrown during create still leaves
        // it to be checked.
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(3001);
        // The PendingIntent's shadow keeps the intent it wraps, which names the screen the
        // notification opens.
        assertEquals(CarMessageActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
