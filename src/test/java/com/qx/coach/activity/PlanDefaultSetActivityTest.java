/*
 * Tests the default plan settings screen against a backend stub that is started and stopped around
 * each test. The first test reads the trainees per slot, changes it on the wheel screen, and
 * checks both the redisplayed value after a pause and resume and the server's trainNum. The row
 * tests use openRow, which logs in the third coach, waits for the settings to be stored, taps one
 * row and builds the screen it started. They then check that screen's choices, prices and times
 * against what his school's data gives.
 */
package com.qx.coach.activity;

import static com.qx.coach.LoggedInCoach.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qx.coach.LoggedInCoach;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.R;
import com.qx.coach.backend.BackendStub;
import com.qx.coach.net.api.CoachApi2;
import com.qx.coach.utils.prefs.AppPrefs;
import com.qx.coach.widget.wheelview.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The default plan settings: reading them, changing the trainees per slot on the wheel, and the rows answered from the coach's school. */
@RunWith(RobolectricTestRunner.class)
public class PlanDefaultSetActivityTest {
    /**
     * Started before each test and stopped after it.
     */
    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        stub = BackendStub.start(18765);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void changingTheTraineesPerSlot() throws Exception {
        LoggedInCoach.login(RuntimeEnvironment.getApplication(), stub, "13800000001");
        // The controller is kept, not just the activity, so the test can pause and resume the
        // screen later.
        ActivityController<PlanDefaultSetActivity> defaults = Robolectric.buildActivity(PlanDefaultSetActivity.class).setup().visible();
        TextView trainees = defaults.get().findViewById(R.id.train_number_text);
        // The value starts at 4 once the settings load.
        await(() -> trainees.getText().toString().startsWith("4"));

        defaults.get().findViewById(R.id.trainer_number_layout).performClick();
        Intent pick = shadowOf(defaults.get()).getNextStartedActivity();
        PlanSetTrainerNumberActivity wheel = Robolectric.buildActivity(PlanSetTrainerNumberActivity.class, pick).setup().visible().get();
        ((WheelView) wheel.findViewById(R.id.wikl)).setSelection(1);
        // Runs the work the wheel posted to the main looper, so the selection has settled before
        // confirming.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        wheel.findViewById(2131296866).performClick();
        // The wheel screen finishes once the choice is saved.
        await(wheel::isFinishing);

        // Pausing and resuming makes the screen redisplay its value, now that the wheel screen has
        // closed.
        defaults.pause().resume();
        assertTrue(trainees.getText().toString().startsWith("2"));
        // The server must hold the new trainNum, not just the screen.
        assertEquals(2, LoggedInCoach.<ApiResponse>call(cb -> CoachApi2.getCoachCfg(RuntimeEnvironment.getApplication(), cb)).getJson().getJSONObject("response").getInt("trainNum"));
    }

    /** Taps a row of the defaults as 13800000003 and opens the screen it starts with his school's answer. */
    private Activity openRow(int row, Class<? extends Activity> screen) throws Exception {
        LoggedInCoach.login(RuntimeEnvironment.getApplication(), stub, "13800000003");
        PlanDefaultSetActivity defaults = Robolectric.buildActivity(PlanDefaultSetActivity.class).setup().get();
        // The row is tapped only once the settings are stored in AppPrefs, since the screens it
        // opens are built from them.
        await(() -> AppPrefs.getCoachCfg(defaults) != null, "the defaults loaded"); // as a user taps once they show
        defaults.findViewById(row).performClick();
        Intent[] next = {null};
        // The assignment inside the condition keeps the started intent, because
        // getNextStartedActivity consumes it on each call.
        await(() -> (next[0] = shadowOf(defaults).getNextStartedActivity()) != null, "the row's screen");
        // Fails if the row opened a different screen from the one the test expects.
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    @Test
    public void aTrainingAddressOfTheSchoolIsChosen() throws Exception {
        Activity pick = openRow(R.id.location_layout, PlanSetTrainLocationActivity.class);
        ((RadioGroup) pick.findViewById(R.id.address_group)).getChildAt(3).performClick(); // a divider before each address: the second one
        pick.findViewById(R.id.confirm_button).performClick();
        await(pick::isFinishing, "the saved address");
        // The server's addressLabel must name the second of the school's training grounds.
        assertEquals("东城驾校二号训练场", LoggedInCoach.<ApiResponse>call(cb -> CoachApi2.getCoachCfg(RuntimeEnvironment.getApplication(), cb))
                .getJson().getJSONObject("response").getString("addressLabel"));
    }

    @Test
    public void theSchoolsTeachingTimesAreListed() throws Exception {
        Activity times = openRow(R.id.time_layout, PlanSetTimeTypeActivity.class);
        // The end time shown must be 17:00.
        assertEquals("17:00", ((TextView) times.findViewById(R.id.train_time_view).findViewById(R.id.train_time_to)).getText().toString());
        assertEquals(8, ((LinearLayout) times.findViewById(R.id.place_view_layout)).getChildCount()); // a divider and a row for each of four periods
    }

    @Test
    public void theSchoolsPricesAreShown() throws Exception {
        Activity prices = openRow(R.id.price_layout, PlanSetTrainPriceActivity.class);
        // Two of the school's prices, read from their text views, must match the stub's values.
        assertEquals("140", ((TextView) prices.findViewById(R.id.course_2_price_night_view)).getText().toString());
        assertEquals("180", ((TextView) prices.findViewById(R.id.course_3_price_week_view)).getText().toString());
    }
}
