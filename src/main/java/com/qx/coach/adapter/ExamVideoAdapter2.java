/*
 * Binds ExamVideoProductBean items into BaseQuickAdapter rows, showing title, thumbnail, a
 * formatted duration and a purchase badge. One row, chosen by the selectedPosition field, shows a
 * playing marker. setSelectedPosition moves that marker and rebinds every row, so the marker on
 * the old row is cleared.
 */
package com.qx.coach.adapter;

import com.qx.coach.utils.DigestUtil;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.util.StringUtil;
import com.qx.coach.R;
import com.qx.coach.bean.ExamVideoProductBean;
import com.qx.coach.utils.HttpUrlUtil;
import com.qx.coach.utils.ImageLoader2;
import com.qx.coach.widget.RoundImageView;

import java.util.List;

public class ExamVideoAdapter2 extends BaseQuickAdapter<ExamVideoProductBean, BaseViewHolder> {

    /**
     * Adapter position of the row marked as playing; it starts at the first row.
     */
    private int selectedPosition=0;

    public ExamVideoAdapter2(int layoutResId, List<ExamVideoProductBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamVideoProductBean item) {
        TextView tv_playing=helper.getView(R.id.tv_playing);
        if(helper.getAdapterPosition()==selectedPosition){
            tv_playing.setVisibility(View.VISIBLE);
        }else{
            tv_playing.setVisibility(View.GONE);
        }
        helper.setText(R.id.title, item.getTitle() + "");
        RoundImageView group_icon =  helper.getView(R.id.group_icon);

        // Relative image paths are resolved against the image host
        String imgUrl;
        // Full http URLs are used as given. Anything else gets the host prefix, including an empty
        // path; a null path becomes the text null after the prefix, because of Java string
        // concatenation.
        if (StringUtil.isNotEmpty(item.getImgUrl()) && HttpUrlUtil.isHttpUrl(item.getImgUrl())) {
            imgUrl = item.getImgUrl();
        } else {
            imgUrl = "http://img.example/" + item.getImgUrl();
        }
        ImageLoader2.loadImage(getContext(), group_icon, imgUrl, R.drawable.loading_bg, R.drawable.loading_bg);

        TextView tv_duration = helper.getView(R.id.tv_duration);
        // Hours appear only when non-zero: 0 h, 5 m, 7 s gives the mm:ss form, while 1 h, 5 m, 7 s
        // gives hh:mm:ss, with each part passed through DigestUtil.formatTwoDigits.
        tv_duration.setText(item.getPeriodH() == 0 ? DigestUtil.formatTwoDigits(String.valueOf(item.getPeriodM())) + ":" + DigestUtil.formatTwoDigits(String.valueOf(item.getPeriodS())) : DigestUtil.formatTwoDigits(String.valueOf(item.getPeriodH())) + ":" + DigestUtil.formatTwoDigits(String.valueOf(item.getPeriodM())) + ":" + DigestUtil.formatTwoDigits(String.valueOf(item.getPeriodS())));


        ImageView iv_buy_status = helper.getView(R.id.iv_buy_status);

        iv_buy_status.setVisibility(View.VISIBLE);
        // Unpaid items hide the badge, and paid items show one of two drawables depending on
        // isUse; the VISIBLE set just above is therefore always overridden or repeated.
        if (item.isPaid()) {
            iv_buy_status.setVisibility(View.VISIBLE);

            if (item.isUse()) {

                iv_buy_status.setImageResource(R.drawable.daigoumai);
            } else {

                iv_buy_status.setImageResource(R.drawable.yigoumai);

            }
        } else {
            iv_buy_status.setVisibility(View.GONE);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full refresh is used because both the previously selected row and the newly selected
        // row must rebind.
        notifyDataSetChanged();
    }
}
