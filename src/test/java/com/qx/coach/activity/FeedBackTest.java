/*
 * Opens FeedBackActivity under Robolectric for a coach logged in as 13800000001 and checks its
 * send button against two inputs. Text padded with spaces is sent, and the screen closes with the
 * success toast. Text made only of spaces is refused with the hint toast, and the screen stays
 * open. The backend is started per test and stopped after it.
 */
package com.qx.coach.activity;

import static com.qx.coach.LoggedInCoach.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

/** Feedback: a logged-in coach sends a text; an empty text is not sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {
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
    public void sendFeedback() {
        FeedBackActivity screen = Robolectric.setupActivity(FeedBackActivity.class);
        ((EditText) screen.findViewById(R.id.et_content)).setText("  预约页面希望能按周显示  ");
        screen.findViewById(R.id.tv_button).performClick();
        // The send goes to the server, so the test waits for the reply that closes the screen
        // before reading the toast.
        await(screen::isFinishing, "the feedback to be sent");
        assertEquals(screen.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        FeedBackActivity screen = Robolectric.setupActivity(FeedBackActivity.class);
        ((EditText) screen.findViewById(R.id.et_content)).setText("   ");
        screen.findViewById(R.id.tv_button).performClick();
        // No wait here: the refusal toast is shown during the click itself, before any server call
        // could answer.
        assertEquals(screen.getString(R.string.feedback_content_hint_des), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
