/*
 * Drives the schedule tab through Robolectric against a backend stub that is started before each
 * test and stopped after it. Each schedule test logs a coach in, builds the activity and waits
 * until the plan grid has cells. It then acts on slots found by their period text. The helpers
 * tap, cell and status all find a slot through indexOf, so they do not depend on where the grid
 * lists it. The tests check status 1 before revoking and after publishing, 0 before publishing,
 * and -1 once a slot is freed.
 */
package com.qx.coach.activity;

import static com.qx.coach.LoggedInCoach.await;
import static com.qx.coach.activity.CoachJourneyTest.indexOf;
import static com.qx.coach.activity.CoachJourneyTest.planGrid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.qx.coach.LoggedInCoach;
import com.qx.coach.R;
import com.qx.coach.backend.BackendStub;
import com.qx.coach.bean.CoachPlanBean;
import com.qx.coach.net.api.CoachApi2;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.prefs.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/** The schedule tab's rules: revoking a published slot and publishing a saved one by taps on the grid and its bars, a pull reloading the day, and the certification gate. */
@RunWith(RobolectricTestRunner.class)
public class MainScheduleActivityTest {
    /**
     * Started in setUp and stopped in tearDown around every test.
     */
    private BackendStub stub;
    /**
     * Set by openSchedule and read by tap, so tap only works after openSchedule has run in the
     * same test.
     */
    private MainScheduleActivity schedule;

    @Before
    public void setUp() throws Exception {
        stub = BackendStub.start(18765);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * The login comes before the activity is built, because the activity loads that login's plans.
     * The method returns only once the adapter has an item, so later lookups by period never run
     * on an empty grid.
     */
    private GridView openSchedule() throws Exception {
        LoggedInCoach.login(RuntimeEnvironment.getApplication(), stub, "13800000001");
        // setup() takes the activity through create, start and resume. visible() attaches its
        // window, which the taps and isShown() checks need.
        schedule = Robolectric.buildActivity(MainScheduleActivity.class).setup().visible().get();
        GridView grid = planGrid(schedule);
        await(() -> grid.getAdapter().getCount() > 0);
        return grid;
    }

    /** Taps the slot's cell on the screen (scrolled to, as a user does), then the bar's buttons that show. */
    private void tap(GridView grid, String period, int... buttons) {
        // The bean is read before the tap so its isSelected value can be compared afterwards. A
        // flip in that value is how the wait below knows the tap reached the cell.
        CoachPlanBean plan = (CoachPlanBean) grid.getAdapter().getItem(indexOf(grid, period));
        boolean picked = plan.isSelected();
        LoggedInCoach.tap(schedule, cell(grid, period));
        await(() -> plan.isSelected() != picked, "the tap");
        // The bar buttons sit on the page two levels above the grid, not inside it, so they are
        // looked up there.
        View page = (View) grid.getParent().getParent();
        for (int button : buttons) {
            // The button is looked up again on every poll because the bar may only appear after
            // the tap redraws the page.
            await(() -> page.findViewById(button).isShown(), "the bar");
            LoggedInCoach.tap(schedule, page.findViewById(button));
        }
    }

    /** The slot's cell, scrolled to on the screen. */
    private static ViewGroup cell(GridView grid, String period) {
        int i = indexOf(grid, period);
        // Scrolls to the slot, and the wait holds until its position is inside the visible range,
        // so getChildAt has a child to return.
        grid.setSelection(i);
        await(() -> grid.getFirstVisiblePosition() <= i && i <= grid.getLastVisiblePosition(), "the slot scrolled to");
        // Children are indexed from the first visible position: slot 10 with position 6 first on
        // screen is child 4.
        return (ViewGroup) grid.getChildAt(i - grid.getFirstVisiblePosition());
    }

    private static int status(GridView grid, String period) {
        return ((CoachPlanBean) grid.getAdapter().getItem(indexOf(grid, period))).getStatus();
    }

    @Test
    public void revokingAPublishedSlotFreesIt() throws Exception {
        GridView grid = openSchedule();
        // The slot must start out published for the revoke to mean anything.
        assertEquals(1, status(grid, "08:00-09:00"));
        tap(grid, "08:00-09:00", R.id.cancel_btn); // 撤销, beside 全选 in the bar of published slots
        // A revoked slot must both read as free and lose its plan id, which drops to 0.
        await(() -> status(grid, "08:00-09:00") == -1 && ((CoachPlanBean) grid.getAdapter().getItem(indexOf(grid, "08:00-09:00"))).getPlanId() == 0);
    }

    @Test
    public void publishingASavedSlotKeepsItsTypeAndPlaces() throws Exception {
        GridView grid = openSchedule();
        // The slot starts out saved, not yet published.
        assertEquals(0, status(grid, "14:00-15:00"));
        tap(grid, "14:00-15:00", R.id.toggle_btn); // 车型筛选, in the bar of saved and free slots, opens C1 / C2
        // The child index is the adapter position minus the first visible one, which is valid
        // because tap has just scrolled the cell into view.
        TextView mark = grid.getChildAt(indexOf(grid, "14:00-15:00") - grid.getFirstVisiblePosition()).findViewById(R.id.select_image);
        assertTrue(mark.isShown() && mark.getText().length() > 0);   // the tapped cell says it is picked
        await(() -> schedule.findViewById(R.id.c1_filter).isShown() && schedule.findViewById(R.id.c2_filter).isShown(), "C1 and C2");
        LoggedInCoach.tap(schedule, schedule.findViewById(R.id.btn_week)); // 发布
        await(() -> status(grid, "14:00-15:00") == 1);
        // The cell is looked up again on each poll because publishing redraws the grid.
        await(() -> !grid.getChildAt(indexOf(grid, "14:00-15:00") - grid.getFirstVisiblePosition()).findViewById(R.id.select_image).isShown(), "the published cell no longer picked");
        assertEquals(1, ((CoachPlanBean) grid.getAdapter().getItem(indexOf(grid, "14:00-15:00"))).getTypeCd());
        // getView with a null convertView builds a fresh row from the bean, so the text reflects
        // the adapter's data rather than a recycled view.
        View slot = grid.getAdapter().getView(indexOf(grid, "14:00-15:00"), null, grid);
        assertEquals("已约0/4人", ((TextView) slot.findViewById(R.id.apply_num)).getText().toString());   // the 4 places it was saved with
    }

    @Test
    public void anUnpickedCellShowsNoMarkWhileAnotherStaysPicked() throws Exception {
        GridView grid = openSchedule();
        // First pick: the bar it brings up redraws the grid under later taps.
        tap(grid, "10:00-11:00");
        tap(grid, "14:00-15:00");   // the bar that the first pick showed has redrawn the grid
        // Unpicking the first slot must clear only its own mark.
        tap(grid, "10:00-11:00");
        assertFalse(marked(grid, "10:00-11:00"));
        assertTrue(marked(grid, "14:00-15:00"));
    }

    /** Whether the slot's cell on the screen shows 已选. */
    private static boolean marked(GridView grid, String period) {
        ArrayList<View> found = new ArrayList<>();
        // Only views that are shown count, because a hidden mark can still carry the text.
        cell(grid, period).findViewsWithText(found, "已选", View.FIND_VIEWS_WITH_TEXT);
        return found.stream().anyMatch(View::isShown);
    }

    @Test
    public void aSlotRevokedElsewhereShowsFreeAfterAPull() throws Exception {
        GridView grid = openSchedule();
        // The bean is taken before the server-side revoke so its plan id can be sent to the API.
        CoachPlanBean slot = (CoachPlanBean) grid.getAdapter().getItem(indexOf(grid, "08:00-09:00"));
        // Today's date in yyyy-MM-dd form, the day the tab shows and the cancel call names.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // The cancel goes through the API rather than the screen, so the grid is left stale until
        // it is pulled.
        LoggedInCoach.call((ApiClient.ResultCallback<ApiResponse> c) -> CoachApi2.cancelPlans(schedule, today, String.valueOf(slot.getPlanId()), AppPrefs.getLogin(schedule), c));
        // Shows the grid has not changed by itself before the pull.
        assertEquals(1, status(grid, "08:00-09:00"));
        LoggedInCoach.pull(schedule, grid);
        await(() -> status(grid, "08:00-09:00") == -1, "the day reloaded");
    }

    @Test
    public void anUncertifiedCoachSeesNoPlansAndCannotSetDefaults() throws Exception {
        // The second login is the one the test name calls uncertified.
        LoggedInCoach.login(RuntimeEnvironment.getApplication(), stub, "13800000002");
        MainScheduleActivity schedule = Robolectric.buildActivity(MainScheduleActivity.class).setup().visible().get();
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.layout_no_plan).getVisibility());
        assertEquals(View.GONE, schedule.findViewById(R.id.pager).getVisibility());
        // The right-hand title bar button is the path to the defaults. For this coach it must only
        // toast and start no screen.
        schedule.findViewById(R.id.tv_titlebar_right_2).performClick();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(schedule).getNextStartedActivity());
    }
}
