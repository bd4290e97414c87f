package com.qx.coach.activity;

import static com.qx.coach.LoggedInCoach.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

/** A student's money and hours, and the orders of one month, for a logged-in coach. */
@RunWith(RobolectricTestRunner.class)
public class TradeAndMonthOrdersTest {
    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = LoggedInCoach.startBackend();
        LoggedInCoach.login(RuntimeEnvironment.getApplication(), backend, "13800000001");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void studentMoneyAndHours() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TradeStatisticActivity.class).putExtra("sid", "3001");
        TradeStatisticActivity screen = Robolectric.buildActivity(TradeStatisticActivity.class, intent).setup().get();
        TextView project3Money = screen.findViewById(R.id.project3_money_view);
        await(() -> project3Money.getText().length() > 0, "the figures");
        assertEquals("650.0" + screen.getString(R.string.unit_yuan), project3Money.getText().toString());
        assertEquals("960.0" + screen.getString(R.string.unit_yuan), ((TextView) screen.findViewById(R.id.project2_money_view)).getText().toString());
    }

    @Test
    public void ordersOfThisMonthAndNoneTwoMonthsAgo() {
        WorkOrderMonthActivity screen = Robolectric.setupActivity(WorkOrderMonthActivity.class);
        ListView list = screen.findViewById(R.id.order_month_list);
        await(() -> list.getAdapter().getCount() > 0, "this month's orders");
        boolean today = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            today |= "R9001".equals(((OrderBean) list.getAdapter().getItem(i)).getRltId());
        }
        assertTrue(today);

        screen.findViewById(R.id.month_3).performClick();
        await(() -> list.getAdapter().getCount() == 0, "the month two back");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.none_order).getVisibility());
    }
}
