package com.qx.coach.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.qx.coach.activity.PromoterWebViewActivity;
import com.qx.coach.receiver.AlarmReceiver;
import com.qx.coach.service.BlueBoothService;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Push and alarms as the app wires them: a tapped notification routed by its extras, a lesson-end alarm switching the box off. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tappedWebPushOpensItsPage() throws Exception {
        PushHelper.init(app);
        // the push service hands a tap to the click handler that init installed
        Field handler = PushAgent.class.getDeclaredField("clickHandler");
        handler.setAccessible(true);
        UmengNotificationClickHandler click = (UmengNotificationClickHandler) handler.get(PushAgent.getInstance(app));
        click.dealWithCustomAction(app, new UMessage(new JSONObject(
                "{\"body\":{\"title\":\"招生活动\"},\"extra\":{\"goWeb\":\"http://127.0.0.1:18765/h5/activity\"}}")));

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PromoterWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("招生活动", opened.getStringExtra("title"));
        assertEquals("http://127.0.0.1:18765/h5/activity", opened.getStringExtra("webSite"));
    }

    @Test
    public void lessonEndAlarmSwitchesTheConnectedBoxOff() {
        BlueBoothService.connected = true;
        BlueBoothService.qppSupported = true;
        BlueBoothService.keyExchanged = true;
        app.sendBroadcast(new Intent(app, AlarmReceiver.class).putExtra("type", 1));
        shadowOf(Looper.getMainLooper()).idle();

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BlueBoothService.class.getName(), service.getComponent().getClassName());
        assertEquals(7, service.getIntExtra("type", 0));
    }
}
