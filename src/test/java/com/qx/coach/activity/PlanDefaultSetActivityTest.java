package com.qx.coach.activity;

import static com.qx.coach.LoggedInCoach.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.qx.coach.LoggedInCoach;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.R;
import com.qx.coach.backend.BackendStub;
import com.qx.coach.net.api.CoachApi2;
import com.qx.coach.widget.wheelview.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The default plan settings: reading them, then changing the trainees per slot on the wheel. */
@RunWith(RobolectricTestRunner.class)
public class PlanDefaultSetActivityTest {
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
        ActivityController<PlanDefaultSetActivity> defaults = Robolectric.buildActivity(PlanDefaultSetActivity.class).setup().visible();
        TextView trainees = defaults.get().findViewById(R.id.train_number_text);
        await(() -> trainees.getText().toString().startsWith("4"));

        defaults.get().findViewById(R.id.trainer_number_layout).performClick();
        Intent pick = shadowOf(defaults.get()).getNextStartedActivity();
        PlanSetTrainerNumberActivity wheel = Robolectric.buildActivity(PlanSetTrainerNumberActivity.class, pick).setup().visible().get();
        ((WheelView) wheel.findViewById(R.id.wikl)).setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        wheel.findViewById(2131296866).performClick();
        await(wheel::isFinishing);

        defaults.pause().resume();
        assertTrue(trainees.getText().toString().startsWith("2"));
        assertEquals(2, LoggedInCoach.<ApiResponse>call(cb -> CoachApi2.getCoachCfg(RuntimeEnvironment.getApplication(), cb)).getJson().getJSONObject("response").getInt("trainNum"));
    }
}
