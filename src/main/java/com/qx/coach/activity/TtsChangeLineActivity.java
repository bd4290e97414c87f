/*
 * Lets the user move one stop of a voice line to the current position and give it another voice,
 * with every stop drawn as a map marker. onCreate first runs the TtsSetLineActivity setup. It then
 * pairs each plan with its stored voice in loadBroadcasts, draws the markers with showPlans and
 * replaces the grid's item handler. All changes are made on the deserialized VoiceLineBean, which
 * goes back to the caller as "data" when the title bar's right text is tapped.
 */
package com.qx.coach.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.qx.coach.R;
import com.qx.coach.bean.VoiceBroadcastBean;
import com.qx.coach.bean.VoiceLineBean;
import com.qx.coach.db.VoiceDao;

import java.util.ArrayList;

public class TtsChangeLineActivity extends TtsSetLineActivity {
    private ArrayList<VoiceBroadcastBean> broadcastList;
    private Context context;
    private VoiceLineBean voiceLine;
    private int changeIndex;
    /**
     * Uses request code 1. numberForChange is the zero-based index of the plan being edited.
     */
    public static void startForChange(Activity activity, int type, VoiceLineBean voiceLineBean, int numberForChange){
        Intent intent = new Intent(activity,TtsChangeLineActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("data",voiceLineBean);
        intent.putExtra("numberForChange",numberForChange);
        activity.startActivityForResult(intent,1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        voiceLine=(VoiceLineBean) getIntent().getSerializableExtra("data");
        // Defaults to 0. It must be a valid plan index, because showPlans and the click handler
        // call get with it.
        changeIndex=getIntent().getIntExtra("numberForChange",0);
        loadBroadcasts();
        showPlans(changeIndex);
        locationLayout.setVisibility(View.GONE);
        // AdapterView holds one item listener, so this replaces any listener the parent class set.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (hasGpsSignal) {
                    // Only the edited plan changes: its lid points to the chosen voice, and its
                    // coordinates become the current latitude and longitude, stored as strings.
                    voiceLine.getPlans().get(changeIndex).setLid(voiceBeans.get(position).getLid());
                    voiceLine.getPlans().get(changeIndex).setDim(String.valueOf(latitude));
                    voiceLine.getPlans().get(changeIndex).setLon(String.valueOf(longitude));
                    broadcastList.get(changeIndex).setPlansBean(voiceLine.getPlans().get(changeIndex));
                    broadcastList.get(changeIndex).setVoiceBean(voiceBeans.get(position));
                    // The chosen voice's text is spoken first, then a confirmation string.
                    ttsPlayer.speak( voiceBeans.get(position).getContent());
                    ttsPlayer.speak(getString(R.string.rou_de_ding));
                    // The map is cleared and every marker is redrawn, so the edited stop shows its
                    // new title and position.
                    aMap.clear();
                    showPlans(changeIndex);
                } else {
                    ttsPlayer.speak(getString(R.string.select_on_void));
                    showToast(getString(R.string.select_on_void));
                }
            }
        });

        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.leftImage:
                        finish();
                        break;
                    case R.id.rightText:
                        Intent intent = new Intent();
                        intent.putExtra("data",voiceLine);
                        // Returns RESULT_OK (-1) with the edited line under "data". Leaving
                        // through the left text returns no data.
                        setResult(-1,intent);
                        finish();
                        break;
                }
            }
        });
    }

    /**
     * Builds one VoiceBroadcastBean per plan, in plan order, so list index i matches plan index i.
     * Each voice is looked up locally by the plan's lid.
     */
    private void loadBroadcasts(){
        broadcastList = new ArrayList<>();
        VoiceDao voiceDao = new VoiceDao(context);
        for (int i = 0; i < voiceLine.getPlans().size(); i++) {
            VoiceLineBean.PlansBean plansBean = voiceLine.getPlans().get(i);
            VoiceBroadcastBean voiceBroadcastBean = new VoiceBroadcastBean();
            voiceBroadcastBean.setPlansBean(plansBean);
            voiceBroadcastBean.setVoiceBean(voiceDao.findByLid(plansBean.getLid()));
            broadcastList.add(voiceBroadcastBean);
        }
    }

    /**
     * Adds a kind-1 marker for every other stop and a kind-2 marker for the edited one. Each is
     * labelled with its 1-based position and voice title, so index 0 gives "1.<title>". The dim
     * and lon strings are parsed with Double.valueOf.
     */
    private void showPlans(int number) {

        for (int i = 0; i < broadcastList.size(); i++) {
            if (i != number) {
                VoiceBroadcastBean voiceBroadcastBean = broadcastList.get(i);
                addMarker(1, (i + 1) + "." + voiceBroadcastBean.getVoiceBean().getTitle(), Double.valueOf(voiceBroadcastBean.getPlansBean().getDim()), Double.valueOf(voiceBroadcastBean.getPlansBean().getLon()));
            }
        }

        VoiceBroadcastBean voiceBroadcastBean = broadcastList.get(number);
        addMarker(2, (number + 1) + "." + voiceBroadcastBean.getVoiceBean().getTitle(), Double.valueOf(voiceBroadcastBean.getPlansBean().getDim()), Double.valueOf(voiceBroadcastBean.getPlansBean().getLon()));
    }

}
