package com.qx.coach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/** The bound car box: its name and state, and "connect" handing the box to the Bluetooth service. */
@RunWith(RobolectricTestRunner.class)
public class CarMessageTest {
    @Test
    public void connectSavedBox() {
        BlueToothBean box = new BlueToothBean();
        box.setName("QX_BOX");
        box.setAddress("00:11:22:33:44:77");
        AppPrefs.setBlueToothBean(RuntimeEnvironment.getApplication(), box);
        CarMessageActivity screen = Robolectric.setupActivity(CarMessageActivity.class);
        String state = ((TextView) screen.findViewById(2131298180)).getText().toString();
        assertTrue(state, state.startsWith("QX_BOX") && state.length() > "QX_BOX".length());

        screen.findViewById(2131297446).performClick(); // 连接
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BlueBoothService.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("type", 0));
        assertEquals("00:11:22:33:44:77", ((BlueToothBean) started.getSerializableExtra("bean")).getAddress());
    }
}
