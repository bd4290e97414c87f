/*
 * Checks the settings and about screens for a logged-in coach against the backend stub. The
 * settings test reads the version row, checks that the about row was laid out with height, and
 * follows the about and feedback rows to their activities. The about test waits for the version
 * check to show V9.9.0. It then presses the update dialog's right button and expects a view intent
 * whose data ends in the matching apk name.
 */
package com.qx.coach.activity;

import static com.qx.coach.LoggedInCoach.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.qx.coach.LoggedInCoach;
import com.qx.coach.R;
import com.qx.coach.backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings and about: the settings rows lead on, and about finds the newer version and offers its download. */
@RunWith(RobolectricTestRunner.class)
public class SettingAboutTest {
    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = LoggedInCoach.startBackend();
        LoggedInCoach.login(RuntimeEnvironment.getApplication(), backend, "13800000001");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void settingsOpenAboutAndFeedback() {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        // The version row begins with the version label string, whatever version number follows.
        assertTrue(((TextView) settings.findViewById(R.id.version_text)).getText().toString().startsWith(settings.getString(R.string.version)));
        assertTrue(settings.findViewById(R.id.about_layout).getHeight() > 0); // the row shows its word
        settings.findViewById(R.id.about_layout).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.feedback_layout).performClick();
        assertEquals(FeedBackActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutOffersNewerVersion() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        // The newer version is shown only after the about screen's request to the stub returns, so
        // the text is polled.
        await(() -> ((TextView) about.findViewById(R.id.version)).getText().toString().contains("V9.9.0"), "the newer version");
        // The latest dialog is the update offer raised by that same response.
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        update.findViewById(R.id.tv_right_button).performClick();
        Intent download = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download opens as an ACTION_VIEW intent whose data is the apk for the offered
        // version.
        assertTrue(download.getDataString().endsWith("coach-9.9.0.apk"));
    }
}
