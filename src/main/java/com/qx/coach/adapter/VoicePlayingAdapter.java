/*
 * Lists the plans of a voice broadcast with one row marked as the current one. Other rows show a
 * play icon on a white background. The current row gets a highlighted background and shows a
 * progress bar while playing is true, or a pause icon while it is false.
 */
package com.qx.coach.adapter;

import com.qx.coach.utils.AppUtils;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.adapter.base.BaseListAdapter;
import com.qx.coach.adapter.base.CommonViewHolder;
import com.qx.coach.bean.VoiceBroadcastBean;

import java.util.List;

public class VoicePlayingAdapter extends BaseListAdapter<VoiceBroadcastBean> {

    private Context context5;
    private int playingPosition;
    /**
     * Starts false, so the current row shows the pause icon until setPlaying(true) is called.
     */
    private boolean playing = false;

    public VoicePlayingAdapter(Context context, List<VoiceBroadcastBean> items, int layoutId, int playingPosition) {
        super(context, items, layoutId);
        this.context5 = context;
        this.playingPosition = playingPosition;
    }

    @Override
    public void convert(CommonViewHolder holder, VoiceBroadcastBean item, int position) {
        TextView iconView = (TextView) holder.findView(R.id.tv_desc);
        AppUtils.bindVoiceBackground(context5, iconView, item.getVoiceBean());
        holder.setText2(R.id.btn_voice_title, item.getVoiceBean().getTitle());

        // Every branch sets the button, the progress bar and the background explicitly, so no row
        // keeps a state from an earlier binding.
        if (position == playingPosition) {
            if (playing) {
                holder.findView(R.id.btn_start_play).setVisibility(View.GONE);
                holder.findView(com.beizi.fusion.R.id.progress_bar).setVisibility(View.VISIBLE);
            } else {
                holder.findView(com.beizi.fusion.R.id.progress_bar).setVisibility(View.GONE);
                holder.findView(R.id.btn_start_play).setVisibility(View.VISIBLE);
                ((ImageView) holder.findView(R.id.btn_start_play)).setImageResource(R.drawable.ic_pause);
            }
            holder.findView(R.id.ll_voice_item).setBackgroundResource(R.color.main_normal_text);
        } else {
            holder.findView(R.id.btn_start_play).setVisibility(View.VISIBLE);
            ((ImageView) holder.findView(R.id.btn_start_play)).setImageResource(R.drawable.ic_play);
            holder.findView(com.beizi.fusion.R.id.progress_bar).setVisibility(View.GONE);
            holder.findView(R.id.ll_voice_item).setBackgroundResource(R.color.main_white);
        }

    }

    /**
     * Neither setter redraws the list; the caller must refresh it for the change to show.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }
}
