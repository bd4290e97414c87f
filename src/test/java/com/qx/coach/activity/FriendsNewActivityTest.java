/*
 * Drives FriendsNewActivity's student tabs under Robolectric against a BackendStub on port 18765,
 * with each test logging in its own account. The tab helper reads a tab's label, which ends in a
 * newline and the count of students in that group, so tests wait for endings such as "\n1".
 * Changes are made through EventBus, dialogs and the bind-request icon. They are then checked on
 * screen and against the server's student list fetched with LoggedInCoach.call. The last test
 * makes the session's token stale with a second login and expects LoginActivity to be started.
 */
package com.qx.coach.activity;

import static com.qx.coach.LoggedInCoach.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.qx.coach.LoggedInCoach;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.R;
import com.qx.coach.backend.BackendStub;
import com.qx.coach.event.GroupSelectEvent;
import com.qx.coach.net.api.PasswordApi;
import com.qx.coach.net.api.StudentApi;
import com.qx.coach.utils.DeviceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;

/** The students tab: moving a student to another group, a bind request accepted, and a session ended by a login elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class FriendsNewActivityTest {
    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        // No login in setUp: each test logs in the account whose students it needs.
        stub = BackendStub.start(18765);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * Returns the whole label, name and count together, so callers match its ending.
     */
    private static String tab(FriendsNewActivity friends, int id) {
        return ((RadioButton) friends.findViewById(id)).getText().toString();
    }

    @Test
    public void movingAStudentToAnotherGroupIsKept() throws Exception {
        LoggedInCoach.login(RuntimeEnvironment.getApplication(), stub, "13800000001");
        FriendsNewActivity friends = Robolectric.buildActivity(FriendsNewActivity.class).setup().get();
        // The student to move starts as the single one in tabBtn1.
        await(() -> tab(friends, R.id.tabBtn1).endsWith("\n1"));

        EventBus.getDefault().post(new GroupSelectEvent(0, 1, 0));   // what a card's group button posts
        // bt_option4 picks the target group. The counts then go from 1 to 0 in tabBtn1 and from 0
        // to 1 in tabBtn3.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_option4).performClick();
        await(() -> tab(friends, R.id.tabBtn3).endsWith("\n1"));
        assertTrue(tab(friends, R.id.tabBtn1).endsWith("\n0"));

        String server = LoggedInCoach.<ApiResponse>call(cb -> StudentApi.getStudents(RuntimeEnvironment.getApplication(), "", cb)).getJson().toString();
        // The pattern keeps only the single groupCd digit from the object holding id 501, and
        // [^}]* stops it at that object's end. "3" matches tabBtn3. The raw JSON is the failure
        // message.
        assertTrue(server, server.contains("\"id\":501") && server.replaceAll(".*\"id\":501[^}]*\"groupCd\":\"(\\d)\".*", "$1").equals("3"));
        // the local copy was updated too: a new screen draws from it before any answer
        FriendsNewActivity again = Robolectric.buildActivity(FriendsNewActivity.class).setup().get();
        // Checked straight after setup with no await, so the count can only come from the copy
        // kept on the device.
        assertTrue(tab(again, R.id.tabBtn3).endsWith("\n1"));
    }

    @Test
    public void aBindRequestIsAccepted() throws Exception {
        LoggedInCoach.login(RuntimeEnvironment.getApplication(), stub, "13800000003");
        FriendsNewActivity friends = Robolectric.buildActivity(FriendsNewActivity.class).setup().visible().get();
        View requests = friends.findViewById(R.id.bindIcon);
        // The icon shows only once a pending bind request has loaded.
        await(() -> requests.getVisibility() == View.VISIBLE);
        requests.performClick();
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_change_coach) != null, "the dialog's cards laid out");
        TextView change = ShadowDialog.getLatestDialog().findViewById(R.id.btn_change_coach);
        assertEquals("更换教练", change.getText().toString());   // the request's card says what its buttons do
        change.performClick();
        // The second dialog asks again; its right-hand button confirms the change.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_button).performClick();
        // The accepted student joins the ungrouped tab, raising its count to 2.
        await(() -> tab(friends, R.id.tabBtn0).endsWith("\n2"), "the student among the ungrouped");
    }

    @Test
    public void aLoginOnAnotherDeviceEndsTheSession() throws Exception {
        LoggedInCoach.login(RuntimeEnvironment.getApplication(), stub, "13800000001");
        // the same account logs in elsewhere: the server issues a new token, ours is stale
        LoggedInCoach.<ApiResponse>call(cb -> PasswordApi.sendCode(RuntimeEnvironment.getApplication(), "13800000001", "other", cb));
        // The code is read from the stub, as the other device would type it, under the device
        // label "other".
        LoggedInCoach.<ApiResponse>call(cb -> PasswordApi.loginWithCode(RuntimeEnvironment.getApplication(), "13800000001", stub.lastCode("13800000001"),
                "other", DeviceUtils.getDeviceModel(), cb));

        // Only set up: its first request carries the stale token.
        Robolectric.buildActivity(FriendsNewActivity.class).setup();
        // Looked for on the Application's shadow, not the activity's, so a start made through the
        // application context is seen too.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
