/*
 * Supplies the cells of a rearrangeable grid of voice clips, recycling each cell view through a
 * VoiceViewHolder stored in the view's tag. Each bind sets the title and picks the icon either
 * from the clip's template code or from the first two characters of its title. A progress bar and
 * overlay appear only on the cell whose position matches selectedPosition. setSelectedPosition
 * only stores the value, so the grid must be redrawn before the mark moves.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.bean.VoiceBean;
import com.qx.coach.utils.AppUtils;
import com.qx.coach.utils.LogUtil;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;

import java.util.List;

/**
 * Description 声音列表适配器
 */
public class DynamicVoiceAdapter extends BaseDynamicGridAdapter {

    private Context context;

    public DynamicVoiceAdapter(Context context, List<?> items, int numColumns) {
        super(context, items, numColumns);
        this.context = context;
    }

    /**
     * -1 matches no cell, so no progress bar shows until a position is set.
     */
    private int selectedPosition = -1;

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        VoiceViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent view. The holder is created once per new view and read
            // back from the tag when a view is recycled.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_voice_library,
                    null);
            holder = new VoiceViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VoiceViewHolder) convertView.getTag();
        }
        holder.bind((VoiceBean) getItem(position), position);
        return convertView;
    }


    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    private class VoiceViewHolder {

        private TextView titleView;
        private TextView iconView;
        private ProgressBar progressBar;
        private TextView backgroundView;

        private VoiceViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.item_title);
            iconView = (TextView) view.findViewById(R.id.item_img);
            progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            backgroundView = (TextView) view.findViewById(R.id.tv_bg);
        }

        void bind(VoiceBean voiceBean, int position) {

            titleView.setText(voiceBean.getTitle());

            // Template clips (isTemp 1) show a drawable named after their template code and no
            // text. Every code containing "k3_dg" shares the single "k3_dg" drawable.
            if (voiceBean.getIsTemp() == 1) {
                iconView.setText("");
                if (voiceBean.getTempCode().contains("k3_dg")) {
                    iconView.setBackgroundResource(AppUtils.getDrawableId(context, "k3_dg"));
                } else {
                    iconView.setBackgroundResource(AppUtils.getDrawableId(context, voiceBean
                            .getTempCode()));
                }
            } else {
                iconView.setBackgroundResource(AppUtils.getDrawableId(context, "new_voice_bg"));
                LogUtil.logError("ADAPTER IS ", voiceBean.getTitle());
                // Other clips get a generic background and the first two characters of the title,
                // so "Hello" shows "He". A one-character or empty title is shown whole.
                if (voiceBean.getTitle().length() > 1) {
                    iconView.setText(voiceBean.getTitle().substring(0, 2));
                } else {
                    iconView.setText(voiceBean.getTitle());
                }

            }
            // Both branches set visibility, so a recycled view never keeps the mark from another
            // position.
            if (position == selectedPosition) {
                progressBar.setVisibility(View.VISIBLE);
                backgroundView.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
                backgroundView.setVisibility(View.GONE);
            }
        }
    }
}
