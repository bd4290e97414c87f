/*
 * Checks that a search over the locally kept student list matches by name, and that the chosen
 * student's detail page, loaded from the backend stub, shows its empty-state texts. The friends
 * screen is opened first and kept until its second tab's label ends with a line "1", the sign that
 * the list has been fetched and stored. The search screen then filters that copy with no network
 * wait. shows walks a view tree for any TextView containing a text and is used to wait for the
 * detail page to render.
 */
package com.qx.coach.activity;

import static com.qx.coach.LoggedInCoach.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.qx.coach.LoggedInCoach;
import com.qx.coach.R;
import com.qx.coach.backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Finding a student in the local copy by name, then opening the student's page from the server: one with no hours yet. */
@RunWith(RobolectricTestRunner.class)
public class SearchStudentActivityTest {
    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        stub = BackendStub.start(18765);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * Depth-first over the tree; returns true at the first TextView whose text contains the
     * string, and false for other leaf views. Public and static so other tests can reuse it.
     */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void searchByNameThenOpenTheStudent() throws Exception {
        LoggedInCoach.login(RuntimeEnvironment.getApplication(), stub, "13800000003");
        FriendsNewActivity friends = Robolectric.buildActivity(FriendsNewActivity.class).setup().get();
        // The tab label puts the student count on its own line, so "\n1" means one student has
        // been loaded.
        await(() -> ((RadioButton) friends.findViewById(R.id.tabBtn2)).getText().toString().endsWith("\n1"));

        SearchStudentActivity search = Robolectric.buildActivity(SearchStudentActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.query)).setText("赵");
        ListView list = search.findViewById(R.id.lv_student);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        // The student id travels as a String extra named "sid".
        assertEquals("3012", detail.getStringExtra("sid"));

        StudentDetailNewActivity page = Robolectric.buildActivity(StudentDetailNewActivity.class, detail).setup().get();
        // The phone number appearing anywhere in the window marks the server's detail response as
        // rendered; the empty-state checks come after it.
        await(() -> shows(page.getWindow().getDecorView(), "13700000012"));
        TextView noInfo = page.findViewById(R.id.info_empty_text);   // her 考试 page: no hours yet, and it says so
        TextView noClass = page.findViewById(R.id.class_empty_text);
        assertEquals(View.VISIBLE, noInfo.getVisibility());
        assertEquals("暂无考试信息", noInfo.getText().toString());
        assertEquals(View.VISIBLE, noClass.getVisibility());
        assertEquals("暂无科目学时记录", noClass.getText().toString());
    }
}
