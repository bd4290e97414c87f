/*
 * Tests QrCodeHandler.handleScan against a BackendStub on port 18765, which is started before each
 * test and stopped after it. oauthLogin repeats the SMS login through ContinueEduApi. Each request
 * is made blocking by call(), and the token, username and first user are saved to PrefsStore.
 * Every scan is given to a plain Activity, and the tests read what that activity starts, the
 * dialogs shown and the toasts. Road-device JSON opens a confirmation screen, and a cut-off copy
 * of it is refused. A device URL leads through a dialog to VerityInfoActivity, where an identity
 * number is submitted.
 */
package com.qx.coach.utils;

import static com.qx.coach.LoggedInCoach.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.qx.coach.LoggedInCoach;
import com.qx.coach.R;
import com.qx.coach.activity.LoginActivity;
import com.qx.coach.activity.RoadDeviceLoginActivity;
import com.qx.coach.activity.SearchStudentActivityTest;
import com.qx.coach.activity.VerityInfoActivity;
import com.qx.coach.backend.BackendStub;
import com.qx.coach.bean.BaseRespense;
import com.rendatro.bean.UserBean;
import com.qx.coach.net.api.ContinueEduApi;
import com.qx.coach.net.response.ApiClient;
import com.rendatro.util.PrefsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/** The general scan (Flutter "scanQR"): a road-test device's login, a training device bound after the coach's identity is verified, and the login gate. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeHandlerTest {
    /**
     * This is a complete code. The unreadable-code test uses the same text cut off just after
     * "body":{.
     */
    static final String ROAD_DEVICE = "{\"qrCode\":\"QR-R1\",\"qrType\":\"COACH_LOGIN\",\"ttl\":60,\"body\":{\"isRoadTest\":true,\"roadTest\":true}}";
    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        // Each test starts its own stub and tearDown stops it, so the fixed port is free again for
        // the next test.
        stub = BackendStub.start(18765);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * call() turns the callback API into a blocking call by polling until onSuccess has stored a
     * response. onError stores nothing, so a failed request just leaves the wait to await's own
     * handling.
     */
    private static BaseRespense call(Consumer<ApiClient.ResultCallback<BaseRespense>> request) {
        AtomicReference<BaseRespense> answer = new AtomicReference<>();
        request.accept(new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense response) {
                answer.set(response);
            }

            @Override
            public void onError() {
            }
        });
        await(() -> answer.get() != null);
        return answer.get();
    }

    /** The OAuth SMS login as LoginFragment runs it, up to the saved user. */
    private void oauthLogin(String phone) throws Exception {
        call(cb -> ContinueEduApi.sendOauthCode(phone, cb));
        // lastCode gives the code the stub recorded for this phone, so sendOauthCode must run
        // before it.
        BaseRespense token = call(cb -> ContinueEduApi.oauthLogin(phone, stub.lastCode(phone), cb));
        PrefsStore.saveApiToken(token.getOauthBean().getAccess_token());
        PrefsStore.saveUserCenterUsername(phone);
        // The user saved is the first one in the list, so an empty list throws
        // IndexOutOfBoundsException here.
        PrefsStore.saveUserInfo(call(ContinueEduApi::getUserList).getObjList(UserBean.class).get(0));
    }

    @Test
    public void aRoadDeviceLoginIsConfirmed() throws Exception {
        oauthLogin("13800000001");
        // A bare Activity acts as the scanner screen, and its shadow records any activity the
        // handler starts from it.
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        QrCodeHandler.handleScan(scanner, ROAD_DEVICE);
        Intent confirm = shadowOf(scanner).getNextStartedActivity();
        assertEquals(RoadDeviceLoginActivity.class.getName(), confirm.getComponent().getClassName());

        // The screen is built from the same intent, so it receives the extras the handler put into
        // it.
        RoadDeviceLoginActivity screen = Robolectric.buildActivity(RoadDeviceLoginActivity.class, confirm).setup().get();
        assertEquals("路考仪登录确认", ((TextView) screen.findViewById(R.id.device_text)).getText().toString());
        screen.findViewById(R.id.confirm).performClick();
        // The screen finishes only after the submission returns, so the toast is checked after
        // that.
        await(screen::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnreadableCodeIsRefusedAndTheScannerCloses() throws Exception {
        oauthLogin("13800000001");
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        // The JSON ends inside "body", so it cannot be parsed.
        QrCodeHandler.handleScan(scanner, "{\"qrCode\":\"QR-R1\",\"qrType\":\"COACH_LOGIN\",\"ttl\":60,\"body\":{");
        // The toast may appear later than the call, so the test polls for it rather than asserting
        // at once.
        await(() -> "无效二维码".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void aScanWithoutALoggedInUserOpensTheLogin() {
        // This test skips oauthLogin, so no user is saved and the handler sends the scanner to
        // login.
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        QrCodeHandler.handleScan(scanner, ROAD_DEVICE);
        assertEquals(LoginActivity.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());
    }

    /** Scans a training device's code and verifies the coach with the given identity number. */
    private VerityInfoActivity verifyDevice(String idNumber) throws Exception {
        oauthLogin("13800000001");
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        // This code is a URL rather than JSON, and it carries devnum, coachnum and schoolnum query
        // parameters.
        QrCodeHandler.handleScan(scanner, "dev.example/bind?devnum=D100&coachnum=C1001&schoolnum=S001");
        // The dialog does not appear during handleScan itself, so the test waits until it is both
        // present and showing.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Confirming the dialog is what starts VerityInfoActivity from the scanner.
        ShadowDialog.getLatestDialog().findViewById(R.id.fl_btn_confirm).performClick();
        Intent verify = shadowOf(scanner).getNextStartedActivity();
        assertEquals(VerityInfoActivity.class.getName(), verify.getComponent().getClassName());
        VerityInfoActivity screen = Robolectric.buildActivity(VerityInfoActivity.class, verify).setup().get();
        ((EditText) screen.findViewById(R.id.et_certificate_no)).setText(idNumber);
        // The result comes back asynchronously, so each caller waits for its own outcome.
        screen.findViewById(R.id.btn_verity_submit).performClick();
        return screen;
    }

    @Test
    public void aTrainingDeviceIsBoundAfterTheCoachIsVerified() throws Exception {
        // This number differs from the refused one only in its last two digits.
        verifyDevice("110105198005120011");
        // Every shown dialog is searched, not just the latest, and success means one of them
        // contains the text "验证成功".
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && SearchStudentActivityTest.shows(d.getWindow().getDecorView(), "验证成功")));
    }

    @Test
    public void aWrongIdentityNumberIsRefused() throws Exception {
        VerityInfoActivity screen = verifyDevice("110105198005120099");
        await(() -> "证件号码与教练信息不一致".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the screen stays open so the number can be corrected.
        assertFalse(screen.isFinishing());
    }
}
