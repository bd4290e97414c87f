/*
 * Fetches order R9002 from the stub through OrderApi and hands it to the order detail screen as
 * its "data" extra. It then checks that two texts appear. Finally it taps the QR button and waits
 * until the screen's private qrPopup field holds a popup that is showing, read by reflection.
 */
package com.qx.coach.activity;

import static com.qx.coach.LoggedInCoach.await;
import static com.qx.coach.activity.SearchStudentActivityTest.shows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.PopupWindow;

import com.qx.coach.LoggedInCoach;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.R;
import com.qx.coach.backend.BackendStub;
import com.qx.coach.bean.OrderBean;
import com.qx.coach.net.api.OrderApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** One lesson order: its details, and the sign-in QR for the timing terminal. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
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
    public void theOrderAndItsSignInCode() throws Exception {
        LoggedInCoach.login(RuntimeEnvironment.getApplication(), stub, "13800000001");
        // The order comes from the stub rather than being built by hand, so the screen shows what
        // the server holds for R9002.
        OrderBean order = LoggedInCoach.<ApiResponse>call(cb -> OrderApi.getOrderDetail(RuntimeEnvironment.getApplication(), "R9002", cb)).toObject(OrderBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("data", order);
        OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().visible().get();
        assertTrue(shows(screen.getWindow().getDecorView(), "刘芳"));
        assertTrue(shows(screen.getWindow().getDecorView(), "120.0元/小时"));   // the price of an hour

        screen.findViewById(R.id.qr_btn).performClick();
        // The popup is not part of the activity's view tree, so the test reaches it through its
        // field.
        Field popup = OrderDetailActivity.class.getDeclaredField("qrPopup");
        popup.setAccessible(true);
        // Polled because the popup may show only after the screen's own work. The lambda turns the
        // checked IllegalAccessException into an AssertionError so a failed read still fails the
        // test.
        await(() -> {
            try {
                return ((PopupWindow) popup.get(screen)).isShowing();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }
}
