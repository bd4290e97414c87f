/*
 * Shows the voice plans of one VoiceLineBean with a delete and a change button on each row. Delete
 * removes the entry at that index from both the adapter's items and the line's plan list, redraws,
 * then reports the index. Change opens TtsChangeLineActivity with the line's type, the line and
 * the index.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.activity.TtsChangeLineActivity;
import com.qx.coach.bean.VoiceBroadcastBean;
import com.qx.coach.bean.VoiceLineBean;
import com.qx.coach.utils.AppUtils;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ViewHolder;

import java.util.List;

/**
 * Description 设置声音播报的适配器
 */
public class VoiceBroadcastAdapter extends BaseListAdapter<VoiceBroadcastBean> {

    private Activity activity;
    private VoiceLineBean line;
    private RemoveListener listener;

    public VoiceBroadcastAdapter(Activity activity, List<VoiceBroadcastBean> broadcastBean, int
            layoutId, VoiceLineBean line, RemoveListener listener) {
        super(activity, broadcastBean, layoutId);
        this.activity = activity;
        this.line = line;
        this.listener = listener;
    }

    @Override
    public void convert(ViewHolder holder, VoiceBroadcastBean voiceBroadcastBean, final int i) {
        TextView tv = (TextView) holder.findView(R.id.tv_voice_image);
        // The icon background comes from AppUtils.bindVoiceBackground for the row's VoiceBean.
        AppUtils.bindVoiceBackground(activity, tv, voiceBroadcastBean.getVoiceBean());
        holder.setText2(R.id.tv_voice_text, voiceBroadcastBean.getVoiceBean().getTitle());

        holder.findView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both lists are cut at the same index, so they must hold matching entries in the
                // same order. The listener runs after the redraw.
                items.remove(i);
                line.getPlans().remove(i);
                notifyDataSetChanged();
                listener.onItemRemoved(i);
            }
        });

        holder.findView(R.id.tv_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TtsChangeLineActivity.startForChange(activity, line.getType(), line, i);
            }
        });
    }

    public interface RemoveListener {
        void onItemRemoved(int index);
    }
}
