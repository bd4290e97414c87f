/*
 * Runs ConfirmTrainListActivity under Robolectric against a BackendStub on port 18765, with a
 * coach logged in before the screen is built. Tests find the pending or history TrainListFragment
 * through page and wait for its list to fill through await. They then tap rows, buttons and dialog
 * buttons. Each outcome is checked on screen, by the activity started next, or by re-reading the
 * server's history through history. Three tests log in again as 13800000003 over the setUp login,
 * so that account's records are the ones loaded. oneRecordMarkedInvalidFromItsPage keeps the setUp
 * account.
 */
package com.qx.coach.activity;

import static com.qx.coach.LoggedInCoach.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qx.coach.LoggedInCoach;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.R;
import com.qx.coach.backend.BackendStub;
import com.qx.coach.bean.TrainBean;
import com.qx.coach.fragment.TrainListFragment;
import com.qx.coach.net.api.CoachApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.fragment.ConfirmTrainFragment;

/** Training-hour confirmation: confirming one ticked pending record, and restoring an invalid one. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmTrainListActivityTest {
    /**
     * A fresh stub for each test, started in setUp and stopped in tearDown so the fixed port is
     * free again for the next test.
     */
    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        // One attempt only on the fixed port, unlike startBackend in LoginActivityTest, which
        // retries while the port is held.
        stub = BackendStub.start(18765);
        // The default account. A test that needs another account's records logs in again before
        // building the screen, since the lists are loaded after setup.
        LoggedInCoach.login(RuntimeEnvironment.getApplication(), stub, "13800000001");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * Asks the server directly through CoachApi with an empty string argument, blocks in
     * LoggedInCoach.call until the callback answers, and maps the reply to TrainBean rows. It
     * reads server state, not what the screen shows.
     */
    private static List<TrainBean> history() throws Exception {
        return LoggedInCoach.<ApiResponse>call(cb -> CoachApi.getHistoryTrainList(RuntimeEnvironment.getApplication(), "", cb)).toList(TrainBean.class);
    }

    /**
     * Picks a TrainListFragment by its "isHistory" argument: false gives the pending page, true
     * the history page. A screen with no match fails the test through the AssertionError.
     */
    private static Fragment page(ConfirmTrainListActivity screen, boolean history) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof TrainListFragment && f.getArguments().getBoolean("isHistory") == history) return f;
        }
        throw new AssertionError("no page");
    }

    @Test
    public void confirmingOneTickedRecordMovesItToHistory() throws Exception {
        LoggedInCoach.login(RuntimeEnvironment.getApplication(), stub, "13800000003");   // two records await him
        // visible() attaches the window, so isShown below reflects real visibility, not just the
        // view's own flag.
        ConfirmTrainListActivity screen = Robolectric.buildActivity(ConfirmTrainListActivity.class).setup().visible().get();
        Fragment pending = page(screen, false);
        ListView list = pending.getView().findViewById(R.id.lv_train);
        // The rows arrive asynchronously, so the adapter is polled until it holds this account's
        // two pending records.
        await(() -> list.getAdapter().getCount() == 2);
        // The row is built by the adapter outside the list, so it has no size until it is measured
        // and laid out by hand. measure(0, 0) passes UNSPECIFIED specs, which let the row take its
        // natural size. Only after layout does getTop mean anything.
        View row = list.getAdapter().getView(0, null, list);
        row.measure(0, 0);
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        assertEquals(0, row.findViewById(R.id.tv_time).getTop());   // the row starts with its minutes: the other version's views (name, photo, 选择, 恢复默认...) take no room
        assertNotNull(((ImageView) row.findViewById(R.id.civ_train_head)).getDrawable());   // the student's picture and the price's label show
        assertEquals("费用", ((TextView) row.findViewById(R.id.tv_cost_desc)).getText().toString());
        View tick = row.findViewById(R.id.cb_select);
        assertEquals(View.VISIBLE, tick.getVisibility());   // a record awaiting the coach can be ticked on its own
        View valid = pending.getView().findViewById(R.id.tv_valid);
        assertFalse(valid.isShown());   // 有效 / 无效 wait until a record is ticked
        // Ticking a single row is what brings up the 有效 / 无效 bar checked just below.
        tick.performClick();
        assertTrue(valid.isShown());
        valid.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel).performClick();   // labelled 确认
        // peek leaves the Intent queued, so getNextStartedActivity on the next line can still take
        // it.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(ResultActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The history page of this account shows two rows (see anInvalidRecordCanBeRestored), so
        // three on the server means the confirmed record moved there.
        assertEquals(3, history().size());
    }

    @Test
    public void anInvalidRecordCanBeRestored() throws Exception {
        LoggedInCoach.login(RuntimeEnvironment.getApplication(), stub, "13800000003");   // one of his records is marked invalid
        ConfirmTrainListActivity screen = Robolectric.buildActivity(ConfirmTrainListActivity.class).setup().visible().get();
        // Cast so that onAction can be called directly, as the row's restore button would.
        TrainListFragment done = (TrainListFragment) page(screen, true);
        ListView list = done.getView().findViewById(R.id.lv_train);
        await(() -> list.getAdapter().getCount() == 2);
        done.onAction("T7104");   // the record's restore button
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel).performClick();
        // Scans the rows on each poll for T7104 and passes once its coaconfirm reads "1". While
        // the row is missing the poll returns false and await keeps trying.
        await(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                TrainBean t = (TrainBean) list.getAdapter().getItem(i);
                if (t.getTrainid().equals("T7104")) return "1".equals(t.getCoaconfirm());
            }
            return false;
        });
    }

    @Test
    public void oneRecordMarkedInvalidFromItsPage() throws Exception {
        // Uses the setUp account, whose pending page also holds two rows.
        ConfirmTrainListActivity list = Robolectric.buildActivity(ConfirmTrainListActivity.class).setup().visible().get();
        ListView rows = page(list, false).getView().findViewById(R.id.lv_train);
        await(() -> rows.getAdapter().getCount() == 2);
        // The second pending record is handed to the detail screen under "trainBean", the same way
        // the list's own row tap would pass it.
        TrainBean record = (TrainBean) rows.getAdapter().getItem(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmTrainDetailActivity.class).putExtra("trainBean", record);
        ConfirmTrainDetailActivity detail = Robolectric.buildActivity(ConfirmTrainDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.invalid).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel).performClick();
        // The detail screen finishing is the sign that the server has answered.
        await(detail::isFinishing);
        assertEquals(ResultActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // On the server the same record's coaconfirm reads "2" once marked invalid, while a
        // restored one reads "1" in the test above.
        assertEquals("2", history().stream().filter(t -> t.getTrainid().equals(record.getTrainid())).findFirst().get().getCoaconfirm());
    }

    @Test
    public void theOtherVersionsHistoryPageShowsTheHistory() throws Exception {
        LoggedInCoach.login(RuntimeEnvironment.getApplication(), stub, "13800000003");
        ConfirmTrainListActivity screen = Robolectric.buildActivity(ConfirmTrainListActivity.class).setup().visible().get();
        ConfirmTrainFragment done = ConfirmTrainFragment.newInstance(true);
        // commitNow attaches the fragment synchronously, so its view exists for findViewById right
        // after.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, done).commitNow();
        ListView list = done.getView().findViewById(R.id.confirm_list);
        await(() -> list.getAdapter().getCount() == 2);
        List<TrainBean> history = history();
        // The first two rows must match the server's history in order, not just in count.
        for (int i = 0; i < 2; i++) assertEquals(history.get(i).getTrainid(), ((TrainBean) list.getAdapter().getItem(i)).getTrainid());
    }
}
