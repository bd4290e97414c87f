/*
 * Shows the locally stored voice lines for one type in a grid and lets the user play a line, open
 * the library or line-setting screens, or delete lines. The type is the int `mode` given to
 * newInstance. onCreateView reads the mode, binds the views, wires the listeners in initView and
 * fills voiceLines from VoiceLineDao. A VoiceLineRefreshEvent on the EventBus refills the same
 * list. A long press enters an editing state that swaps the normal bar for the delete bar, and
 * each item's isShowDelete flag marks it for deletion. The delete button sends the marked pids to
 * the server and, on success, removes them from the database and the list.
 */
package com.qx.coach.fragment;

import com.qx.coach.utils.prefs.AppPrefs;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.adapter.VoiceLineAdapter;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.activity.TtsSetLineActivity;
import com.qx.coach.activity.TtsVoiceBroadcastActivity;
import com.qx.coach.activity.TtsVoiceLibraryActivity;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.bean.VoiceLineBean;
import com.qx.coach.db.VoiceLineDao;
import com.qx.coach.event.VoiceLineRefreshEvent;
import com.qx.coach.fragment.base.BaseFragment;
import com.qx.coach.net.api.VoiceApi;
import com.qx.coach.net.response.ApiClient.ResultCallback;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.LogUtil;

import java.util.ArrayList;

public class TtsMainFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Set to the hosting activity in onCreateView, and used for the DAO, the API calls and
     * starting activities.
     */
    private Context context;
    private RelativeLayout libraryLayout;
    private GridView voiceGrid;
    /**
     * Type read from the arguments. A value of 2 selects the custom title texts and any other
     * value the cheats texts; it is also the type passed to listByType and to the two activities.
     */
    private int mode;
    private static String TYPE_KEY = "type";
    private TextView titleText;
    private TextView subtitleText;
    private VoiceLineAdapter voiceLineAdapter;
    private Button setLineButton;
    private ArrayList<VoiceLineBean> voiceLines;
    /**
     * True while the delete bar is shown. It decides whether a tap toggles an item's mark or opens
     * the broadcast screen.
     */
    private boolean editing = false;
    private LinearLayout normalBar;
    private LinearLayout deleteBar;
    private LinearLayout deleteButton;

    private void initView() {
        // For example, mode 2 gives custom_title and custom_text_title, while mode 1 gives
        // cheats_title and cheats_text_title.
        String s = mode == 2 ? getString(R.string.custom_title) : getString(R.string.cheats_title);
        titleText.setText(s);
        String st = mode == 2 ? getString(R.string.custom_text_title) : getString(R.string.cheats_text_title);
        subtitleText.setText(st);
        libraryLayout.setOnClickListener(this);
        setLineButton.setOnClickListener(this);
//初始化话术
        voiceLines = new ArrayList<>();
        // The adapter keeps this same list instance, so the later clear, addAll and remove calls
        // on voiceLines, followed by notifyDataSetChanged, are what refresh the grid.
        voiceLineAdapter = new VoiceLineAdapter(context, voiceLines, R.layout.item_gv_voice_line);
        voiceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While editing, a tap flips the item's mark. When the last mark is cleared the
                // fragment leaves editing and restores the normal bar, so the delete bar is not
                // left showing with nothing marked.
                if (editing) {
                    voiceLines.get(position).setIsShowDelete((!voiceLines.get(position).isShowDelete()));
                    voiceLineAdapter.notifyDataSetChanged();
                    if (!hasCheckedItems()) {
                        deleteBar.setVisibility(View.GONE);
                        normalBar.setVisibility(View.VISIBLE);
                        editing = false;
                    }
                } else {
                    // Outside editing, a tap opens the broadcast screen for the tapped line.
                    TtsVoiceBroadcastActivity.start(context, voiceLines.get(position));
                }
            }
        });
        voiceGrid.setAdapter(voiceLineAdapter);
        voiceGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press only acts outside editing: it marks the pressed item and returns
                // true so the event is consumed. While editing it returns false and leaves the
                // press unhandled here.
                if (!editing) {
                    deleteBar.setVisibility(View.VISIBLE);
                    normalBar.setVisibility(View.GONE);
                    voiceLines.get(position).setIsShowDelete(true);
                    voiceLineAdapter.notifyDataSetChanged();
                    editing = true;
                    return true;
                }
                return false;
            }
        });

        deleteButton.setOnClickListener(this);
    }

    /**
     * global_pids is the comma-joined pid string built in onClick; 2 is passed as a fixed argument
     * to the API.
     */
    private void deleteVoiceLines(String global_pids) {
        LoginBean loginBean = AppPrefs.getLogin(context);
        VoiceApi.delete(context, global_pids, 2, loginBean, new ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                // The loop runs backwards so that remove(i) does not shift entries still to be
                // visited. For example, with size 3 and marks at 1 and 2, index 2 is removed
                // first, then index 1, and both are caught.
                if (apiResponse.isSuccess()) {
                    VoiceLineDao voiceLineDao = new VoiceLineDao(context);
                    for (int i = voiceLines.size() - 1; i > -1; i--) {
                        if (voiceLines.get(i).isShowDelete()) {
                            // The database row is deleted together with the list entry so that a
                            // later reloadVoiceLines does not bring it back.
                            voiceLineDao.deleteByPid(voiceLines.get(i));
                            voiceLines.remove(i);
                        }
                    }
                    voiceLineAdapter.notifyDataSetChanged();
                    normalBar.setVisibility(View.VISIBLE);
                    deleteBar.setVisibility(View.GONE);
                    editing = false;
                } else {
                    ((BaseActivity) getActivity()).dismissLoadingDialog();
                }
                ((BaseActivity) getActivity()).dismissLoadingDialog();
            }

            // On a network failure the marks and the editing state stay as they were, so the user
            // can press delete again.
            @Override
            public void onError() {
                ((BaseActivity) getActivity()).showToast(getString(R.string.toast_error_network_reqeust));
                ((BaseActivity) getActivity()).dismissLoadingDialog();
            }
        });
    }


    private void bindViews(View view) {
        libraryLayout = view.findViewById(R.id.rl_background_voice_library);
        voiceGrid = view.findViewById(R.id.gv_voice_library);
        titleText = view.findViewById(R.id.tv_title);
        subtitleText = view.findViewById(R.id.tv_subtitle);
        setLineButton = view.findViewById(R.id.btn_set_custom_line);
        normalBar = view.findViewById(R.id.ll_normal_bar);
        deleteBar = view.findViewById(R.id.ll_delete_bar);
        deleteButton = view.findViewById(R.id.ll_delete_lines);
    }

    /**
     * Returns true as soon as one marked item is found, and false for an empty list.
     */
    private boolean hasCheckedItems() {
        boolean check = false;
        for (int i = 0; i < voiceLines.size(); i++) {
            if (voiceLines.get(i).isShowDelete()) {
                check = true;
                break;
            }
        }
        return check;
    }

    /**
     * Refills the list in place rather than replacing it, because the adapter holds this instance.
     * Called on creation and on each refresh event.
     */
    private void reloadVoiceLines() {
        voiceLines.clear();
        VoiceLineDao voiceLineDao = new VoiceLineDao(context);
        voiceLines.addAll(voiceLineDao.listByType(mode));
        voiceLineAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the mode in the arguments under TYPE_KEY so it is there when onCreateView reads it,
     * including after the fragment is recreated.
     */
    public static TtsMainFragment newInstance(int mode) {
        TtsMainFragment fragment = new TtsMainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, mode);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_background_voice_library:
                TtsVoiceLibraryActivity.start(context, mode);
                break;
            case R.id.btn_set_custom_line:
                TtsSetLineActivity.start(context, mode);
                break;
            case R.id.ll_delete_lines:
                // A comma is added only once the buffer already holds a pid. For example, marked
                // pids 5 then 9 give "5,9".
                StringBuffer deleteVoiceLineIds = new StringBuffer();
                for (int i = 0; i < voiceLines.size(); i++) {
                    if (voiceLines.get(i).isShowDelete()) {
                        if (!deleteVoiceLineIds.toString().isEmpty()) deleteVoiceLineIds.append(",");
                        deleteVoiceLineIds.append(voiceLines.get(i).getPid());
                    }
                }
                ((BaseActivity) getActivity()).showProgressDialog(getString(R.string.loading), false);
                // The progress dialog opened just above is closed by the request's callbacks.
                deleteVoiceLines(deleteVoiceLineIds.toString());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.logError("TtsMainFragment", "onCreateView");
        context = getActivity();
        // Registers for onEventMainThread delivery, and is paired with the unregister in
        // onDestroy.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
        // Requires arguments, so the fragment must be created through newInstance.
        mode = getArguments().getInt(TYPE_KEY);
        View view = inflater.inflate(R.layout.fragment_tts_main, container, false);
        bindViews(view);
        initView();
        // Must run after initView, because it calls notifyDataSetChanged on the adapter created
        // there.
        reloadVoiceLines();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread by EventBus because of the method name, so the list and adapter
     * are touched on the UI thread.
     */
    public void onEventMainThread(VoiceLineRefreshEvent event) {
        reloadVoiceLines();
    }

}
