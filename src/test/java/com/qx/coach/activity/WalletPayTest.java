/*
 * Logs in as 13800000001, loads that coach's first continuing-education order through
 * ContinueEduApi, and opens it on the order detail screen. Pressing pay records an intent, which
 * is built into the wallet pay screen. Its list of pay methods arrives asynchronously, and
 * choosing the single WeChat method updates the amount. Confirming ends with a toast saying the
 * payment was not completed.
 */
package com.qx.coach.activity;

import static com.qx.coach.LoggedInCoach.await;
import static com.qx.coach.LoggedInCoach.call;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qx.coach.LoggedInCoach;
import com.qx.coach.R;
import com.qx.coach.backend.BackendStub;
import com.qx.coach.bean.ContinueEduOrderBean;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.net.api.ContinueEduApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Paying an unpaid continuing-education order: the pay methods and their fee come from the server; the billing stand-in never completes a payment. */
@RunWith(RobolectricTestRunner.class)
public class WalletPayTest {
    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        // Login happens inside the test rather than here, because this file's coach number is
        // passed there.
        backend = LoggedInCoach.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void payByWeixinStaysUnpaid() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LoginBean coach = LoggedInCoach.login(context, backend, "13800000001");
        // The identity and city codes from the login select whose orders are fetched; the test
        // uses the first one returned.
        ContinueEduOrderBean order = call((ApiClient.ResultCallback<ApiResponse> c) -> ContinueEduApi.getContinueEduOrders(context, coach.getIdentityCode(), coach.getCityCode(), c))
                .toList(ContinueEduOrderBean.class).get(0);
        OrderInfoDetailActivity info = Robolectric.buildActivity(OrderInfoDetailActivity.class,
                new Intent(context, OrderInfoDetailActivity.class).putExtra("ORDER_DETAIL", order)).setup().get();
        info.findViewById(R.id.pay_button).performClick();
        Intent started = shadowOf(info).getNextStartedActivity();
        WalletPayActivity pay = Robolectric.buildActivity(WalletPayActivity.class, started).setup().visible().get();

        RecyclerView ways = pay.findViewById(R.id.recycler_view);
        await(() -> ways.getAdapter().getItemCount() == 1, "the pay methods");
        ways.measure(0, 0);
        // A RecyclerView creates view holders only during layout, so a fixed 1000 by 1000 layout
        // makes position 0 available to findViewHolderForAdapterPosition.
        ways.layout(0, 0, 1000, 1000);
        RecyclerView.ViewHolder weixin = ways.findViewHolderForAdapterPosition(0);
        assertEquals("微信", ((TextView) weixin.itemView.findViewById(R.id.tv_pay_title)).getText().toString());
        weixin.itemView.performClick();
        assertEquals("301.80", ((TextView) pay.findViewById(R.id.tv_amount)).getText().toString()); // 300.00 and the 0.6 % fee

        pay.findViewById(R.id.tv_confirm).performClick();
        // The payment answer arrives asynchronously, so the test waits for any toast before
        // reading the latest one.
        await(() -> ShadowToast.shownToastCount() > 0, "the pay answer");
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
    }
}
