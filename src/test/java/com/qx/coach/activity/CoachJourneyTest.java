/*
 * Runs one coach through login, the student groups and the schedule against the local stub,
 * waiting on each screen's load before acting on it. On the schedule tab a free 10:00-11:00 slot
 * is selected and published. The same plan is then read back through the API for today to prove it
 * was stored with an id.
 */
package com.qx.coach.activity;

import static com.qx.coach.LoggedInCoach.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The end-to-end check: coach login, the student list, then a plan published on the schedule tab and read back. */
@RunWith(RobolectricTestRunner.class)
public class CoachJourneyTest {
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
    public void loginThenStudentsThenPublishAPlan() throws Exception {
        LoggedInCoach.login(RuntimeEnvironment.getApplication(), stub, "13800000001");

        FriendsNewActivity friends = Robolectric.buildActivity(FriendsNewActivity.class).setup().get();
        RadioButton firstGroup = friends.findViewById(R.id.tabBtn1);
        // The first group tab's label ends with a newline and its count, so "\n1" means the
        // group's count of 1 has loaded.
        await(() -> firstGroup.getText().toString().endsWith("\n1"));

        MainScheduleActivity schedule = Robolectric.buildActivity(MainScheduleActivity.class).setup().visible().get();
        GridView grid = planGrid(schedule);
        await(() -> grid.getAdapter().getCount() > 0);
        int free = indexOf(grid, "10:00-11:00");
        // A status of -1 marks the slot as free before it is picked.
        assertEquals(-1, ((CoachPlanBean) grid.getAdapter().getItem(free)).getStatus());
        grid.performItemClick(grid.getAdapter().getView(free, null, grid), free, free);
        ((View) grid.getRootView().findViewById(R.id.btn_week)).performClick();
        // indexOf runs again on each poll, since a reload may replace the adapter's items and move
        // the slot.
        await(() -> ((CoachPlanBean) grid.getAdapter().getItem(indexOf(grid, "10:00-11:00"))).getStatus() == 1);

        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        List<CoachPlanBean> read = LoggedInCoach.<ApiResponse>call(cb -> CoachApi2.getPlans(RuntimeEnvironment.getApplication(), today,
                AppPrefs.getLogin(RuntimeEnvironment.getApplication()), cb)).toList(CoachPlanBean.class);
        // A plan id above 0 shows the server gave the plan an id, so the slot was stored and not
        // only marked on screen.
        assertTrue(read.stream().anyMatch(p -> p.getTimePeriod().equals("10:00-11:00") && p.getStatus() == 1 && p.getPlanId() > 0));
    }

    static GridView planGrid(MainScheduleActivity schedule) {
        for (Fragment fragment : schedule.getSupportFragmentManager().getFragments()) {
            // The page whose position argument is 0, or that has none (read as -1), is taken as
            // the first plan page; fragments with no view are skipped, since findViewById needs
            // one.
            if (fragment.getView() != null && fragment.getArguments() != null && fragment.getArguments().getInt("position", -1) <= 0) {
                return fragment.getView().findViewById(R.id.plan_grid_view);
            }
        }
        throw new AssertionError("no plan page");
    }

    static int indexOf(GridView grid, String period) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The first item with the period wins, and -1 is returned when none matches.
            if (((CoachPlanBean) grid.getAdapter().getItem(i)).getTimePeriod().equals(period)) return i;
        }
        return -1;
    }
}
