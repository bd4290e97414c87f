/*
 * Exercises lesson orders against a backend stub that setUp starts and logs the first coach into,
 * and tearDown stops. todaysList finds the first page's list among the orders tab's fragments and
 * waits for rows. typeCode drives the sign-in screen for one order. serverOrder re-reads an order
 * from the stub, so assertions can compare what the screens show with what the server holds after
 * a sign-in or a cancel. Some tests keep a list open while another screen changes the order, then
 * pull it to reload.
 */
package com.qx.coach.activity;

import static com.qx.coach.LoggedInCoach.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qx.coach.LoggedInCoach;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.R;
import com.qx.coach.backend.BackendStub;
import com.qx.coach.bean.OrderBean;
import com.qx.coach.bean.OrderGroupBean;
import com.qx.coach.net.api.OrderApi;
import com.qx.coach.widget.OrderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Lesson orders: today's list, signing a student in by code, cancelling a lesson. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        stub = BackendStub.start(18765);
        // A test that needs another coach logs in again over this login.
        LoggedInCoach.login(RuntimeEnvironment.getApplication(), stub, "13800000001");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * Each call fetches anew, so a later call sees any change a screen has made on the server.
     */
    private static OrderBean serverOrder(String rltId) throws Exception {
        return LoggedInCoach.<ApiResponse>call(cb -> OrderApi.getOrderDetail(RuntimeEnvironment.getApplication(), rltId, cb)).toObject(OrderBean.class);
    }

    /** Today's list on the orders tab, once it has a row. */
    static ListView todaysList() {
        // Builds and shows a new orders tab, then waits on its first page.
        return todaysList(Robolectric.buildActivity(MainWorkOrderActivity.class).setup().visible().get());
    }

    static ListView todaysList(MainWorkOrderActivity orders) {
        // A one-element array lets the lambda hand the found list out, since it cannot assign a
        // local.
        ListView[] list = new ListView[1];
        await(() -> {
            for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
                // Only the fragment with "position" 0 is today's page. The -1 default keeps
                // fragments without that argument from ever matching.
                if (f.getView() != null && f.getArguments() != null && f.getArguments().getInt("position", -1) == 0) {
                    list[0] = f.getView().findViewById(R.id.lv_order_order_record);
                }
            }
            // The list counts as found only once it has an adapter with at least one row, so
            // callers can read item 0 right away.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0;
        });
        return list[0];
    }

    /** Today's first order as the orders tab lists it. */
    private static OrderBean firstOrder(ListView list) {
        // Each list item is a group of orders for one slot, so the first order is item 0 of the
        // first group.
        return ((OrderGroupBean) list.getAdapter().getItem(0)).getOrderBeans().get(0);
    }

    @Test
    public void aSlotWithTwoStudentsShowsEachAndOpensTheirOrder() throws Exception {
        LoggedInCoach.login(RuntimeEnvironment.getApplication(), stub, "13800000003"); // one of his slots today has two students
        ListView list = todaysList();
        int slot = 0;
        while (((OrderGroupBean) list.getAdapter().getItem(slot)).getOrderBeans().size() < 2) slot++;
        // A fresh row from the adapter, with no recycled view, so the clicks below act on its own
        // listeners.
        View row = list.getAdapter().getView(slot, null, list);
        assertEquals("赵静、孙浩", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        ((View) row.findViewById(R.id.tv_order_date).getParent()).performClick(); // a tap on the slot's header opens its students
        assertEquals(View.VISIBLE, row.findViewById(R.id.expandContainer).getVisibility());
        OrderView second = row.findViewById(R.id.view2);
        assertEquals("孙浩", second.getTvName().getText().toString());
        second.performClick();
        // The order screen is started through the application, so its shadow records the intent.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("R9103", ((OrderBean) detail.getSerializableExtra("data")).getRltId());
        int single = 0;
        while (((OrderGroupBean) list.getAdapter().getItem(single)).getOrderBeans().size() > 1) single++;
        ((View) list.getAdapter().getView(single, null, list).findViewById(R.id.tv_name).getParent()).performClick(); // a one-student row opens its order
        detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A one-order row must open that very order, matched by its rltId.
        assertEquals(((OrderGroupBean) list.getAdapter().getItem(single)).getOrderBeans().get(0).getRltId(), ((OrderBean) detail.getSerializableExtra("data")).getRltId());
    }

    /**
     * Opens the sign-in screen for one order, carrying its sid and rltId, then types the code and
     * taps sign in. It returns at once without waiting for the answer.
     */
    private static VerificationCodeSignInActivity typeCode(OrderBean order, String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationCodeSignInActivity.class)
                .putExtra("sid", order.getSid()).putExtra("rltId", order.getRltId());
        VerificationCodeSignInActivity screen = Robolectric.buildActivity(VerificationCodeSignInActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.pswView)).setText(code);
        screen.findViewById(R.id.bt_sign_in).performClick();
        return screen;
    }

    @Test
    public void signingInByCodeCompletesTheLessonTheOrdersTabShowsAfterAPull() throws Exception {
        MainWorkOrderActivity tab = Robolectric.buildActivity(MainWorkOrderActivity.class).setup().visible().get();
        ListView list = todaysList(tab);
        OrderBean order = firstOrder(list);
        // The list's first order must be R9001, the order the code below signs in.
        assertEquals("R9001", order.getRltId());
        VerificationCodeSignInActivity screen = typeCode(order, "4821");
        await(screen::isFinishing);
        // A successful sign-in finishes the screen and starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        LoggedInCoach.pull(tab, list); // the tab, open all along, reloads
        // Status 4 is the value the lesson must read once signed in.
        await(() -> firstOrder(list).getOrderStatus() == 4, "the signed lesson");
    }

    @Test
    public void aWrongCodeIsRefusedAndTheScreenStays() throws Exception {
        OrderBean order = serverOrder("R9001");
        VerificationCodeSignInActivity screen = typeCode(order, "0000");
        // A wrong code must bring up this toast.
        await(() -> "签到码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // The order must stay at status 2 on the server, so a refused code changes nothing.
        assertEquals(2, serverOrder("R9001").getOrderStatus());
    }

    /** The coach cancels a lesson; 我的's fourth tile (type 4) lists it as cancelled by the coach, and its action shows the reason. */
    @Test
    public void aCancelledLessonIsListedWithItsReason() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderCancelActivity.class).putExtra("data", serverOrder("R9002"));
        OrderCancelActivity screen = Robolectric.buildActivity(OrderCancelActivity.class, intent).setup().get();
        // The second reason is picked, and must come back as refund_reason_two when the cancel is
        // read back below.
        screen.findViewById(R.id.radio_two).performClick();
        ((EditText) screen.findViewById(R.id.explain_edit)).setText("车辆保养");
        screen.findViewById(R.id.submit_btn).performClick();
        await(screen::isFinishing);

        // orderType "4" opens the list of lessons cancelled by the coach, as the test's comment
        // pairs them.
        intent = new Intent(RuntimeEnvironment.getApplication(), WorkOrderActivity.class).putExtra("orderType", "4");
        WorkOrderActivity cancelled = Robolectric.buildActivity(WorkOrderActivity.class, intent).setup().visible().get();
        ListView list = cancelled.findViewById(R.id.list_view);
        // Holds the found row out of the lambda. It stays -1 until R9002 appears.
        int[] row = {-1};
        await(() -> {
            // The adapter check sits in the loop condition because the list may not have an
            // adapter until the first load ends.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if ("R9002".equals(((OrderBean) list.getAdapter().getItem(i)).getRltId())) row[0] = i;
            }
            return row[0] >= 0;
        }, "the cancelled lesson");
        View view = list.getAdapter().getView(row[0], null, list);
        // The status text is the student's name followed by the simulator_cancelOrder string.
        assertEquals("刘芳" + screen.getString(R.string.simulator_cancelOrder), ((TextView) view.findViewById(R.id.tv_status)).getText().toString());
        view.findViewById(R.id.tv_action).performClick();
        // The action starts another OrderCancelActivity, which is built from the intent it sent,
        // here in a read-back mode.
        OrderCancelActivity reason = Robolectric.buildActivity(OrderCancelActivity.class, shadowOf(cancelled).getNextStartedActivity()).setup().get();
        TextView note = reason.findViewById(R.id.simple_note_tv);
        // The reason is filled in after the screen loads, so the test waits for text before
        // comparing it.
        await(() -> note.getText().length() > 0, "the recorded reason");
        assertEquals(screen.getString(R.string.refund_reason_two), note.getText().toString());
        assertEquals("车辆保养", ((EditText) reason.findViewById(R.id.explain_edit)).getText().toString());
        assertFalse(reason.findViewById(R.id.reason_group).isShown());   // the recorded reason alone, no choice to make
    }

    @Test
    public void theSignInListShowsTheSignedLessonAfterAPull() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkOrderActivity.class).putExtra("orderType", "2");
        WorkOrderActivity signed = Robolectric.buildActivity(WorkOrderActivity.class, intent).setup().visible().get();
        View header = signed.findViewById(R.id.swipe_refresh_header);
        // The refresh header hides once the first load ends, so the list is known to be loaded
        // before the absence check.
        await(() -> !header.isShown(), "the first load");
        // Before sign-in the student must not appear in the signed list.
        assertFalse(SearchStudentActivityTest.shows(signed.getWindow().getDecorView(), "张小明"));
        VerificationCodeSignInActivity screen = typeCode(serverOrder("R9001"), "4821");
        await(screen::isFinishing);
        // Without this pull the list, loaded before the sign-in, would not show the change.
        LoggedInCoach.pull(signed, signed.findViewById(R.id.list_view)); // the list, open all along, reloads
        await(() -> SearchStudentActivityTest.shows(signed.getWindow().getDecorView(), "张小明"));
    }
}
