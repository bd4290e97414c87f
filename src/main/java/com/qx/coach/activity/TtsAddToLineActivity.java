/*
 * Reuses the line-setting screen to add voice points to an existing line. The line passed in is
 * turned into broadcasts by looking up each plan's voice through VoiceDao, and each one gets a
 * marker with its 1-based number. Tapping a voice in the grid records it at the current
 * coordinates, appends it to the line's plans and to broadcasts, speaks it and adds the next
 * numbered marker. One title bar id returns the line as the result; the other just finishes.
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

public class TtsAddToLineActivity extends TtsSetLineActivity {
    /**
     * Kept parallel to lineBean.getPlans(): same order and one entry per plan, so a marker's
     * number is its position here plus one.
     */
    private ArrayList<VoiceBroadcastBean> broadcasts;
    private Context context7;
    private VoiceLineBean lineBean;

    public static void startForResult(Activity activity, int type, VoiceLineBean lineBean) {
        Intent intent = new Intent(activity, TtsAddToLineActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("data", lineBean);
        activity.startActivityFromChild(activity, intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context7 = this;
        // Must be read before loadBroadcasts, which walks its plans.
        lineBean = (VoiceLineBean) getIntent().getSerializableExtra("data");
        loadBroadcasts();
        showBroadcastList();
        locationLayout.setVisibility(View.GONE);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a GPS signal there are no coordinates to store, so the tap is refused
                // with both a spoken and a shown message.
                if (!hasGpsSignal) {
                    ttsPlayer.speak(getString(R.string.gps_signal_none));
                    showToast(getString(R.string.gps_signal_none));
                    return;
                }
                VoiceLineBean.PlansBean plansBean = new VoiceLineBean.PlansBean();
                plansBean.setLid(voiceBeans.get(position).getLid());
                plansBean.setDim(String.valueOf(latitude));
                plansBean.setLon(String.valueOf(longitude));
                // Added to the line's plans and to broadcasts in the same step, so the two lists
                // keep the same order and length.
                lineBean.getPlans().add(plansBean);
                VoiceBroadcastBean broadcastBean = new VoiceBroadcastBean();
                broadcastBean.setPlansBean(plansBean);
                broadcastBean.setVoiceBean(voiceBeans.get(position));
                broadcasts.add(broadcastBean);
                ttsPlayer.speak(voiceBeans.get(position).getContent());
                ttsPlayer.speak(getString(R.string.voice_point_added));
                // broadcasts.size() after the add is the new 1-based number. For example, the
                // third point added is labelled "3." plus its title.
                addMarker(1, broadcasts.size() + "." + broadcastBean.getVoiceBean().getTitle(), Double.valueOf
                        (broadcastBean.getPlansBean().getDim()), Double.valueOf(broadcastBean.getPlansBean().getLon
                        ()));
            }
        });

        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.leftImage) {
                    finish();
                } else if (id == R.id.rightText) {
                    Intent intent = new Intent();
                    intent.putExtra("data", lineBean);
                    // The returned line includes every plan added by taps during this visit.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void loadBroadcasts() {
        broadcasts = new ArrayList<>();
        VoiceDao voiceDao = new VoiceDao(context7);
        for (int i = 0; i < lineBean.getPlans().size(); i++) {
            VoiceLineBean.PlansBean plansBean = lineBean.getPlans().get(i);
            VoiceBroadcastBean broadcastBean = new VoiceBroadcastBean();
            broadcastBean.setPlansBean(plansBean);
            // findByLid supplies the voice for each stored plan, and showBroadcastList reads its
            // title right after.
            broadcastBean.setVoiceBean(voiceDao.findByLid(plansBean.getLid()));
            broadcasts.add(broadcastBean);
        }
    }

    private void showBroadcastList() {
        for (int i = 0; i < broadcasts.size(); i++) {
            VoiceBroadcastBean broadcastBean = broadcasts.get(i);
            // Numbers start at 1, matching the numbers given to points added later by a tap.
            addMarker(1, (i + 1) + "." + broadcastBean.getVoiceBean().getTitle(), Double.valueOf(broadcastBean
                    .getPlansBean().getDim()), Double.valueOf(broadcastBean.getPlansBean().getLon()));
        }
    }
}
