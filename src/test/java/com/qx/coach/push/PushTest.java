/*
 * Tests drive push and alarm handling inside Robolectric's application. tap() runs
 * PushHelper.init, takes the click handler from PushAgent's private field, gives it a UMessage
 * built from the JSON, and returns the next activity the application started. The two push tests
 * check how the extras route a tap: goWeb opens PromoterWebViewActivity, and goAppPage with no
 * saved login opens LoginActivity. The alarm test sets three static BlueBoothService flags and
 * broadcasts type 1 to AlarmReceiver. It then idles the main looper and expects the receiver to
 * start BlueBoothService with type 7.
 */
package com.qx.coach.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.qx.coach.activity.LoginActivity;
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

    /** Hands a tapped notification to the click handler that PushHelper.init installed, as the push service does. */
    private Intent tap(String message) throws Exception {
        // init has to run first because the handler read below is the one it installs on the
        // PushAgent instance.
        PushHelper.init(app);
        // This reads the private field by name, so if PushAgent renames it the lookup fails with
        // NoSuchFieldException.
        Field handler = PushAgent.class.getDeclaredField("clickHandler");
        handler.setAccessible(true);
        ((UmengNotificationClickHandler) handler.get(PushAgent.getInstance(app))).dealWithCustomAction(app, new UMessage(new JSONObject(message)));
        // The shadow hands back started intents one at a time and gives null when nothing was
        // started, so a tap that opens no page fails in the caller with a NullPointerException.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tappedWebPushOpensItsPage() throws Exception {
        // The page title comes from body.title and the address from extra.goWeb; they reach the
        // page as the "title" and "webSite" extras checked below.
        Intent opened = tap("{\"body\":{\"title\":\"招生活动\"},\"extra\":{\"goWeb\":\"http://127.0.0.1:18765/h5/activity\"}}");
        assertEquals(PromoterWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("招生活动", opened.getStringExtra("title"));
        assertEquals("http://127.0.0.1:18765/h5/activity", opened.getStringExtra("webSite"));
    }

    @Test
    public void appPagePushWithNoLoginOpensTheLogin() throws Exception {
        // Nothing has been saved as a login in this test, so the app-page route stops at the login
        // screen.
        Intent opened = tap("{\"extra\":{\"goAppPage\":\"notification_page\"}}");
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void lessonEndAlarmSwitchesTheConnectedBoxOff() {
        // All three static flags are set so the service reports a connected box with QPP support
        // and a completed key exchange.
        BlueBoothService.connected = true;
        BlueBoothService.qppSupported = true;
        BlueBoothService.keyExchanged = true;
        app.sendBroadcast(new Intent(app, AlarmReceiver.class).putExtra("type", 1));
        // The broadcast is delivered on the main looper, so the looper has to be idled before the
        // started service can be read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BlueBoothService.class.getName(), service.getComponent().getClassName());
        // The receiver asks the service with type 7, which is the value this test ties to
        // switching the box off.
        assertEquals(7, service.getIntExtra("type", 0));
    }
}
