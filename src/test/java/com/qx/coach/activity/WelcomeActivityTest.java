/*
 * Drives a first launch of the welcome screen from a launcher intent while a backend stub listens
 * on port 18765. The privacy dialog must show with no screen started. Clicking its agree button
 * must then record consent and the first start, open the guide screen and finish the welcome
 * screen.
 */
package com.qx.coach.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.backend.BackendStub;
import com.qx.coach.config.AppConfig;
import com.qx.coach.utils.PreferenceUtils;
import com.qx.coach.utils.prefs.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** A first start, as the start command makes it: the launcher intent, with the backend stand-in up. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendStub.start(18765);
        // allowJump is a static field, so the test sets it itself before each launch rather than
        // rely on its starting value.
        AppConfig.allowJump = false; // as in a new process
    }

    @After
    public void tearDown() {
        // Stopping the stub after each test frees the port for the next BackendStub.start(18765).
        backend.stop();
    }

    @Test
    public void firstStartAsksForPrivacyConsentAndAgreeingLeadsToTheGuide() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), WelcomeActivity.class.getName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().visible().get();
        // Five seconds of virtual main-looper time let delayed posts from the welcome screen run
        // before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(null, shadowOf(welcome).getNextStartedActivity()); // nothing goes on before consent
        TextView agree = dialog.findViewById(R.id.rl_dprivacy_confirm);
        assertEquals("同意", agree.getText().toString());

        agree.performClick();
        // Three more seconds of looper time let the work set off by agreeing run through, up to
        // the start of the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(AppPrefs.isRead(welcome));
        // initApp ran to its end (its last step), SDK stand-ins and all
        assertEquals(Boolean.TRUE, PreferenceUtils.getPreference(welcome, "is_first_start", Boolean.FALSE));
        assertEquals(GuideActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
