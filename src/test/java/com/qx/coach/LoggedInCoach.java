package com.qx.coach;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.qx.coach.application.AppApplication;
import com.qx.coach.backend.BackendStub;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.db.CoachDbHelper;
import com.qx.coach.net.api.PasswordApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.DeviceUtils;
import com.qx.coach.utils.prefs.AppPrefs;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** Test support: a coach logged in through the app's own SMS login calls, and waiting for replies on the main looper. */
public final class LoggedInCoach {
    private LoggedInCoach() {
    }

    /** Starts the backend stand-in on the manifest's port, waiting while another test run on this machine holds it. */
    public static BackendStub startBackend() throws Exception {
        for (int i = 0; ; i++) {
            try {
                return BackendStub.start(18765);
            } catch (java.net.BindException e) {
                if (i == 600) throw e;
                Thread.sleep(200);
            }
        }
    }

    /** Runs the main looper, 16 ms of its clock at a time, until no task is due and the condition holds (replies come on
     *  okhttp threads and are posted to it; ultra-ptr's scroller posts itself again at once until the clock moves on,
     *  which idling the looper alone never does). The condition is asked only while nothing is due. */
    public static void await(BooleanSupplier condition, String what) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 10000;
        boolean met;
        while (true) {
            for (int i = 0; i < 100 && !main.isIdle(); i++) main.runOneTask();
            met = main.isIdle() && condition.getAsBoolean();
            if (met || System.currentTimeMillis() > deadline) break;
            try { Thread.sleep(5); } catch (InterruptedException e) { break; }
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
        assertTrue("timed out waiting for " + what, met);
    }

    /** The same, for a condition that needs no name. */
    public static void await(BooleanSupplier condition) {
        await(condition, "a condition");
    }

    /** Draws a finger down the screen from the top of the view, as a user pulls a list to reload it. */
    public static void pull(Activity screen, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + 5;
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + 30 * i, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + 300, 0));
    }

    /** Touches the middle of what the screen shows of a view (a finger down and up), as a user taps it. */
    public static void tap(Activity screen, View view) {
        Rect shown = new Rect();
        assertTrue("not on the screen: " + view, view.isShown() && view.getGlobalVisibleRect(shown));
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
    }

    /** Makes an app request and waits for its reply; null after a network error. */
    public static <T> T call(Consumer<ApiClient.ResultCallback<T>> request) {
        AtomicReference<T> reply = new AtomicReference<>();
        boolean[] done = {false};
        request.accept(new ApiClient.ResultCallback<T>() {
            @Override
            public void onSuccess(T response) {
                reply.set(response);
                done[0] = true;
            }

            @Override
            public void onError() {
                done[0] = true;
            }
        });
        await(() -> done[0], "a reply");
        return reply.get();
    }

    /** Agrees to the privacy terms as WelcomeActivity's dialog does (of initApp, the image loader the screens use:
     *  the rest loads MMKV's native library, which the JVM has not), then logs the phone in as LoginFragment and LoginActivity.doLogin do (code, then the login refresh) and saves the login. */
    public static LoginBean login(Context context, BackendStub backend, String phone) throws Exception {
        // coach.db's helper is a process-wide singleton: each test has a new app, so it gets a new database
        Field db = CoachDbHelper.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
        AppApplication.getInstance().initImageLoader(context);
        AppPrefs.setRead(context, true);
        String uid = DeviceUtils.getUid(context);
        call((ApiClient.ResultCallback<ApiResponse> c) -> PasswordApi.sendCode(context, phone, uid, c));
        ApiResponse reply = call((ApiClient.ResultCallback<ApiResponse> c) ->
                PasswordApi.loginWithCode(context, phone, backend.lastCode(phone), uid, DeviceUtils.getDeviceModel(), c));
        assertTrue(reply.getMsg(), reply.isSuccess());
        AppPrefs.setLogin(context, reply.toObject(LoginBean.class));
        AppPrefs.setAccount(context, phone);
        ApiResponse refreshed = call((ApiClient.ResultCallback<ApiResponse> c) -> PasswordApi.login(context, AppPrefs.getLogin(context), c));
        AppPrefs.setConfig(context, refreshed.getJson().getJSONObject("response").toString());
        return AppPrefs.getLogin(context);
    }
}
