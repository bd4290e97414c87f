package com.qx.coach.activity;

import static com.qx.coach.LoggedInCoach.await;
import static com.qx.coach.LoggedInCoach.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.qx.coach.LoggedInCoach;
import com.qx.coach.R;
import com.qx.coach.backend.BackendStub;
import com.qx.coach.bean.VoiceBean;
import com.qx.coach.db.VoiceDao;
import com.qx.coach.net.api.VoiceApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.prefs.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The voice library: a coach writes a voice prompt, previews it by TTS, saves it; it is in coach.db and on the server. */
@RunWith(RobolectricTestRunner.class)
public class TtsVoiceLibraryTest {
    private BackendStub backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        backend = LoggedInCoach.startBackend();
        context = RuntimeEnvironment.getApplication();
        LoggedInCoach.login(context, backend, "13800000001");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void addVoiceToLibrary() throws Exception {
        TtsVoiceLibraryActivity library = Robolectric.buildActivity(TtsVoiceLibraryActivity.class,
                new Intent(context, TtsVoiceLibraryActivity.class).putExtra("type", 2)).setup().get();
        int before = ((GridView) library.findViewById(R.id.dynamic_grid)).getAdapter().getCount();
        library.findViewById(R.id.btn_add).performClick();
        Intent add = shadowOf(library).getNextStartedActivity();
        TtsAddVoiceToLibraryActivity screen = Robolectric.buildActivity(TtsAddVoiceToLibraryActivity.class, add).setup().get();
        ((EditText) screen.findViewById(R.id.edit_content_title)).setText("倒车入库");
        ((EditText) screen.findViewById(R.id.edit_content)).setText("请注意后视镜");

        screen.findViewById(R.id.btn_generation).performClick(); // the TTS stand-in reports the start, which closes the progress
        await(() -> !ShadowDialog.getLatestDialog().isShowing(), "the preview to start");

        screen.findViewById(R.id.title_bar).findViewById(R.id.rightText).performClick();
        await(screen::isFinishing, "the save");

        assertEquals(before + 1, ((GridView) library.findViewById(R.id.dynamic_grid)).getAdapter().getCount());
        VoiceBean saved = new VoiceDao(context).findListByType(2).get(before);
        assertEquals("请注意后视镜", saved.getContent());
        ApiResponse server = call((ApiClient.ResultCallback<ApiResponse> c) -> VoiceApi.getVoiceData(context, AppPrefs.getLogin(context), c));
        assertTrue(server.getJson().toString().contains("\"lid\":\"" + saved.getLid() + "\""));
    }

    @Test
    public void emptyVoiceIsNotSent() {
        TtsAddVoiceToLibraryActivity screen = Robolectric.buildActivity(TtsAddVoiceToLibraryActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edit_content_title)).setText("  ");
        screen.findViewById(R.id.title_bar).findViewById(R.id.rightText).performClick();
        assertEquals(context.getString(R.string.missing_data), ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());
    }
}
