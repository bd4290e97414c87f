package com.qx.coach.activity;

import static com.qx.coach.LoggedInCoach.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.qx.coach.LoggedInCoach;
import com.qx.coach.R;
import com.qx.coach.backend.BackendStub;
import com.qx.coach.bean.EvaluateBean;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My students' evaluations, opened from 我的 as 13800000003 (whose school id is read as a number): the count of each kind, anonymous ones without the student's name, one kind at a time. */
@RunWith(RobolectricTestRunner.class)
public class StudentEvaluationActivityTest {
    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        stub = LoggedInCoach.startBackend();
        LoggedInCoach.login(RuntimeEnvironment.getApplication(), stub, "13800000003");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void evaluationsOfEachKind() {
        MainMeNewActivity me = Robolectric.setupActivity(MainMeNewActivity.class);
        GridView menu = me.findViewById(R.id.gv_me_menu);
        menu.getAdapter().getView(1, null, menu).performClick();
        Intent open = shadowOf(me).getNextStartedActivity();
        StudentEvaluationActivity screen = Robolectric.buildActivity(StudentEvaluationActivity.class, open).setup().get();
        ListView list = screen.findViewById(R.id.list_view);
        View filter = list.getAdapter().getView(0, null, list);
        // two first loads (the refresh indicator's and loadInitialData's): wait for both replies, so that neither lands after the choice below
        await(() -> ((TextView) filter.findViewById(R.id.all_radio)).getText().toString().endsWith("4") && list.getAdapter().getCount() > 1
                && OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0, "the counts and rows");
        assertEquals(View.GONE, screen.findViewById(R.id.swipe_refresh_header).getVisibility()); // shown only while one is under way, not over the rows
        assertEquals(View.GONE, screen.findViewById(R.id.swipe_load_more_footer).getVisibility());
        assertEquals(screen.getString(2131755725) + 2, ((TextView) filter.findViewById(R.id.good_radio)).getText().toString());
        assertEquals(screen.getString(2131755417) + 1, ((TextView) filter.findViewById(R.id.middle_radio)).getText().toString());
        assertEquals(screen.getString(2131755359) + 1, ((TextView) filter.findViewById(R.id.fall_radio)).getText().toString());
        assertEquals(screen.getString(R.string.teacherName), ((TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.tv_name)).getText().toString()); // 814 is anonymous (812, without text, is not listed)
        View named = list.getAdapter().getView(1, null, list);
        assertEquals("钱程", ((TextView) named.findViewById(R.id.tv_name)).getText().toString()); // 811, by name
        named.measure(0, 0);
        named.layout(0, 0, named.getMeasuredWidth(), named.getMeasuredHeight());
        assertEquals(named.findViewById(R.id.tv_time).getBottom(), named.findViewById(R.id.iv_head).getTop()); // the other version's photo, text and level (between the time and the head) take no room
        View stars = screen.findViewById(R.id.evaluation_view);
        stars.measure(0, 0);
        stars.layout(0, 0, stars.getMeasuredWidth(), stars.getMeasuredHeight());
        assertEquals(stars.findViewById(R.id.tv_first).getTop(), stars.findViewById(R.id.tv_fifth).getTop()); // the five scores stand in one row
        filter.findViewById(R.id.good_radio).performClick(); // one choice: 全部 lets go; with 有内容 ticked, the good one with text
        assertFalse(((RadioButton) filter.findViewById(R.id.all_radio)).isChecked());
        await(() -> list.getAdapter().getCount() == 2 && ((EvaluateBean) list.getAdapter().getItem(1)).getId().equals("811"), "the good ones");
    }
}
