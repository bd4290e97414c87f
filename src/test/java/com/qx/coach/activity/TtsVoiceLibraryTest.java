/*
 * Exercises voice prompts and voice lines against the backend stub, logged in as 13800000003
 * before each test. Saved data is checked in two places: locally through VoiceDao and
 * VoiceLineDao, and on the server by fetching VoiceApi.getVoiceData and searching its JSON for the
 * saved lid or pid. Screens that record a line first need the voice L11 stored and location
 * permission granted (storeStartVoice), then a simulated GPS fix (gpsFix), before a grid item can
 * be picked. Flows across several screens are chained by hand: each started intent is taken from
 * the shadow and built into the next activity, and results are handed back with receiveResult.
 */
package com.qx.coach.activity;

import static com.qx.coach.LoggedInCoach.await;
import static com.qx.coach.LoggedInCoach.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qx.coach.LoggedInCoach;
import com.qx.coach.R;
import com.qx.coach.backend.BackendStub;
import com.qx.coach.bean.VoiceBean;
import com.qx.coach.bean.VoiceLineBean;
import com.qx.coach.db.VoiceDao;
import com.qx.coach.db.VoiceLineDao;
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

/** The voice library and lines: a voice prompt written, previewed by TTS and saved; a line recorded on the map; both in coach.db and on the server. */
@RunWith(RobolectricTestRunner.class)
public class TtsVoiceLibraryTest {
    private BackendStub backend;
    /**
     * The application context, shared by the DAOs, AppPrefs and the API calls, so that all of them
     * see the same coach.db and login.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        backend = LoggedInCoach.startBackend();
        context = RuntimeEnvironment.getApplication();
        // Login comes after the stub starts, because it needs a server to answer.
        LoggedInCoach.login(context, backend, "13800000003");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void openVoiceBroadcastFromMe() {
        MainMeNewActivity me = Robolectric.setupActivity(MainMeNewActivity.class);
        GridView menu = me.findViewById(R.id.gv_me_menu);
        menu.getAdapter().getView(0, null, menu).performClick(); // 语音播报: the server's voices and lines are stored first
        // A one-element array lets the lambda below store the intent it polled, since a lambda can
        // only capture effectively final locals.
        Intent[] tts = {null};
        // Each getNextStartedActivity call takes the next intent off the queue, so any other
        // started activity is skipped until TtsMainActivity shows up.
        await(() -> (tts[0] = shadowOf(me).getNextStartedActivity()) != null && tts[0].getComponent().getClassName().equals(TtsMainActivity.class.getName()), "the voice screen");
        TtsMainActivity screen = Robolectric.buildActivity(TtsMainActivity.class, tts[0]).setup().get();
        GridView lines = screen.findViewById(R.id.fragment_container).findViewById(R.id.gv_voice_library);
        assertEquals(2, lines.getAdapter().getCount());
        // Three voices of type 2 in coach.db show that the server's voices were stored before the
        // screen opened.
        assertEquals(3, new VoiceDao(context).findListByType(2).size());
        assertEquals("普通班 ", ((TextView) me.findViewById(R.id.tv_class_type)).getText().toString());
    }

    @Test
    public void addVoiceToLibrary() throws Exception {
        TtsVoiceLibraryActivity library = Robolectric.buildActivity(TtsVoiceLibraryActivity.class,
                new Intent(context, TtsVoiceLibraryActivity.class).putExtra("type", 2)).setup().get();
        // The count before the add lets the later check expect exactly one more voice, whatever
        // was already seeded.
        int before = ((GridView) library.findViewById(R.id.dynamic_grid)).getAdapter().getCount();
        library.findViewById(R.id.btn_add).performClick();
        Intent add = shadowOf(library).getNextStartedActivity();
        TtsAddVoiceToLibraryActivity screen = Robolectric.buildActivity(TtsAddVoiceToLibraryActivity.class, add).setup().get();
        ((EditText) screen.findViewById(R.id.edit_content_title)).setText("倒车入库");
        ((EditText) screen.findViewById(R.id.edit_content)).setText("请注意后视镜");

        screen.findViewById(R.id.btn_generation).performClick(); // the TTS stand-in reports the start, which closes the progress
        // The progress dialog opened by the generate button has to close before saving, so the
        // test waits on the latest dialog rather than on a fixed delay.
        await(() -> !ShadowDialog.getLatestDialog().isShowing(), "the preview to start");

        TextView save = screen.findViewById(R.id.title_bar).findViewById(R.id.rightText); // the bar's style shows 保存
        // isShown is true only when the view and all of its ancestors are visible, so this checks
        // that the save action can actually be seen.
        assertTrue(save.isShown() && save.getText().toString().equals(context.getString(R.string.save)));
        save.performClick();
        await(screen::isFinishing, "the save");

        assertEquals(before + 1, ((GridView) library.findViewById(R.id.dynamic_grid)).getAdapter().getCount());
        // The new voice is expected at index before, that is, appended after the voices of type 2
        // already stored.
        VoiceBean saved = new VoiceDao(context).findListByType(2).get(before);
        assertEquals("请注意后视镜", saved.getContent());
        ApiResponse server = call((ApiClient.ResultCallback<ApiResponse> c) -> VoiceApi.getVoiceData(context, AppPrefs.getLogin(context), c));
        // Searching for the exact "lid":"value" pair confirms the server holds this voice without
        // parsing the response.
        assertTrue(server.getJson().toString().contains("\"lid\":\"" + saved.getLid() + "\""));
    }

    /** The server's voice L11 in coach.db, as the "me" tab stores it before opening the TTS screens; location allowed. */
    private void storeStartVoice() {
        VoiceBean start = new VoiceBean();
        start.setLid("L11");
        start.setType(2);
        start.setTitle("倒车入库");
        start.setContent("挂倒挡，看右后视镜");
        new VoiceDao(context).insert(start);
        // The line screens need location permission to take a fix, and storage permission as well.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A GPS fix with 8 satellites, awaited on a line screen. */
    private void gpsFix(TtsSetLineActivity screen) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.95);
        fix.setLongitude(116.48);
        Bundle extras = new Bundle();
        // "satellites" is the extras key a GPS Location carries its satellite count under, and the
        // screen reads it from there.
        extras.putInt("satellites", 8);
        fix.setExtras(extras);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The count appearing in tvCount shows that the screen received the fix, which the grid
        // pick needs.
        await(() -> "8".contentEquals(((TextView) screen.findViewById(R.id.tvCount)).getText()), "a GPS fix");
    }

    @Test
    public void recordLine() throws Exception {
        storeStartVoice();
        TtsSetLineActivity screen = Robolectric.buildActivity(TtsSetLineActivity.class,
                new Intent(context, TtsSetLineActivity.class).putExtra("type", 2)).setup().get();
        gpsFix(screen);
        GridView voices = screen.findViewById(R.id.gridview);
        // Picks grid position 0, which the assertion below expects to be the stored voice L11.
        voices.performItemClick(null, 0, 0);
        ((EditText) screen.findViewById(R.id.et_title)).setText("东门路线");
        screen.findViewById(R.id.title_bar).findViewById(R.id.rightText).performClick();
        await(screen::isFinishing, "the line to be saved");

        // findFirst().get() throws if no line has this title, which fails the test when the save
        // did not reach coach.db.
        VoiceLineBean line = new VoiceLineDao(context).listByType(2).stream().filter(l -> "东门路线".equals(l.getTitle())).findFirst().get();
        assertEquals("L11", line.getPlans().get(0).getLid());
        ApiResponse server = call((ApiClient.ResultCallback<ApiResponse> c) -> VoiceApi.getVoiceData(context, AppPrefs.getLogin(context), c));
        assertTrue(server.getJson().toString().contains("\"pid\":\"" + line.getPid() + "\""));
    }

    /** The intent as the platform hands it to the activity it starts: through a Parcel, so its extras arrive as copies. */
    private static Intent handedOver(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The write leaves the read position at the end, so it is rewound to 0; otherwise
        // createFromParcel would read nothing.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void pointAddedToLineIsSavedAfterAStopMoves() throws Exception {
        storeStartVoice();
        VoiceLineBean.PlansBean point = new VoiceLineBean.PlansBean();
        point.setLid("L11");
        point.setDim("39.951");
        point.setLon("116.481");
        VoiceLineBean line = new VoiceLineBean(); // the server's line P11, cut to its first point
        line.setPid("P11");
        line.setType(2);
        line.setTitle("一号场库位");
        // Wrapped in an ArrayList because List.of is immutable, so adding a point would throw
        // UnsupportedOperationException.
        line.setPlans(new java.util.ArrayList<>(java.util.List.of(point)));
        TtsVoiceBroadcastActivity player = Robolectric.buildActivity(TtsVoiceBroadcastActivity.class,
                new Intent(context, TtsVoiceBroadcastActivity.class).putExtra("data", line)).setup().get();
        player.findViewById(R.id.title_bar).findViewById(R.id.rightText).performClick(); // 编辑
        TtsChangeVoiceBroadcastActivity editor = Robolectric.buildActivity(TtsChangeVoiceBroadcastActivity.class, shadowOf(player).getNextStartedActivity()).setup().get();
        editor.findViewById(R.id.btn_add_broadcast).performClick();
        Intent add = shadowOf(editor).getNextStartedActivity();
        // With a parcelled copy, the adder cannot change the editor's line object directly; the
        // editor only sees the new point through the result handed back below.
        TtsAddToLineActivity adder = Robolectric.buildActivity(TtsAddToLineActivity.class, handedOver(add)).setup().get(); // works on a copy of the line
        gpsFix(adder);
        ((GridView) adder.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        adder.findViewById(R.id.title_bar).findViewById(R.id.rightText).performClick(); // 保存
        // Saving finishes the adder at once, so there is nothing to await before its result is
        // read.
        assertTrue(adder.isFinishing());
        // Robolectric does not deliver results between activities built by hand, so the adder's
        // code and intent go to the editor along with the request intent that started it.
        shadowOf(editor).receiveResult(add, shadowOf(adder).getResultCode(), shadowOf(adder).getResultIntent());
        ListView stops = editor.findViewById(R.id.listview_voice_broadcast);
        stops.getAdapter().getView(0, null, stops).findViewById(R.id.btn_edit).performClick(); // then the first stop is moved
        Intent move = shadowOf(editor).getNextStartedActivity();
        TtsChangeLineActivity mover = Robolectric.buildActivity(TtsChangeLineActivity.class, move).setup().get();
        gpsFix(mover);
        ((GridView) mover.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        mover.findViewById(R.id.title_bar).findViewById(R.id.rightText).performClick(); // 保存
        shadowOf(editor).receiveResult(move, shadowOf(mover).getResultCode(), shadowOf(mover).getResultIntent());

        editor.findViewById(R.id.title_bar).findViewById(R.id.rightText).performClick(); // 保存
        await(editor::isFinishing, "the line to be saved");
        ApiResponse server = call((ApiClient.ResultCallback<ApiResponse> c) -> VoiceApi.getVoiceData(context, AppPrefs.getLogin(context), c));
        org.json.JSONArray plans = server.getJson().getJSONObject("response").getJSONArray("voicePlans").getJSONObject(0).getJSONArray("plans");
        // Two plans, the moved first stop and the added point, show that both edits survived the
        // save.
        assertEquals(2, plans.length());
        assertEquals("L11", plans.getJSONObject(1).getString("lid")); // the added point (the seed's second is L12)
    }

    @Test
    public void voiceSettingsAreSaved() throws Exception {
        SetTtsSettingActivity screen = Robolectric.setupActivity(SetTtsSettingActivity.class);
        screen.findViewById(R.id.iv_female).performClick();
        SeekBar speed = screen.findViewById(R.id.seekbar_speed);
        speed.setProgress(speed.getMax()); // the fastest, dragged to the end
        // setProgress from code does not call onStopTrackingTouch, so the listener is invoked by
        // hand to finish the drag the way a touch would.
        shadowOf(speed).getOnSeekBarChangeListener().onStopTrackingTouch(speed);
        screen.findViewById(R.id.title_bar).findViewById(R.id.rightText).performClick(); // 保存
        await(screen::isFinishing, "the settings to be saved");
        assertEquals(1, AppPrefs.getVoiceType(context));
        ApiResponse server = call((ApiClient.ResultCallback<ApiResponse> c) -> VoiceApi.getVoiceData(context, AppPrefs.getLogin(context), c));
        assertEquals("M", server.getJson().getJSONObject("response").getString("voiceType")); // the API's word for voice type 1
        // 语音播报 on the me tab reads the saved speed back; the bar shows it where it was left
        MainMeNewActivity me = Robolectric.setupActivity(MainMeNewActivity.class);
        GridView menu = me.findViewById(R.id.gv_me_menu);
        menu.getAdapter().getView(0, null, menu).performClick();
        Intent[] tts = {null};
        // Waiting for TtsMainActivity to be started means the me tab has finished reading the
        // settings back before the settings screen is reopened.
        await(() -> (tts[0] = shadowOf(me).getNextStartedActivity()) != null && tts[0].getComponent().getClassName().equals(TtsMainActivity.class.getName()), "the settings read back");
        SeekBar again = Robolectric.setupActivity(SetTtsSettingActivity.class).findViewById(R.id.seekbar_speed);
        // A reopened settings screen with the bar at its maximum shows that the fastest speed was
        // kept.
        assertEquals(again.getMax(), again.getProgress());
    }

    @Test
    public void emptyVoiceIsNotSent() {
        // Built with no extras, so the screen has no type or voice to start from.
        TtsAddVoiceToLibraryActivity screen = Robolectric.buildActivity(TtsAddVoiceToLibraryActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edit_content_title)).setText("  ");
        screen.findViewById(R.id.title_bar).findViewById(R.id.rightText).performClick();
        assertEquals(context.getString(R.string.missing_data), ShadowToast.getTextOfLatestToast());
        // Staying open after the warning means the empty voice was never saved.
        assertTrue(!screen.isFinishing());
    }
}
