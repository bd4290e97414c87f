/*
 * Drives the registration and forgotten-password screens against the local backend stub. The test
 * reads back the SMS code the stub issued and types it into the screen, then checks each new
 * password with a direct login call outside the UI. Each test starts a fresh stub and accepts the
 * privacy terms before any screen is built, and the stub is stopped after every test. That lets
 * the failing-request test stop it early and count on the network being gone.
 */
package com.qx.coach.activity;

import static com.qx.coach.activity.LoginActivityTest.agreePrivacy;
import static com.qx.coach.activity.LoginActivityTest.await;
import static com.qx.coach.activity.LoginActivityTest.awaitStarted;
import static com.qx.coach.activity.LoginActivityTest.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.qx.coach.R;
import com.qx.coach.application.AppApplication;
import com.qx.coach.backend.BackendStub;
import com.qx.coach.bean.BaseRespense;
import com.qx.coach.net.api.ContinueEduApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.utils.prefs.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Registering a coach account and resetting a forgotten password by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private BackendStub backend;

    /**
     * Runs before each test, so every test gets its own stub and a privacy consent already given.
     */
    @Before
    public void setUp() throws Exception {
        backend = startBackend();
        agreePrivacy();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** A second read: the platform now takes this phone and password (the account password grant). */
    static boolean passwordSignsIn(String phone, String password) throws InterruptedException {
        // One-element arrays let the anonymous callback store results that the waiting lambda and
        // the return line read, since a captured local variable cannot be reassigned.
        BaseRespense[] answer = new BaseRespense[1];
        boolean[] failed = new boolean[1];
        ContinueEduApi.loginByPassword(phone, password, new ApiClient.ResultCallback<BaseRespense>() {
            @Override public void onSuccess(BaseRespense response) { answer[0] = response; }
            @Override public void onError() { failed[0] = true; }
        });
        // Either callback ends the wait, so a refused login returns false instead of waiting for a
        // success that never comes.
        await(() -> answer[0] != null || failed[0]);
        // A reply without an OAuth bean counts as refused, and so does an error, which leaves
        // answer[0] null.
        return answer[0] != null && answer[0].getOauthBean() != null;
    }

    @Test
    public void registeringSavesTheNewLoginAndOpensTheProfile() throws Exception {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.input_phone)).setText("13800000009");
        screen.findViewById(R.id.send_code).performClick();
        // The code is never typed by hand: the test waits until the stub has recorded one for this
        // phone, then reads that same code back.
        await(() -> backend.lastCode("13800000009") != null);
        ((EditText) screen.findViewById(R.id.input_code)).setText(backend.lastCode("13800000009"));
        ((EditText) screen.findViewById(R.id.input_password)).setText("pass1234");
        screen.findViewById(R.id.btn_confirm_register).performClick();
        // awaitStarted gives the intent of the next activity the screen starts once registration
        // is accepted.
        Intent next = awaitStarted(screen);
        assertEquals(MyMessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("from", 0));
        assertNotNull(AppPrefs.getLogin(screen).getToken());
        assertEquals(1, AppPrefs.getLogin(screen).getIdeStatusCd()); // 未认证: the profile's certification form is open to him
        // Shows the password typed at registration was stored on the platform, not only that a
        // token came back.
        assertTrue(passwordSignsIn("13800000009", "pass1234"));
    }

    @Test
    public void aCodeRequestThatFailsCanBeMadeAgain() throws Exception {
        // With the stub stopped the code request fails, and the toast it shows is the signal to
        // check that the button is enabled again.
        backend.stop(); // no network
        // The screen is opened with the phone number in the data extra, so nothing is typed into a
        // phone field.
        Intent open = new Intent(AppApplication.getInstance(), ForgetPasswordActivity.class).putExtra("from", "1").putExtra("data", "13800000002");
        ForgetPasswordActivity screen = Robolectric.buildActivity(ForgetPasswordActivity.class, open).setup().get();
        screen.findViewById(R.id.tv_get_code).performClick();
        await(() -> ShadowToast.shownToastCount() > 0);
        assertTrue(screen.findViewById(R.id.tv_get_code).isEnabled());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
        Intent open = new Intent(AppApplication.getInstance(), ForgetPasswordActivity.class).putExtra("from", "1").putExtra("data", "13800000002");
        ForgetPasswordActivity screen = Robolectric.buildActivity(ForgetPasswordActivity.class, open).setup().get();
        screen.findViewById(R.id.tv_get_code).performClick();
        await(() -> backend.lastCode("13800000002") != null);
        ((EditText) screen.findViewById(R.id.vcode_edit)).setText(backend.lastCode("13800000002"));
        ((EditText) screen.findViewById(R.id.password_edit)).setText("fresh789");
        screen.findViewById(R.id.btn_confirm).performClick();
        // The screen finishing is taken as the sign the reset was accepted; the sign-in afterwards
        // proves the new password really took effect.
        await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertTrue(passwordSignsIn("13800000002", "fresh789"));
    }
}
