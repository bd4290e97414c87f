/*
 * Shows the stored voice prompts of one type in a reorderable grid, plays a prompt on tap, and
 * offers edit and delete through a bottom menu. The type comes from the intent, defaulting to 2,
 * and selects both the title and which VoiceDao rows loadVoices reads. editMode splits behaviour:
 * outside it, taps play and long presses open the menu; inside it, long presses start a drag.
 * Deletion goes to the server first and changes the local database and grid only on success.
 * Library-changed events reload from the database, and playback-complete events clear the
 * highlight.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.prefs.AppPrefs;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.beizi.ad.R;
import com.rendatro.ui.component.TitleBar;
import com.qx.coach.adapter.VoiceGridAdapter;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.bean.VoiceBean;
import com.qx.coach.db.VoiceDao;
import com.qx.coach.dialog.BottomMenuDialog;
import com.qx.coach.event.VoiceLibraryChangedEvent;
import com.qx.coach.event.TtsPlayEndEvent;
import com.qx.coach.net.api.VoiceApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.tts.TtsPlayer;
import com.qx.coach.utils.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.askerov.dynamicgrid.DynamicGridView;

public class TtsVoiceLibraryActivity extends BaseActivity implements BottomMenuDialog.VoiceActionListener {
    private DynamicGridView gridView;
    private VoiceGridAdapter voiceAdapter;
    /**
     * Backing list handed to the adapter constructor; positions from grid callbacks index into it.
     */
    private ArrayList<VoiceBean> voices;
    private TtsPlayer voicePlayer;
    private TitleBar titleBar;
    private Context context;
    private Button addButton;
    private Button editButton;
    /**
     * Read from the "type" extra, defaulting to 2. A value of 2 shows the warning title and any
     * other value shows the common title.
     */
    private int voiceType;
    /**
     * Toolbar state set by the edit and done buttons, kept separately from the grid's own drag
     * state.
     */
    private boolean editMode = false;
    private Button doneButton;
    private BottomMenuDialog actionDialog;
    private LinearLayout normalToolbar;
    private LinearLayout editToolbar;

    public static void start(Context context, int voiceType) {
        Intent intent = new Intent(context, TtsVoiceLibraryActivity.class);
        intent.putExtra("type", voiceType);
        context.startActivity(intent);
    }

    /**
     * Shows a non-cancelable progress dialog, then asks VoiceApi to delete lid for the current
     * login. On a successful response, the entry at position is removed from VoiceDao and from the
     * adapter; otherwise the server's message is shown. The dialog is dismissed on every outcome,
     * including network errors.
     */
    private void deleteVoice(String lid, int position) {
        showProgressDialog(getString(R.string.deleting), false);
        LoginBean loginBean = AppPrefs.getLogin(context);
        VoiceApi.delete(context, lid, 1, loginBean, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.isSuccess()) {
                    VoiceDao dao = new VoiceDao(context);
                    dao.deleteByLid(voices.get(position));
                    voiceAdapter.removeItem(voices.get(position));
                } else {
                    showToast(response.getMsg());
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError() {
                showToast(getString(R.string.error_internet));
                dismissLoadingDialog();
            }
        });
    }


    private void findViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        addButton = (Button) findViewById(R.id.btn_add);
        editButton = (Button) findViewById(R.id.btn_edit);
        doneButton = (Button) findViewById(R.id.btn_done);
        normalToolbar = (LinearLayout) findViewById(R.id.ll_normal_toolbar);
        editToolbar = (LinearLayout) findViewById(R.id.ll_edit_toolbar);
    }

    /**
     * Replaces voices with every database row of voiceType and hands the list to the adapter.
     * Clearing first prevents duplicates when a change event triggers a reload.
     */
    private void loadVoices() {
        VoiceDao voiceDao = new VoiceDao(context);
        voices.clear();
        voices.addAll(voiceDao.findListByType(voiceType));
        voiceAdapter.clear();
        voiceAdapter.setItems(voices);
    }

    private void setupViews() {
        titleBar.setTitleWithColor(voiceType == 2 ? getString(R.string.warning) : getString(R.string.common), R.color.white);
        titleBar.setActivity(this);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the toolbars and enables dragging; long presses now start drags instead of
                // opening the menu.
                normalToolbar.setVisibility(View.GONE);
                editToolbar.setVisibility(View.VISIBLE);
                gridView.setEditModeEnabled(true);
                editMode = true;
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops speech before opening the add screen. The new prompt reaches this grid
                // through VoiceLibraryChangedEvent, which reloads it.
                voicePlayer.stop();
                TtsAddVoiceToLibraryActivity.start(context, voiceType);
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalToolbar.setVisibility(View.VISIBLE);
                editToolbar.setVisibility(View.GONE);
                gridView.setEditModeEnabled(false);
                editMode = false;
            }
        });

        gridView = (DynamicGridView) findViewById(R.id.dynamic_grid);
        voices = new ArrayList<>();
        voiceAdapter = new VoiceGridAdapter(TtsVoiceLibraryActivity.this, voices, getResources().getInteger(R.integer.column_count));
        gridView.setAdapter(voiceAdapter);

        gridView.setEditModeEnabled(false);
        // A drop ends the grid's drag state, but editMode and the edit toolbar stay. Another long
        // press starts a new drag until done is pressed.
        gridView.setOnDropListener(new DynamicGridView.OnDropListener() {
            @Override
            public void onActionDrop() {
                gridView.stopEditMode();
            }
        });

        gridView.setOnDragListener(new DynamicGridView.OnDragListener() {
            @Override
            public void onDragPositionsChanged(int originalPosition, int currentPosition) {
                LogUtil.logDebug("TtsVoiceLibraryActivity", String.format("drag item position changed from %d to %d", originalPosition, currentPosition));
            }

            @Override
            public void onDragStarted(int position) {
                LogUtil.logDebug("TtsVoiceLibraryActivity", "drag started at position " + position);
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                //是否编辑状态不一样
                if (editMode) {
                    // In edit mode the long-pressed cell is handed to the grid as the item to
                    // drag.
                    gridView.startEditMode(position);
                } else {
                    showItemMenu(position);
                }
                // Returning true consumes the long press, so the click listener does not also play
                // the item.
                return true;
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored in edit mode. Otherwise the prompt plays from the start, and
                // its cell stays highlighted until TtsPlayEndEvent clears it.
                if (!editMode) {
                    voicePlayer.stop();
                    voicePlayer.speak(voices.get(position).getContent());
                    voiceAdapter.setSelectedPosition(position);
                    voiceAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * The dialog is created once and reused, with this activity as its listener. The first
     * argument tells it whether the item's isTemp equals 1, and position is handed back through
     * onFirstClick or onSecondClick.
     */
    private void showItemMenu(int position) {
        if (actionDialog == null) {
            actionDialog = new BottomMenuDialog(this);
            actionDialog.setListener(this);
        }
        actionDialog.showMenu(voices.get(position).getIsTemp() == 1, position);
    }

    @Override
    public void onSecondClick(View v, int position) {
        // The menu's second action deletes the item at the position the menu was opened for.
        deleteVoice(voices.get(position).getLid(), position);
    }

    @Override
    public void onFirstClick(View v, int position) {
        // The menu's first action opens the editor for that voice; changes come back through
        // VoiceLibraryChangedEvent.
        TtsChangeVoiceForLibraryActivity.start(context, voiceType, voices.get(position));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.activity_tts_library);
        EventBus.getDefault().register(this);
        voiceType = getIntent().getIntExtra("type", 2);
        findViews();
        // setupViews creates voices and the adapter, so it must run before loadVoices.
        setupViews();
        // Storage is prepared before the player is created.
        TtsPlayer.prepareAssets(this);
        voicePlayer = new TtsPlayer(this);
        loadVoices();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        voicePlayer.stop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads the grid whenever another screen reports a change to the library.
     */
    public void onEventMainThread(VoiceLibraryChangedEvent event) {
        loadVoices();
    }

    /**
     * Clears the highlight set by a tap once the speech ends.
     */
    public void onEventMainThread(TtsPlayEndEvent event) {
        voiceAdapter.setSelectedPosition(-1);
        voiceAdapter.notifyDataSetChanged();
        LogUtil.logError("TtsVoiceLibraryActivity", "sdafdsg");
    }
}
