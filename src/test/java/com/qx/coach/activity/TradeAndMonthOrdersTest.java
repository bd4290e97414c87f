/*
 * Drives three coach screens under Robolectric against a local backend stub, which is started and
 * logged into as 13800000003 before each test and stopped after it. One test opens a student's
 * detail page for sid 3011 and waits for its two lesson rows. It then follows the title bar's
 * right image to the statistics screen and checks the money per subject. Another lists the current
 * month's orders, checks that R9101 is among them and that the row layout leaves no gap above the
 * status, then switches to the month_3 tab, which has no orders. The third pulls the orders tab's
 * month list and waits for it to be refilled.
 */
package com.qx.coach.activity;

import static com.qx.coach.LoggedInCoach.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qx.coach.LoggedInCoach;
import com.qx.coach.R;
import com.qx.coach.backend.BackendStub;
import com.qx.coach.bean.OrderBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A student's lessons (the old detail page) and, from its 统计, money and hours; the orders of one month; the orders tab's 统计 (month totals); for a logged-in coach. */
@RunWith(RobolectricTestRunner.class)
public class TradeAndMonthOrdersTest {
    /**
     * A fresh stub for each test, created in setUp and stopped in tearDown, so that no server
     * outlives a test.
     */
    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = LoggedInCoach.startBackend();
        // Login needs the stub to be answering already, so it comes after startBackend.
        LoggedInCoach.login(RuntimeEnvironment.getApplication(), backend, "13800000003");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void studentLessonsThenMoneyAndHours() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentDetailActivity.class).putExtra("sid", "3011"); // as the student list starts it
        StudentDetailActivity detail = Robolectric.buildActivity(StudentDetailActivity.class, intent).setup().get();
        ListView lessons = detail.findViewById(R.id.info_list_view);
        // The list fills from an asynchronous reply, so the test polls until both lessons are
        // there rather than reading the list at once.
        await(() -> lessons.getAdapter().getCount() == 2, "the lessons");
        // Building row 1 with a null convertView inflates a fresh view, independent of anything
        // the ListView has laid out.
        View lesson = lessons.getAdapter().getView(1, null, lessons);
        assertEquals("科目二", ((TextView) lesson.findViewById(R.id.tv_tip)).getText().toString());
        assertEquals("4学时 倒车入库", ((TextView) lesson.findViewById(R.id.tv_value)).getText().toString());

        detail.findViewById(R.id.title_bar).findViewById(R.id.rightImage).performClick(); // 统计
        // The detail screen does not start the statistics screen itself; the test builds it from
        // the intent the click recorded.
        TradeStatisticActivity screen = Robolectric.buildActivity(TradeStatisticActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        TextView project2Money = screen.findViewById(R.id.project2_money_view);
        // The money text stays empty until the reply is applied, so a non-empty text marks the
        // moment the figures can be compared.
        await(() -> project2Money.getText().length() > 0, "the figures");
        // The figure is printed like a double (1200 as "1200.0") followed by the unit string, and
        // a subject with no money reads "0.0" plus the same unit.
        assertEquals("1200.0" + screen.getString(R.string.unit_yuan), project2Money.getText().toString());
        assertEquals("0.0" + screen.getString(R.string.unit_yuan), ((TextView) screen.findViewById(R.id.project3_money_view)).getText().toString());
    }

    @Test
    public void ordersOfThisMonthAndNoneTwoMonthsAgo() {
        WorkOrderMonthActivity screen = Robolectric.setupActivity(WorkOrderMonthActivity.class);
        ListView list = screen.findViewById(R.id.order_month_list);
        await(() -> list.getAdapter().getCount() > 0, "this month's orders");
        boolean today = false;
        // Checks every row with OR, so the result does not depend on where R9101 sits in the
        // month's list.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            today |= "R9101".equals(((OrderBean) list.getAdapter().getItem(i)).getRltId());
        }
        assertTrue(today);
        View row = list.getAdapter().getView(0, null, list);
        // Measure specs of 0 are UNSPECIFIED, so the row takes its natural size, and the layout at
        // that size gives real positions to compare.
        row.measure(0, 0);
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        View action = row.findViewById(R.id.tv_action);
        // When the action is not visible, the date is the view that should sit directly above the
        // status.
        assertEquals((action.getVisibility() == View.VISIBLE ? action : row.findViewById(R.id.tv_date)).getBottom(), row.findViewById(R.id.tv_status).getTop());   // the student's name comes next: the other version's name and photo take no room

        screen.findViewById(R.id.month_3).performClick();
        // After the tab click the list reloads; a count of 0 means the reply for that month came
        // back empty.
        await(() -> list.getAdapter().getCount() == 0, "the month two back");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.none_order).getVisibility());
    }

    @Test
    public void theOrdersTabsMonthTotalsReloadOnAPull() {
        // visible() attaches the window, which getGlobalVisibleRect needs in order to report what
        // is on screen.
        MainWorkOrderActivity tab = Robolectric.buildActivity(MainWorkOrderActivity.class).setup().visible().get();
        tab.findViewById(R.id.work_statistic_radio_btn).performClick(); // 统计
        ListView months = tab.findViewById(R.id.manual_statistics_layout).findViewById(R.id.lv_order_order_record);
        await(() -> months.getAdapter().getCount() > 0, "the months");
        // A reload produces new item objects, so comparing by identity detects a refill even when
        // the months' contents are the same.
        Object shown = months.getAdapter().getItem(0);
        LoggedInCoach.pull(tab, months);
        await(() -> months.getAdapter().getCount() > 0 && months.getAdapter().getItem(0) != shown, "the months reloaded");
        assertTrue(tab.findViewById(R.id.work_order_radio_btn).getGlobalVisibleRect(new Rect()));   // 工单 stays on screen to go back
    }
}
