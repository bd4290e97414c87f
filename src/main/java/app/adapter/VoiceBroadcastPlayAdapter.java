/*
 * Draws a playlist of voice broadcasts in which one row, playingPosition, is highlighted in the
 * primary colour. That row shows a progress bar while playing and a distinct still icon when not
 * playing. Every other row shows the normal icon on a gray background. The setters only store
 * state, so the caller must refresh the list for changes to appear.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.bean.VoiceBroadcastBean;
import com.qx.coach.utils.AppUtils;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ViewHolder;

import java.util.List;

/**
 * Description 声音播报播放适配器
 */
public class VoiceBroadcastPlayAdapter extends BaseListAdapter<VoiceBroadcastBean> {

    /**
     * Starts false, so the highlighted row shows its icon rather than the progress bar until
     * setPlaying(true) is called.
     */
    private boolean playing = false;

    /**
     * Set from the constructor; a value outside the list highlights no row.
     */
    private int playingPosition;
    private Context context6;

    public VoiceBroadcastPlayAdapter(Context context6, List<VoiceBroadcastBean> items, int
            layoutId, int position) {
        super(context6, items, layoutId);
        this.context6 = context6;
        this.playingPosition = position;
    }

    @Override
    public void convert(ViewHolder holder, VoiceBroadcastBean item, int position) {
        TextView tv = (TextView) holder.findView(R.id.tv_voice_image);
        AppUtils.bindVoiceBackground(context6, tv, item.getVoiceBean());
        holder.setText2(R.id.tv_voice_text, item.getVoiceBean().getTitle());
        // Each branch sets both the icon and the progress bar, so a recycled row never keeps
        // another row's state.
        if (position == playingPosition) {
            if(playing){
                holder.findView(R.id.iv_voice).setVisibility(View.GONE);
                holder.findView(R.id.progress_bar).setVisibility(View.VISIBLE);
            } else {
                holder.findView(R.id.progress_bar).setVisibility(View.GONE);
                holder.findView(R.id.iv_voice).setVisibility(View.VISIBLE);
                ((ImageView) holder.findView(R.id.iv_voice)).setImageResource(R.drawable.fangan_gif_h);
            }
            holder.findView(R.id.lay_voice).setBackgroundResource(R.color.color_primary);
        } else {
            holder.findView(R.id.iv_voice).setVisibility(View.VISIBLE);
            ((ImageView) holder.findView(R.id.iv_voice)).setImageResource(R.drawable.fangan_gif);
            holder.findView(R.id.progress_bar).setVisibility(View.GONE);
            holder.findView(R.id.lay_voice).setBackgroundResource(R.color.gray9);
        }

    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }
}
