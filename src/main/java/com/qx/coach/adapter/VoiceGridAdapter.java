/*
 * Fills a reorderable grid with VoiceBean cells, reusing each cell's views through a
 * VoiceItemHolder kept in the view tag. Template voices get an icon looked up from their temp
 * code; other voices get a generic background with the start of the title drawn on it. Only the
 * cell at selectedPosition also shows a progress bar and a playing indicator.
 */
package com.qx.coach.adapter;

import com.qx.coach.utils.AppUtils;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.bean.VoiceBean;
import com.qx.coach.utils.LogUtil;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;

import java.util.List;

public class VoiceGridAdapter extends BaseDynamicGridAdapter {

    private Context context;
    /**
     * -1 marks no cell; since no position is negative, every cell then hides the progress bar and
     * indicator.
     */
    private int selectedPosition = -1;

    public VoiceGridAdapter(Context context, List<?> items, int columnCount) {
        super(context, items, columnCount);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        VoiceItemHolder holder;
        // A new view is inflated and its holder stored in the tag only when there is nothing to
        // reuse; otherwise the stored holder is taken back out.
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.item_voice_layout, null);
            holder = new VoiceItemHolder(v);
            v.setTag(holder);
        } else {
            holder = (VoiceItemHolder) v.getTag();
        }

        holder.bind((VoiceBean) getItem(position), position);

        return v;
    }

    /**
     * Only stores the value; cells show the change when the grid next rebinds them, for example
     * after notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    private class VoiceItemHolder {
        private TextView titleView;
        private TextView iconView;
        private ProgressBar progressBar;
        private TextView indicatorView;

        private VoiceItemHolder(View v) {
            titleView = (TextView) v.findViewById(R.id.tv_title);
            iconView = (TextView) v.findViewById(R.id.iv_image);
            progressBar = (ProgressBar) v.findViewById(com.beizi.fusion.R.id.progress_bar);
            indicatorView = (TextView) v.findViewById(R.id.tv_playing_indicator);
        }

        void bind(VoiceBean voiceBean, int position) {
            titleView.setText(voiceBean.getTitle());
            if (voiceBean.getIsTemp() == 1) {
                iconView.setText("");
                // Any temp code containing k3_dg uses the single k3_dg icon instead of an icon of
                // its own.
                if (voiceBean.getTempCode().contains("k3_dg")) {
                    iconView.setBackgroundResource(AppUtils.getDrawableId(context, "k3_dg"));
                } else {
                    iconView.setBackgroundResource(AppUtils.getDrawableId(context, voiceBean.getTempCode()));
                }
            } else {
                iconView.setBackgroundResource(AppUtils.getDrawableId(context, "new_voice_bg"));
                LogUtil.logError("ADAPTER IS ", voiceBean.getTitle());
                // Shows at most two characters: a title of ABC shows AB, and a one-character title
                // is shown in full.
                if (voiceBean.getTitle().length() > 1) {
                    iconView.setText(voiceBean.getTitle().substring(0, 2));
                } else {
                    iconView.setText(voiceBean.getTitle());
                }
            }

            if (position == selectedPosition) {
                progressBar.setVisibility(View.VISIBLE);
                indicatorView.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
                indicatorView.setVisibility(View.GONE);
            }
        }

    }

}
