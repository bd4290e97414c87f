package com.qx.coach.activity;

import static com.qx.coach.LoggedInCoach.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import com.qx.coach.LoggedInCoach;
import com.qx.coach.R;
import com.qx.coach.backend.BackendStub;
import com.qx.coach.bean.OrderBean;
import com.qx.coach.bean.OrderGroupBean;
import com.qx.coach.net.api.OrderApi;
import com.qx.coach.net.response.ApiResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.TimeZone;

/** The lessons seeded for 13800000003 around the current hour: each row's words, the one under way offers sign-in within the school's window, one that ended unsigned is recorded as a no-show, a booked one is reminded to pay. */
@RunWith(RobolectricTestRunner.class)
public class TodaysLessonsTest {
    private final TimeZone zone = TimeZone.getDefault();
    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        // the phone's clock at half past noon (its zone chosen so), so that the lessons around the hour are the same at any time of day
        int utcMinute = LocalTime.now(ZoneOffset.UTC).toSecondOfDay() / 60;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((12 * 60 + 30 - utcMinute) * 60)));
        stub = LoggedInCoach.startBackend();
        LoggedInCoach.login(RuntimeEnvironment.getApplication(), stub, "13800000003");
    }

    @After
    public void tearDown() {
        stub.stop();
        TimeZone.setDefault(zone);
    }

    /** The row of today's list whose first order is rltId. */
    private static View row(ListView list, String rltId) {
        int i = 0;
        while (!((OrderGroupBean) list.getAdapter().getItem(i)).getOrderBeans().get(0).getRltId().equals(rltId)) i++;
        return list.getAdapter().getView(i, null, list);
    }

    /** A row's words, as "status|action". */
    private static String words(View row) {
        return ((TextView) row.findViewById(R.id.tv_status)).getText() + "|" + ((TextView) row.findViewById(R.id.tv_action)).getText();
    }

    @Test
    public void theLessonUnderWayOffersSignIn() {
        ListView list = OrdersTest.todaysList();
        View paid = row(list, "R9104");
        assertEquals("待支付|提醒支付", words(paid));   // signed in, to pay after the lesson, which is over
        assertNotNull(((ImageView) paid.findViewById(R.id.iv_sign)).getDrawable());   // signed: its mark shows
        paid.measure(0, 0);
        paid.layout(0, 0, paid.getMeasuredWidth(), paid.getMeasuredHeight());
        View line = paid.findViewById(R.id.line_bottom);
        assertEquals(1, line.getHeight());   // a thin divider, and the last thing: the other version's views below it take no room
        assertEquals(paid.getMeasuredHeight(), line.getBottom());
        assertTrue(words(row(list, "R9106")).startsWith("已取消|"));
        assertTrue(words(row(list, "R9101")).startsWith("待完成|"));
        View signIn = row(list, "R9101").findViewById(R.id.tv_action);
        assertEquals(View.VISIBLE, signIn.getVisibility());
        signIn.performClick();
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("R9101", ((OrderBean) scan.getSerializableExtra("OrderBean")).getRltId());
    }

    @Test
    public void aStudentWhoDidNotComeIsRecordedAsANoShow() throws Exception {
        ListView list = OrdersTest.todaysList();
        int ended = 0;
        while (!((OrderGroupBean) list.getAdapter().getItem(ended)).getOrderBeans().get(0).getRltId().equals("R9107")) ended++;
        TextView noShow = list.getAdapter().getView(ended, null, list).findViewById(R.id.tv_action);
        assertEquals("未签到", noShow.getText().toString());   // unsigned, and the lesson is over
        noShow.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        StudentDefaultActivity screen = Robolectric.buildActivity(StudentDefaultActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.student_note_edit)).setText("学员未到");
        screen.findViewById(R.id.submit_button).performClick();
        await(screen::isFinishing);

        OrderBean order = LoggedInCoach.<ApiResponse>call(cb -> OrderApi.getOrderDetail(RuntimeEnvironment.getApplication(), "R9107", cb)).toObject(OrderBean.class);
        intent = new Intent(RuntimeEnvironment.getApplication(), StudentDefaultActivity.class).putExtra("data", order);
        EditText note = Robolectric.buildActivity(StudentDefaultActivity.class, intent).setup().get().findViewById(R.id.student_note_edit);
        await(() -> note.getText().toString().equals("学员未到"));
        assertFalse(note.isEnabled());   // recorded: shown read-only afterwards
    }

    @Test
    public void aBookedStudentIsRemindedToPay() throws Exception {
        Intent waiting = new Intent(RuntimeEnvironment.getApplication(), WorkOrderActivity.class).putExtra("orderType", "1");
        WorkOrderActivity screen = Robolectric.buildActivity(WorkOrderActivity.class, waiting).setup().visible().get();
        ListView list = screen.findViewById(R.id.list_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4, "the booked lessons");
        OrderBean booked = (OrderBean) list.getAdapter().getItem(0);
        View first = list.getAdapter().getView(0, null, list);
        first.measure(0, 0);
        first.layout(0, 0, first.getMeasuredWidth(), first.getMeasuredHeight());
        assertEquals(first.findViewById(R.id.tv_action).getBottom(), first.findViewById(R.id.tv_status).getTop());   // the student's name follows the action: the other version's name and photo take no room
        first.findViewById(R.id.tv_action).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null, "the answer");
        assertEquals(screen.getString(R.string.msg_reject_confirmed), ShadowToast.getTextOfLatestToast());   // what the screen says on success
        assertTrue(LoggedInCoach.<ApiResponse>call(cb -> OrderApi.getOrderDetail(RuntimeEnvironment.getApplication(), booked.getRltId(), cb))
                .toObject(OrderBean.class).getRemindTime() > 0);
    }
}
