package com.qx.coach.activity;

import static com.qx.coach.LoggedInCoach.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.qx.coach.LoggedInCoach;
import com.qx.coach.R;
import com.qx.coach.backend.BackendStub;
import com.qx.coach.bean.SchoolBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Certification's school choice: the schools of the city picked in CoachAuthActivity's area picker (北京市, res/raw/city.json). */
@RunWith(RobolectricTestRunner.class)
public class SelectSchoolActivityTest {
    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        stub = LoggedInCoach.startBackend();
        LoggedInCoach.login(RuntimeEnvironment.getApplication(), stub, "13800000002");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void theSchoolsOfThePickedCity() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectSchoolActivity.class).putExtra("data", "110100"); // as CoachAuthActivity starts it
        SelectSchoolActivity screen = Robolectric.buildActivity(SelectSchoolActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.edit_school)).setText("驾校");
        screen.findViewById(R.id.tv_search_school).performClick();
        ListView schools = screen.findViewById(R.id.listview_schools);
        await(() -> schools.getAdapter().getCount() == 2, "the city's schools");
        schools.performItemClick(null, 0, 0);
        assertEquals(101, shadowOf(screen).getResultCode());
        SchoolBean picked = (SchoolBean) shadowOf(screen).getResultIntent().getSerializableExtra("school");
        assertEquals("东城驾校", picked.getLabel());
    }
}
