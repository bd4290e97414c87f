/*
 * Walks the continuing-education screens under Robolectric for a coach logged in as 13800000001.
 * That login's LoginBean also supplies the identity and city codes used by serverOrders. Screens
 * are chained by hand: next waits for and takes the Intent an activity started, and that Intent
 * builds the following activity. A picked result is handed back with receiveResult. listOf waits
 * for a given row count. serverOrders reads the orders straight from the server, to confirm that
 * an order was added, cancelled or refused.
 */
package com.qx.coach.activity;

import static com.qx.coach.LoggedInCoach.await;
import static com.qx.coach.LoggedInCoach.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.qx.coach.LoggedInCoach;
import com.qx.coach.R;
import com.qx.coach.backend.BackendStub;
import com.qx.coach.bean.ContinueEduOrderBean;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.net.api.ContinueEduApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Continuing education: my orders, a new order at a school I pick (listed after a pull), and cancelling an unpaid order. */
@RunWith(RobolectricTestRunner.class)
public class ContinueEduTest {
    /**
     * Started and stopped per test, so each test begins from the stub's initial orders.
     */
    private BackendStub backend;
    private Context context;
    /**
     * Kept from login because its identity and city codes are the parameters of the server order
     * query.
     */
    private LoginBean coach;

    @Before
    public void setUp() throws Exception {
        backend = LoggedInCoach.startBackend();
        context = RuntimeEnvironment.getApplication();
        coach = LoggedInCoach.login(context, backend, "13800000001");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Blocks in call until ContinueEduApi answers, then maps the reply to order beans. It is
     * independent of any list on screen.
     */
    private List<ContinueEduOrderBean> serverOrders() throws Exception {
        return call((ApiClient.ResultCallback<ApiResponse> c) -> ContinueEduApi.getContinueEduOrders(context, coach.getIdentityCode(), coach.getCityCode(), c))
                .toList(ContinueEduOrderBean.class);
    }

    /**
     * A one-slot array carries the Intent out of the lambda, which cannot assign a local.
     * getNextStartedActivity removes what it returns, so each started Intent is taken exactly
     * once. The text names the wait for await's message.
     */
    private static Intent next(Activity activity) {
        Intent[] started = {null};
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, "the next screen");
        return started[0];
    }

    /**
     * Waits until the list's adapter holds exactly rows entries. For example, 1 before a new order
     * and 2 after it.
     */
    private static ListView listOf(Activity screen, int rows) {
        ListView list = screen.findViewById(R.id.list);
        await(() -> list.getAdapter().getCount() == rows, rows + " rows");
        return list;
    }

    @Test
    public void newOrderAtPickedSchool() throws Exception {
        MainMeNewActivity me = Robolectric.setupActivity(MainMeNewActivity.class);
        GridView menu = me.findViewById(R.id.gv_me_menu);
        await(() -> menu.getAdapter().getCount() == 7, "the server's menu rows");
        menu.getAdapter().getView(6, null, menu).performClick(); // 继续教育 (code jxjy), after the four fixed rows, 帮助中心 and 考试查询
        ContinueEduActivity orders = Robolectric.buildActivity(ContinueEduActivity.class, next(me)).setup().get();
        // The account starts with one order, the unpaid one that the last test finds at the
        // default school.
        listOf(orders, 1);
        orders.findViewById(R.id.title).findViewById(R.id.rightText).performClick(); // 新增
        AddContinueEduActivity add = Robolectric.buildActivity(AddContinueEduActivity.class, next(orders)).setup().get();

        add.findViewById(R.id.school_click).performClick();
        // The same Intent must be given back to receiveResult below so the result matches this
        // request.
        Intent pick = shadowOf(add).getNextStartedActivity();
        ContinueEduSelectActivity select = Robolectric.buildActivity(ContinueEduSelectActivity.class, pick).setup().get();
        ListView schools = listOf(select, 2);
        // Position 1 and id 1, the second of the two schools; the view argument may be null here.
        schools.performItemClick(null, 1, 1); // 朝阳教练员培训学校
        // Robolectric does not deliver results on its own: the select screen's result code and
        // Intent are handed to add as if select had finished.
        shadowOf(add).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // The price shown follows the picked school, not the default one.
        assertEquals("￥260.00", ((TextView) add.findViewById(R.id.price)).getText().toString());

        add.findViewById(R.id.submit).performClick();
        Intent info = next(add);
        assertEquals(OrderInfoDetailActivity.class.getName(), info.getComponent().getClassName());
        OrderInfoDetailActivity unpaid = Robolectric.buildActivity(OrderInfoDetailActivity.class, info).setup().get();
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.pay_button).getVisibility());
        LoggedInCoach.pull(orders, orders.findViewById(R.id.list)); // my orders, open all along, reload
        // The pull reloads the list from one row to two, the new unpaid order added.
        listOf(orders, 2);
    }

    @Test
    public void weChatPayResultOpensTheOrders() {
        MMKV.initialize(context); // as the app's start-up does once the privacy terms are agreed
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        WXLaunchMiniProgram.Resp paid = new WXLaunchMiniProgram.Resp(); // the mini-program's answer, as the WeChat SDK hands it on
        paid.extMsg = "0";
        Robolectric.setupActivity(WXEntryActivity.class).onResp(paid);
        Intent opened;
        // Each call removes one Intent, so starts the main screen makes on its own are passed over
        // until the one for ContinueEduActivity.
        do {
            opened = shadowOf(main).getNextStartedActivity();
        } while (!opened.getComponent().getClassName().equals(ContinueEduActivity.class.getName()));
        Robolectric.buildActivity(ContinueEduActivity.class, opened).setup();
        // the main screen's own dialogs (its replies come when they come) may lie over it
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.dialog_text) != null
                && "支付成功".equals(((TextView) d.findViewById(R.id.dialog_text)).getText().toString())));
    }

    @Test
    public void cancelUnpaidOrder() throws Exception {
        ContinueEduActivity orders = Robolectric.setupActivity(ContinueEduActivity.class);
        // Opens the only order, its first row.
        listOf(orders, 1).performItemClick(null, 0, 0);
        ContinueEduOrderDetailActivity detail = Robolectric.buildActivity(ContinueEduOrderDetailActivity.class, next(orders)).setup().get();
        detail.findViewById(R.id.tv_cancel).performClick();
        // The latest dialog is the confirmation opened by tv_cancel.
        Dialog confirm = ShadowDialog.getLatestDialog();
        TextView sure = confirm.findViewById(R.id.dialog_sure);
        assertEquals("确定", sure.getText().toString()); // 确定 cancels the enrolment, 取消 only closes the dialog
        sure.performClick();
        // The detail screen closes once the cancellation is answered.
        await(detail::isFinishing, "the cancellation");
        // With one order on this account, get(0) is the cancelled one, whose status now reads "3".
        assertEquals("3", serverOrders().get(0).getStatus());
    }

    @Test
    public void secondUnpaidOrderAtSameSchoolIsRefused() throws Exception {
        // Built with no Intent, so the screen picks its default school itself.
        AddContinueEduActivity add = Robolectric.setupActivity(AddContinueEduActivity.class);
        // two schools in the city: the first is taken as the default, and it already has an unpaid order
        await(() -> ((TextView) add.findViewById(R.id.school_name)).getText().length() > 0, "the default school");
        add.findViewById(R.id.submit).performClick();
        await(() -> ShadowToast.shownToastCount() > 0, "the refusal");
        assertEquals("该学校已有待支付的订单", ShadowToast.getTextOfLatestToast());
        // Null means no screen was started: the refusal stops the order before the detail page.
        assertNull(shadowOf(add).getNextStartedActivity());
        // The server still holds only the one order, so nothing was created.
        assertEquals(1, serverOrders().size());
    }
}
