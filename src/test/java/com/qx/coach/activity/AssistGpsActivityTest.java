/*
 * Opens the assisted GPS screen from the fourth item of the me-screen menu as a logged-in coach.
 * It applies with a device code and waits until the reply fills in an expiry time. The expiry must
 * sort after the current minute, and the action button must then show the start label.
 */
package com.qx.coach.activity;

import static com.qx.coach.LoggedInCoach.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.GridView;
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

import java.text.SimpleDateFormat;
import java.util.Date;

/** Assisted GPS from 我的 as 13800000003: an application for a terminal is granted until a date to come, and the screen offers to start. */
@RunWith(RobolectricTestRunner.class)
public class AssistGpsActivityTest {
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
    public void anApplicationIsGrantedForTheComingDays() {
        MainMeNewActivity me = Robolectric.setupActivity(MainMeNewActivity.class);
        GridView menu = me.findViewById(R.id.gv_me_menu);
        // Item 3's view is built straight from the adapter and clicked, and the intent it starts
        // is used to build the next screen.
        menu.getAdapter().getView(3, null, menu).performClick();
        AssistGpsActivity screen = Robolectric.buildActivity(AssistGpsActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.tv_apply_device_code)).setText("WEIER_0001");
        screen.findViewById(R.id.btn_start_use_gps).performClick();
        TextView expiry = screen.findViewById(R.id.tv_apply_expiry_time);
        // The expiry text is empty until the reply arrives, so a non-empty text means the
        // authorisation has been answered.
        await(() -> expiry.getText().length() > 0, "the authorisation");
        // Both strings use the zero-padded yyyy-MM-dd HH:mm layout, so string order matches time
        // order; for example 2030-01-02 08:00 sorts after 2029-12-31 23:59.
        assertTrue(expiry.getText().toString().compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())) > 0);
        assertEquals("开始使用", ((TextView) screen.findViewById(R.id.btn_start_use_gps)).getText().toString());
    }
}
