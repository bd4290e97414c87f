package com.qx.coach;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.qx.coach.application.AppApplication;
import com.qx.coach.backend.BackendStub;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.net.api.PasswordApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.DeviceUtils;
import com.qx.coach.utils.prefs.AppPrefs;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Test helper: logs a coach in through the app's own SMS login calls and saves the LoginBean as LoginFragment does. */
public final class CoachLogin {
    private CoachLogin() {
    }

    /** A coach logged in; the image loader is set up as initApp does once the privacy terms are agreed (the rest of initApp needs native SDKs). */
    public static LoginBean login(BackendStub stub, String phone) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppApplication.getInstance().initImageLoader(context);
        String uid = DeviceUtils.getUid(context);
        call(callback -> PasswordApi.sendCode(context, phone, uid, callback));
        ApiResponse answer = call(callback -> PasswordApi.loginWithCode(context, phone, stub.lastCode(phone), uid, DeviceUtils.getDeviceModel(), callback));
        LoginBean bean = answer.toObject(LoginBean.class);
        AppPrefs.setLogin(context, bean);
        AppPrefs.setAccount(context, phone);
        return bean;
    }

    /** Runs one API call and waits for its (successful) answer. */
    public static ApiResponse call(java.util.function.Consumer<ApiClient.ResultCallback<ApiResponse>> request) {
        AtomicReference<ApiResponse> answer = new AtomicReference<>();
        request.accept(new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                answer.set(response);
            }

            @Override
            public void onError() {
            }
        });
        await(() -> answer.get() != null);
        return answer.get();
    }

    /** Runs the main looper until the condition holds, for up to 5 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
