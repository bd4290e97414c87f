/*
 * Runs the plan-editing flow against a local backend stub for a logged-in coach. A long press on
 * the 15:00-16:00 cell of the schedule grid starts PlanEditActivity. An address is picked in
 * PlanSetTrainLocationActivity and handed back as an activity result, and saving finishes the edit
 * screen with its RESULT_CODE. The test then reads the plans for the same date straight through
 * CoachApi2 and expects that slot as a plan with a positive id, status 1 and the chosen address. A
 * new stub is started before and stopped after the test.
 */
package com.qx.coach.activity;

import static com.qx.coach.LoggedInCoach.await;
import static com.qx.coach.activity.CoachJourneyTest.indexOf;
import static com.qx.coach.activity.CoachJourneyTest.planGrid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.qx.coach.LoggedInCoach;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.R;
import com.qx.coach.backend.BackendStub;
import com.qx.coach.bean.CoachPlanBean;
import com.qx.coach.net.api.CoachApi2;
import com.qx.coach.utils.prefs.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Editing one free slot from the schedule (long press), at an address of the school, and saving it as a weekly plan. */
@RunWith(RobolectricTestRunner.class)
public class PlanEditActivityTest {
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
    public void aFreeSlotEditedAndSavedBecomesAPlan() throws Exception {
        LoggedInCoach.login(RuntimeEnvironment.getApplication(), stub, "13800000001");
        MainScheduleActivity schedule = Robolectric.buildActivity(MainScheduleActivity.class).setup().visible().get();
        GridView grid = planGrid(schedule);
        // The schedule loads its cells and the coach config asynchronously, so both are waited
        // for. indexOf needs the cells to find the slot.
        await(() -> grid.getAdapter().getCount() > 0 && AppPrefs.getCoachCfg(schedule) != null);
        int free = indexOf(grid, "15:00-16:00");
        // The listener is called directly with a freshly built view for the cell, passing the
        // index as both position and id.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(free, null, grid), free, free);
        Intent edit = shadowOf(schedule).getNextStartedActivity();
        assertEquals(PlanEditActivity.class.getName(), edit.getComponent().getClassName());

        // Built from the intent the schedule started, so the edit screen gets the slot's extras,
        // including the "date" read at the end.
        PlanEditActivity screen = Robolectric.buildActivity(PlanEditActivity.class, edit).setup().get();
        screen.findViewById(R.id.location_layout).performClick();
        // A one-element array lets the polling lambda store the intent it finds, so the same
        // request can be answered below.
        Intent[] pick = {null};
        await(() -> (pick[0] = shadowOf(screen).getNextStartedActivity()) != null, "the school's addresses");
        PlanSetTrainLocationActivity addresses = Robolectric.buildActivity(PlanSetTrainLocationActivity.class, pick[0]).setup().get();
        ((RadioGroup) addresses.findViewById(R.id.address_group)).getChildAt(3).performClick(); // a divider before each address: the second one
        addresses.findViewById(R.id.confirm_button).performClick();
        // Activities built separately are not linked, so the picker's result code and intent are
        // delivered to the edit screen by hand, against the original request.
        shadowOf(screen).receiveResult(pick[0], shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        screen.findViewById(R.id.decrease).performClick();
        screen.findViewById(R.id.save).performClick();
        await(screen::isFinishing);
        assertEquals(PlanEditActivity.RESULT_CODE, shadowOf(screen).getResultCode());

        // The same date the schedule passed is queried, so the saved plan is looked for on the day
        // it was made for.
        String date = edit.getStringExtra("date");
        // LoggedInCoach.call turns the callback API into a value the test can use at once, and the
        // response is read as a list of CoachPlanBean.
        List<CoachPlanBean> read = LoggedInCoach.<ApiResponse>call(cb -> CoachApi2.getPlans(RuntimeEnvironment.getApplication(), date,
                AppPrefs.getLogin(RuntimeEnvironment.getApplication()), cb)).toList(CoachPlanBean.class);
        assertTrue(read.stream().anyMatch(p -> p.getTimePeriod().equals("15:00-16:00") && p.getPlanId() > 0 && p.getStatus() == 1
                && p.getSchoolAddress().equals("东城驾校二号训练场")));
    }
}
