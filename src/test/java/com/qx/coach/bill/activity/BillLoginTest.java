/*
 * Logs into the bill module with the SMS code the backend stub issued, then follows the screen
 * each login leads to. A known customer reaches the list, a bill waiting for its return visit is
 * evaluated, a wrong code gets a toast, and an unknown number adds a new customer. enter() types a
 * phone number, waits for the code and submits. next() polls for the screen that follows, and
 * tab() polls the list's fragments until one state's list holds a given number of rows. Every test
 * starts its own backend and stops it afterwards.
 */
package com.qx.coach.bill.activity;

import static com.qx.coach.LoggedInCoach.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qx.coach.LoggedInCoach;
import com.qx.coach.R;
import com.qx.coach.backend.BackendStub;
import com.qx.coach.bill.bean.NetBaseBean;
import com.qx.coach.common.api.BillApi;
import com.qx.coach.common.api.base.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The bill module's own login by SMS code, the list of my bills, a finished bill evaluated (and then listed as 已回访), and a new customer added on the way in. */
@RunWith(RobolectricTestRunner.class)
public class BillLoginTest {
    private BackendStub backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        backend = LoggedInCoach.startBackend();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Asks for a code on the login screen and types the one the phone got (or another). */
    private BillLoginActivity enter(String phone, boolean rightCode) {
        BillLoginActivity login = Robolectric.setupActivity(BillLoginActivity.class);
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        login.findViewById(R.id.getCode).performClick();
        // The wait needs both a code recorded by the stub for this number and a disabled get-code
        // button, so the code is typed only once the request has been answered.
        await(() -> backend.lastCode(phone) != null && !login.findViewById(R.id.getCode).isEnabled(), "the code");
        ((EditText) login.findViewById(R.id.code)).setText(rightCode ? backend.lastCode(phone) : "000000x");
        login.findViewById(R.id.loginButton).performClick();
        return login;
    }

    private static Intent next(Activity activity) {
        // A one-element array lets the lambda keep the intent it polled, since a lambda can only
        // capture effectively final locals.
        Intent[] started = {null};
        // getNextStartedActivity removes the intent it returns, so it is stored in the same poll
        // that finds it non-null.
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, "the next screen");
        return started[0];
    }

    @Test
    public void customerSeesBills() {
        Intent list = next(enter("13800000001", true));
        assertEquals(BillListActivity.class.getName(), list.getComponent().getClassName());
        BillListActivity screen = Robolectric.buildActivity(BillListActivity.class, list).setup().visible().get();
        screen.findViewById(R.id.tabRadioTwo).performClick(); // 处理中
        // State "2" is the processing tab, and this customer is expected to have exactly one bill
        // in it.
        ListView bills = tab(screen, "2", 1);
        View row = bills.getAdapter().getView(0, null, bills);
        assertEquals("WX20240001", ((TextView) row.findViewById(R.id.tv_bill_code)).getText().toString());
        // Measuring with unspecified specs (0, 0) and laying the row out at its own size gives
        // real view positions, so the code view's top of 0 proves nothing above it takes space.
        row.measure(0, 0);
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        assertEquals(0, row.findViewById(R.id.tv_bill_code).getTop()); // the row starts with its code: the other version's five views take no room
    }

    /** The list of a tab (bill state) once it holds that many bills. */
    private static ListView tab(BillListActivity screen, String state, int count) {
        ListView[] bills = {null};
        await(() -> {
            for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
                // Each poll scans every fragment, and the one whose "state" argument matches and
                // whose view exists supplies the list.
                if (state.equals(page.getArguments().getString("state")) && page.getView() != null) bills[0] = page.getView().findViewById(R.id.listview);
            }
            // The wait ends only when the count is exact, so a tab still loading, or holding more
            // rows, keeps it going.
            return bills[0] != null && bills[0].getAdapter().getCount() == count;
        }, "the bills of state " + state);
        return bills[0];
    }

    @Test
    public void aBillAwaitingItsReturnVisitIsEvaluated() {
        Intent list = next(enter("13800000003", true));
        BillListActivity screen = Robolectric.buildActivity(BillListActivity.class, list).setup().visible().get();
        screen.findViewById(R.id.tabRadioThree).performClick(); // 待回访
        // Position 1 picks the second of the two rows.
        tab(screen, "3", 2).performItemClick(null, 1, 1); // WX20240011
        // The detail intent is read from the application's shadow rather than from the list
        // screen's shadow.
        BillDetailActivity detail = Robolectric.buildActivity(BillDetailActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.btn_ok).performClick(); // 评价, offered in this state
        UserEvaluateActivity evaluate = Robolectric.buildActivity(UserEvaluateActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ((EditText) evaluate.findViewById(R.id.evaluate_input)).setText("安装及时");
        evaluate.findViewById(R.id.submit_btn).performClick();
        await(evaluate::isFinishing, "the return visit");
        // The evaluate screen finishes with result code 6.
        assertEquals(6, shadowOf(evaluate).getResultCode());
        ListView waiting = tab(screen, "3", 2); // still listed, until a pull reloads the tab
        LoggedInCoach.pull(screen, waiting);
        await(() -> waiting.getAdapter().getCount() == 1 && waiting.getTop() == 0, "the tab reloaded, its header closed");   // no header left moving while the next screen starts
        // A new list screen built from the same intent loads its tabs afresh, so its visited tab
        // reflects the evaluation.
        BillListActivity again = Robolectric.buildActivity(BillListActivity.class, list).setup().visible().get();
        again.findViewById(R.id.tabRadioFour).performClick(); // 已回访: now beside the one visited before
        ListView visited = tab(again, "4", 2);
        assertEquals("WX20240011", ((TextView) visited.getAdapter().getView(1, null, visited).findViewById(R.id.tv_bill_code)).getText().toString());
    }

    @Test
    public void wrongCodeIsRefused() {
        BillLoginActivity login = enter("13800000001", false);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void newCustomerIsAdded() {
        // This number leads the login to the add-customer screen instead of the list, and that
        // screen is built from the intent it started.
        Intent add = next(enter("13800000002", true));
        AddNewUserActivity screen = Robolectric.buildActivity(AddNewUserActivity.class, add).setup().get();
        ((TextView) screen.findViewById(R.id.name)).setText("李敏");
        ((TextView) screen.findViewById(R.id.mobile)).setText("13800000002");
        screen.findViewById(R.id.tv_sendsmscode).performClick();
        // A disabled send button marks the code request as answered, after which the stub's last
        // code for the number can be typed.
        await(() -> !screen.findViewById(R.id.tv_sendsmscode).isEnabled(), "the SSO code");
        ((EditText) screen.findViewById(R.id.et_smscode)).setText(backend.lastCode("13800000002"));
        ((TextView) screen.findViewById(R.id.plate)).setText("京B67890");
        ((TextView) screen.findViewById(R.id.region)).setText("北京 北京市");
        ((TextView) screen.findViewById(R.id.school)).setText("西城驾校");
        screen.findViewById(R.id.btn_ok).performClick();

        assertEquals(BillListActivity.class.getName(), next(screen).getComponent().getClassName());
        NetBaseBean[] exists = {null};
        // Asking the API directly after the flow lets the server's own record, not the screen,
        // show that the customer now exists. Only the success data is kept.
        new BillApi().checkUserExist(context, "13800000002", new ApiClient.ResponseCallback<NetBaseBean>() {
            @Override
            public void onSuccess(NetBaseBean data) {
                exists[0] = data;
            }

            @Override
            public void onFailure(NetBaseBean data) {
            }
        });
        await(() -> exists[0] != null, "the customer check");
        // An isexist of "1" means the number is now known to the server.
        assertEquals("1", exists[0].getIsexist());
    }
}
