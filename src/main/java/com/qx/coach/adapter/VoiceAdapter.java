/*
 * Binds VoiceBean entries to list rows. Template voices use an icon named by their temp code, and
 * any code containing k3_dg shares the k3_dg icon. Other voices use a generic background labelled
 * with up to the first two title characters.
 */
package com.qx.coach.adapter;

import com.qx.coach.utils.AppUtils;
import android.content.Context;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.adapter.base.BaseListAdapter;
import com.qx.coach.adapter.base.CommonViewHolder;
import com.qx.coach.bean.VoiceBean;

import java.util.List;

public class VoiceAdapter extends BaseListAdapter<VoiceBean> {

    private Context context4;
    public VoiceAdapter(Context context, List<VoiceBean> items, int layoutId) {
        super(context, items, layoutId);
        this.context4 = context;
    }

    @Override
    public void convert(CommonViewHolder holder, VoiceBean item, int position) {
        TextView titleView = (TextView) holder.findView(R.id.tv_title);
        TextView iconView = (TextView) holder.findView(R.id.iv_image);
        titleView.setText(item.getTitle());

        if(item.getIsTemp() == 1){
            iconView.setText("");
            if (item.getTempCode().contains("k3_dg")) {
                iconView.setBackgroundResource(AppUtils.getDrawableId(context4,"k3_dg"));
            }else {
                iconView.setBackgroundResource(AppUtils.getDrawableId(context4,item.getTempCode()));
            }
        }else {
            iconView.setBackgroundResource(AppUtils.getDrawableId(context4,"new_voice_bg"));
            // A title longer than one character is cut to its first two, so Hello shows He;
            // shorter titles are shown as they are.
            if(item.getTitle().length() > 1){
                iconView.setText(item.getTitle().substring(0,2));
            }else{
                iconView.setText(item.getTitle());
            }
        }

    }

}
