/*
 * Edits an existing voice line's title and its list of voice stops, then saves the line to the
 * server. onCreate binds the views, and initListeners creates the list and adapter before
 * refreshPlans fills them. Adding a stop hands the line to TtsAddToLineActivity, and the list is
 * rebuilt from the line it returns. Saving sends the title and the plans as Gson JSON through
 * updateVoiceLine. On success it updates VoiceLineDao, posts a VoiceLineRefreshEvent and returns
 * the line as the result.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.prefs.AppPrefs;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.rendatro.ui.component.TitleBar;
import com.google.gson.Gson;
import com.qx.coach.R;
import com.qx.coach.adapter.VoiceBroadcastAdapter;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.bean.VoiceBroadcastBean;
import com.qx.coach.bean.VoiceLineBean;
import com.qx.coach.db.VoiceDao;
import com.qx.coach.db.VoiceLineDao;
import com.qx.coach.event.VoiceLineRefreshEvent;
import com.qx.coach.net.api.VoiceApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.LogUtil;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class TtsChangeVoiceBroadcastActivity extends BaseActivity implements VoiceBroadcastAdapter.VoiceLineListener{
    private Activity activity;
    private TitleBar titleBar;
    private EditText titleInput;
    private ListView broadcastListView;
    private ArrayList<VoiceBroadcastBean> broadcastList;
    private VoiceBroadcastAdapter broadcastAdapter;
    private VoiceLineBean voiceLine;
    private Button addButton;

    /**
     * Uses request code 1. On a save the caller receives result -1 with the saved line under
     * "data".
     */
    public static void start(Activity activity, VoiceLineBean voiceLineBean) {
        Intent intent = new Intent(activity, TtsChangeVoiceBroadcastActivity.class);
        intent.putExtra("data", voiceLineBean);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.ac_tts_change_voice_broadcast);
        voiceLine=(VoiceLineBean) getIntent().getSerializableExtra("data");
        bindViews();
        initListeners();
        refreshPlans();
    }

    private void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        broadcastListView = (ListView) findViewById(R.id.listview_voice_broadcast);
        addButton = (Button) findViewById(R.id.btn_add_broadcast);
        titleInput = (EditText) findViewById(R.id.edit_voice_broadcast_title);
    }

    /**
     * Clears and refills the same list object the adapter holds, then notifies the adapter.
     * Assigning a new list to broadcastList would leave the adapter showing the old one. Entries
     * follow plan order, and each voice is looked up in VoiceDao by lid.
     */
    private void refreshPlans() {
        broadcastList.clear();
        VoiceDao voiceDao = new VoiceDao(activity);
        for (int i = 0; i < voiceLine.getPlans().size(); i++) {
            VoiceLineBean.PlansBean plansBean = voiceLine.getPlans().get(i);
            VoiceBroadcastBean voiceBroadcastBean = new VoiceBroadcastBean();
            voiceBroadcastBean.setPlansBean(plansBean);
            voiceBroadcastBean.setVoiceBean(voiceDao.findByLid(plansBean.getLid()));
            broadcastList.add(voiceBroadcastBean);
        }
        broadcastAdapter.notifyDataSetChanged();
    }

    private void initListeners() {
        titleBar.setRightText(getString(R.string.save));
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.leftImage:
                        finish();
                        break;
                    case R.id.rightText:
                        // A title made only of spaces counts as empty and blocks the save.
                        if(titleInput.getText().toString().trim().isEmpty()){
                            showToast(getString(R.string.hint_voice_line_title));
                        }else {
                            // The plans are sent as a single JSON string that Gson builds from the
                            // current plan list.
                            String plans=new Gson().toJson((voiceLine.getPlans()));
                            LogUtil.logError("TtsChangeVoiceBroadcastActivity",plans);
                            showProgressDialog(getString(R.string.saving),false);
                            // The new title is written into voiceLine before the request, so it
                            // stays in memory even if the save fails.
                            voiceLine.setTitle(titleInput.getText().toString().trim());
                            updateLine(voiceLine.getType(), voiceLine.getPid(), titleInput.getText().toString().trim(),plans);
                        }

                        break;
                }
            }
        });
        // broadcastList and the adapter are created here, which is why refreshPlans can only run
        // after this method.
        titleInput.setText(voiceLine.getTitle());
        broadcastList = new ArrayList<>();
        // The adapter gets the row layout without a delete control, and this activity as its
        // VoiceLineListener.
        broadcastAdapter = new VoiceBroadcastAdapter(activity, broadcastList, R.layout.view_voice_broadcast_no_delete, voiceLine, this);
        broadcastListView.setAdapter(broadcastAdapter);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current line on. The line that comes back is handled in
                // onActivityResult.
                TtsAddToLineActivity.startForResult(TtsChangeVoiceBroadcastActivity.this, voiceLine.getType(), voiceLine);
            }
        });
        broadcastListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * pid identifies the line on the server, and type and title are sent along with the plan JSON.
     */
    private void updateLine(int type, final String pid, final String title, String plans) {
        LoginBean bean = AppPrefs.getLogin(activity);

        VoiceApi.saveLine(activity, pid, type, title,plans, bean, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {

                if (response.isSuccess()) {
                    VoiceLineDao voiceLineDao=new VoiceLineDao(activity);
                    // The local row is updated only after the server accepts the change.
                    voiceLineDao.update(voiceLine);
                    EventBus.getDefault().post(new VoiceLineRefreshEvent());
                    Intent intent = new Intent();
                    intent.putExtra("data",voiceLine);
                    setResult(-1,intent);
                    finish();
                    showToast(getString(R.string.saved));
                } else {
                    showToast(response.getMsg());
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError() {
                dismissLoadingDialog();
                showToast(getString(R.string.net_work_error));
            }
        });


    }



    @Override
    public void onItemDelete(int position) {
        LogUtil.logError("TtsChangeVoiceBroadcastActivity","ds");
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK (-1) is handled. The returned line replaces voiceLine
        // entirely, in the adapter too, but the save still reads the title from titleInput.
        if(requestCode==1){
            if(resultCode==-1){
                voiceLine=(VoiceLineBean) data.getSerializableExtra("data");
                broadcastAdapter.setVoiceLine(voiceLine);
                refreshPlans();
                LogUtil.logError("TtsChangeVoiceBroadcastActivity",voiceLine.getTitle());
            }

        }
    }
}
