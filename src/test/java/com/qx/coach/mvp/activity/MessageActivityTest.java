/*
 * Checks the message inbox screen, with each test logged in against a stub backend that setUp
 * starts and tearDown stops. The tests open MessageActivity and poll until the wanted tab's list
 * has a first row, then read its title and views. firstRow finds the tab fragment among the
 * screen's fragments and builds that row from the list adapter. One test swaps the stub for a
 * local server whose reply lacks the list, to check what stays on screen. Another logs in a second
 * time as another coach, so the inbox shows that coach's rich-text message.
 */
package com.qx.coach.mvp.activity;

import static com.qx.coach.LoggedInCoach.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qx.coach.LoggedInCoach;
import com.qx.coach.R;
import com.qx.coach.activity.WebViewContentActivity;
import com.qx.coach.backend.BackendStub;
import com.qx.coach.bean.MessageBean;
import com.qx.coach.utils.prefs.AppPrefs;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import app.data.MessageDao;
import app.ui.message.InformationFragment;
import app.ui.message.NotificationFragment;

/** The message inbox: my messages and the system notices, each in its tab, under the title 消息 and its back art; a rich-text message, marked 更多, opens as a page. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    /**
     * Started afresh for each test and stopped in tearDown, even though one test stops it early to
     * free the port.
     */
    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = LoggedInCoach.startBackend();
        // The phone number picks the logged-in coach, and the titles the tests expect depend on
        // that coach.
        LoggedInCoach.login(RuntimeEnvironment.getApplication(), backend, "13800000001");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The first row of the tab's list, once it has one. */
    private static View firstRow(MessageActivity screen, Class<? extends Fragment> tab) {
        // Every fragment of the screen is checked, and a tab whose view is not yet created is
        // skipped. null comes back until a matching tab has a row, which is why callers poll.
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(page) && page.getView() != null) {
                ListView list = page.getView().findViewById(R.id.lv_message);
                // The adapter builds a new row view for position 0, so the row can be read even
                // before the ListView has laid out its children.
                if (list.getAdapter().getCount() > 0) return list.getAdapter().getView(0, null, list);
            }
        }
        return null;
    }

    private static String firstTitle(MessageActivity screen, Class<? extends Fragment> tab) {
        View row = firstRow(screen, tab);
        // A missing row gives null, so the callers' equals checks stay false until the row
        // arrives.
        return row == null ? null : ((TextView) row.findViewById(R.id.item_message_title)).getText().toString();
    }

    @Test
    public void messagesAndNotices() {
        MessageActivity screen = Robolectric.setupActivity(MessageActivity.class);
        await(() -> "明日训练安排".equals(firstTitle(screen, InformationFragment.class)), "my message");
        // Clicking the notification radio button shows the system notice tab.
        screen.findViewById(R.id.rb_notification).performClick();
        await(() -> "系统通知".equals(firstTitle(screen, NotificationFragment.class)), "the system notice");
        ImageView back = screen.findViewById(R.id.title_left);
        // The title text is the second child of the back image's parent.
        assertEquals("消息", ((TextView) ((ViewGroup) back.getParent()).getChildAt(1)).getText().toString());   // the title beside the back art
        assertNotNull(back.getDrawable());
        back.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aNoticeListTheAppCantReadLeavesTheSavedNoticesShown() throws Exception {
        MessageBean saved = new MessageBean();   // a notice to this coach, kept on the phone from an earlier visit
        saved.setId(9);
        // The receiver is the logged-in coach, so the screen's query for this coach finds the
        // saved notice.
        saved.setReceiveUserId(AppPrefs.getLogin(RuntimeEnvironment.getApplication()).getCid());
        saved.setType(2);
        saved.setTitle("维护通知");
        saved.setCreateDate("2026-12-01 08:00:00");
        new MessageDao(RuntimeEnvironment.getApplication()).saveMessages(new ArrayList<>(Collections.singletonList(saved)));
        // The stub is stopped so that a plain server can take its port and answer the app's
        // requests in its place.
        backend.stop();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18765), 0);
        AtomicInteger answered = new AtomicInteger();
        server.createContext("/", exchange -> {
            // Every path gets this reply, a success code with an empty response object.
            byte[] answer = "{\"code\":0,\"msg\":\"ok\",\"response\":{}}".getBytes(StandardCharsets.UTF_8);   // no list where the list belongs
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
            // The count is raised after the reply is sent, so reaching 2 means both tab lists have
            // been requested and answered.
            answered.incrementAndGet();
        });
        server.start();
        try {
            MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().visible().get();
            await(() -> answered.get() >= 2, "both lists");
            await(() -> true);
            // The unreadable list reply does not clear the cache, so the saved notice is still the
            // first row.
            assertEquals("维护通知", firstTitle(screen, NotificationFragment.class));
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void richTextMessageOpensItsPage() throws Exception {
        // This login replaces the one from setUp before the screen is opened.
        LoggedInCoach.login(RuntimeEnvironment.getApplication(), backend, "13800000003"); // his message has rich text
        MessageActivity screen = Robolectric.setupActivity(MessageActivity.class);
        await(() -> "教练培训通知".equals(firstTitle(screen, InformationFragment.class)), "the message");
        View row = firstRow(screen, InformationFragment.class);
        assertNotNull(((ImageView) row.findViewById(R.id.iv_message_arrow)).getDrawable());   // the row shows there is more to open
        assertEquals(View.GONE, row.findViewById(R.id.item_messageList_coverPic).getVisibility());   // no blank block of the other version's row
        row.performClick();
        // Robolectric does not start the next activity itself, so the intent recorded by the click
        // is used to build the page.
        WebViewContentActivity page = Robolectric.buildActivity(WebViewContentActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.info_detail_webView);
        // The message's HTML, bold markup included, is handed to the WebView through
        // loadDataWithBaseURL.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<b>教练员安全培训</b>"));
    }
}
