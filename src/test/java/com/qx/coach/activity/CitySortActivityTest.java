/*
 * Walks the city choice from three starting points: a launcher start with no saved city, the
 * first-run city screen, and the login screen's city link. pick builds the city list from a given
 * intent, waits for the server's cities and clicks the matching entry. The tests then read prefs,
 * the API base URLs, and the activity started next or the result returned.
 */
package com.qx.coach.activity;

import static com.qx.coach.activity.LoginActivityTest.agreePrivacy;
import static com.qx.coach.activity.LoginActivityTest.await;
import static com.qx.coach.activity.LoginActivityTest.startBackend;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.application.AppApplication;
import com.qx.coach.backend.BackendStub;
import com.qx.coach.bean.SortModelBean;
import com.qx.coach.config.AppConfig;
import com.qx.coach.utils.CloudConfigUtils;
import com.qx.coach.utils.prefs.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Choosing the operating city, which also chooses the server the app talks to. */
@RunWith(RobolectricTestRunner.class)
public class CitySortActivityTest {
    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = startBackend();
        agreePrivacy();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens the city list with the intent, waits for the server's cities and taps the one labelled so. */
    private static CitySortActivity pick(Intent intent, String label) throws InterruptedException {
        CitySortActivity screen = Robolectric.buildActivity(CitySortActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lv_cities);
        // The list has no adapter until the server's cities arrive, so a non-null adapter means
        // the reply is in.
        await(() -> list.getAdapter() != null);
        // Every entry with the label is clicked, not only the first; items that are not
        // SortModelBean are passed over.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof SortModelBean && label.equals(((SortModelBean) item).getLabel())) {
                // The view is passed as null and the id as the position; the item-click handling
                // gets the position it needs.
                list.performItemClick(null, i, i);
            }
        }
        return screen;
    }

    @Test
    public void aStartWithNoLoginAndNoCityAsksForTheCity() throws Exception {
        // Clearing the first-login flag makes the launcher start behave like a first run with no
        // city chosen.
        AppPrefs.resetFirstLogin(AppApplication.getInstance());
        assertEquals(SelectCityActivity.class.getName(), SessionTest.startFromLauncher().getComponent().getClassName());
    }

    @Test
    public void theFirstChoiceSavesTheCityAndItsServerAndOpensLogin() throws Exception {
        SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        select.findViewById(R.id.lay_select_city).performClick();
        // The base URL is set to a dummy first, so the checks below can only pass if choosing the
        // city overwrote it with the stub's address.
        AppConfig.API_BASE_URL = "http://unset.invalid/";
        CitySortActivity screen = pick(shadowOf(select).getNextStartedActivity(), "上海市");
        assertEquals(1, ((ListView) screen.findViewById(R.id.lv_cities)).getHeaderViewsCount()); // the located city above the list
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The city code and both base URLs are checked together, since one choice sets the city
        // and its server at once.
        assertEquals("310000", AppPrefs.getCityCode(screen));
        assertEquals("http://127.0.0.1:18765/", AppConfig.API_BASE_URL);
        assertEquals("http://127.0.0.1:18765/", CloudConfigUtils.getCloudBaseUrl());
    }

    @Test
    public void aChoiceFromTheLoginScreenReturnsToItWithTheCityShown() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ll_city).performClick();
        Intent open = shadowOf(login).getNextStartedActivity();
        CitySortActivity screen = pick(open, "朝阳区");
        // Chosen from the login screen, the list returns a result instead of starting login, and
        // the test hands that result to the login screen itself, since each activity here is built
        // on its own.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(login).receiveResult(open, Activity.RESULT_OK, null);
        assertEquals("朝阳区", ((TextView) login.findViewById(R.id.tv_city)).getText().toString());
    }
}
