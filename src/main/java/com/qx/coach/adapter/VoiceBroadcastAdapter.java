/*
 * Shows the voice plans of one voice line as rows, each with an icon, a title, a delete button and
 * an edit button. Deleting removes the plan from both the adapter's list and the line's plan list,
 * then tells the VoiceLineListener; editing opens the line-change screen for that plan's index.
 */
package com.qx.coach.adapter;

import com.qx.coach.utils.AppUtils;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.activity.TtsChangeLineActivity;
import com.qx.coach.adapter.base.BaseListAdapter;
import com.qx.coach.adapter.base.CommonViewHolder;
import com.qx.coach.bean.VoiceBroadcastBean;
import com.qx.coach.bean.VoiceLineBean;

import java.util.List;

public class VoiceBroadcastAdapter extends BaseListAdapter<VoiceBroadcastBean> {

    private Activity activity;
    private VoiceLineBean voiceLine;
    private VoiceLineListener listener;

    public VoiceBroadcastAdapter(Activity context, List<VoiceBroadcastBean> items, int layoutId, VoiceLineBean voiceLine, VoiceLineListener listener) {
        super(context, items, layoutId);
        this.activity = context;
        this.voiceLine = voiceLine;
        this.listener = listener;
    }

    @Override
    public void convert(CommonViewHolder holder, VoiceBroadcastBean item, final int position) {
        TextView iconView = (TextView) holder.findView(R.id.tv_desc);
        AppUtils.bindVoiceBackground(activity, iconView, item.getVoiceBean());
        holder.setText2(R.id.btn_voice_title, item.getVoiceBean().getTitle());


        holder.findView(R.id.btn_delete_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's items and voiceLine.getPlans() lose the entry at the same index,
                // so the two lists must stay aligned one-to-one or the wrong plan is dropped.
                items.remove(position);
                voiceLine.getPlans().remove(position);
                // Redrawing rebinds every row, giving the remaining rows their new positions
                // before another click captures one.
                notifyDataSetChanged();
                listener.onItemDelete(position);
            }
        });
        holder.findView(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TtsChangeLineActivity.startForChange(activity, voiceLine.getType(), voiceLine, position);
            }
        });
    }

    public void setVoiceLine(VoiceLineBean voiceLine) {
        this.voiceLine = voiceLine;
    }

    public interface VoiceLineListener {
        void onItemDelete(int position);
    }
}
