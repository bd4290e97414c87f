package com.qx.coach.activity;

import static com.qx.coach.LoggedInCoach.await;
import static com.qx.coach.activity.CoachJourneyTest.indexOf;
import static com.qx.coach.activity.CoachJourneyTest.planGrid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.qx.coach.LoggedInCoach;
import com.qx.coach.R;
import com.qx.coach.backend.BackendStub;
import com.qx.coach.bean.CoachPlanBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The schedule tab's rules: revoking a published slot, publishing a saved one, and the certification gate. */
@RunWith(RobolectricTestRunner.class)
public class MainScheduleActivityTest {
    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        stub = BackendStub.start(18765);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private GridView openSchedule() throws Exception {
        LoggedInCoach.login(RuntimeEnvironment.getApplication(), stub, "13800000001");
        MainScheduleActivity schedule = Robolectric.buildActivity(MainScheduleActivity.class).setup().visible().get();
        GridView grid = planGrid(schedule);
        await(() -> grid.getAdapter().getCount() > 0);
        return grid;
    }

    private static void tap(GridView grid, String period, int button) {
        int i = indexOf(grid, period);
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        grid.getRootView().findViewById(button).performClick();
    }

    private static int status(GridView grid, String period) {
        return ((CoachPlanBean) grid.getAdapter().getItem(indexOf(grid, period))).getStatus();
    }

    @Test
    public void revokingAPublishedSlotFreesIt() throws Exception {
        GridView grid = openSchedule();
        assertEquals(1, status(grid, "08:00-09:00"));
        tap(grid, "08:00-09:00", R.id.cancel_btn);
        await(() -> status(grid, "08:00-09:00") == -1 && ((CoachPlanBean) grid.getAdapter().getItem(indexOf(grid, "08:00-09:00"))).getPlanId() == 0);
    }

    @Test
    public void publishingASavedSlotKeepsItsTypeAndPlaces() throws Exception {
        GridView grid = openSchedule();
        assertEquals(0, status(grid, "14:00-15:00"));
        tap(grid, "14:00-15:00", R.id.btn_week);
        await(() -> status(grid, "14:00-15:00") == 1);
        assertEquals(1, ((CoachPlanBean) grid.getAdapter().getItem(indexOf(grid, "14:00-15:00"))).getTypeCd());
        View slot = grid.getAdapter().getView(indexOf(grid, "14:00-15:00"), null, grid);
        assertEquals("已约0/4人", ((TextView) slot.findViewById(R.id.apply_num)).getText().toString());   // the 4 places it was saved with
    }

    @Test
    public void anUncertifiedCoachSeesNoPlansAndCannotSetDefaults() throws Exception {
        LoggedInCoach.login(RuntimeEnvironment.getApplication(), stub, "13800000002");
        MainScheduleActivity schedule = Robolectric.buildActivity(MainScheduleActivity.class).setup().visible().get();
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.layout_no_plan).getVisibility());
        assertEquals(View.GONE, schedule.findViewById(R.id.pager).getVisibility());
        schedule.findViewById(R.id.tv_titlebar_right_2).performClick();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(schedule).getNextStartedActivity());
    }
}
