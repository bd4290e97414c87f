/*
 * Binds each voice clip to a list row with its title and an icon chosen by the same rules as the
 * grid adapter, but without any selection mark.
 */
package app.adapter;

import android.content.Context;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.bean.VoiceBean;
import com.qx.coach.utils.AppUtils;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ViewHolder;

import java.util.List;

/**
 * Description 声音库列表适配器
 */
public class VoiceAdapter extends BaseListAdapter<VoiceBean> {

    private Context context5;

    public VoiceAdapter(Context context, List<VoiceBean> items, int layoutId) {
        super(context, items, layoutId);
        this.context5 = context;
    }

    @Override
    public void convert(ViewHolder holder, VoiceBean voiceBean, int position) {

        TextView titleView = (TextView) holder.findView(R.id.item_title);
        TextView iconView = (TextView) holder.findView(R.id.item_img);

        titleView.setText(voiceBean.getTitle());

        // Template clips (isTemp 1) use the drawable named by their code, and every code
        // containing "k3_dg" maps to "k3_dg". Other clips show the first two title characters on a
        // generic background, or the whole title if it is shorter.
        if (voiceBean.getIsTemp() == 1) {
            iconView.setText("");
            if (voiceBean.getTempCode().contains("k3_dg")) {
                iconView.setBackgroundResource(AppUtils.getDrawableId(context5, "k3_dg"));
            } else {
                iconView.setBackgroundResource(AppUtils.getDrawableId(context5, voiceBean
                        .getTempCode()));
            }
        } else {
            iconView.setBackgroundResource(AppUtils.getDrawableId(context5, "new_voice_bg"));
            if (voiceBean.getTitle().length() > 1) {
                iconView.setText(voiceBean.getTitle().substring(0, 2));
            } else {
                iconView.setText(voiceBean.getTitle());
            }
        }
    }
}
