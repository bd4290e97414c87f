/*
 * Binds exam video products in a BaseQuickAdapter list: title, cover image, duration, a paid badge
 * and an optional description. The two constructor flags control, separately, whether the
 * description text is written and whether its view is shown.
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

public class ExamVideoAdapter extends BaseQuickAdapter<ExamVideoProductBean, BaseViewHolder> {
    /**
     * Governs only the visibility of mtv_desc. Whether text is written there is governed by
     * showDescription, so the two flags can disagree.
     */
    private boolean descVisible;
    private boolean showDescription;

    public ExamVideoAdapter(int layoutResId, List<ExamVideoProductBean> data, boolean isShowDesc, boolean isDescVisible) {
        super(layoutResId, data);
        showDescription = isShowDesc;
        descVisible = isDescVisible;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamVideoProductBean item) {
        // Concatenating with "" turns a null title into the text "null" instead of failing.
        helper.setText(R.id.mtv_title, "" + item.getTitle());
        RoundImageView imageView = (RoundImageView) helper.getView(R.id.teach_content_img);
        String url;
        // Non-empty http URLs are used as they are. Anything else, including an empty value, is
        // appended to a fixed media host prefix.
        if (StringUtil.isNotEmpty(item.getImgUrl()) && HttpUrlUtil.isHttpUrl(item.getImgUrl())) {
            url = item.getImgUrl();
        } else {
            url = "http://www.media.example/" + item.getImgUrl();
        }
        ImageLoader2.loadImage(getContext(), imageView, url, R.drawable.pic_default_big, R.drawable.pic_default_big);
        String timeStr = "";
        // Zero hours drops the hour field. For example, 0 h 5 m 7 s is shown in minutes:seconds
        // form and 1 h 5 m 7 s in hours:minutes:seconds form, with each part passed through
        // padTwoDigits.
        if (item.getPeriodH() == 0) {
            timeStr = DigestUtil.formatTwoDigits(String.valueOf(item.getPeriodM())) + ":" +
                    DigestUtil.formatTwoDigits(String.valueOf(item.getPeriodS()));
        } else {
            timeStr = DigestUtil.formatTwoDigits(String.valueOf(item.getPeriodH())) + ":" +
                    DigestUtil.formatTwoDigits(String.valueOf(item.getPeriodM())) + ":" +
                    DigestUtil.formatTwoDigits(String.valueOf(item.getPeriodS()));
        }
        ((TextView) helper.getView(R.id.mtv_duration)).setText(timeStr);

        ImageView purchaseOrUseImg = (ImageView) helper.getView(R.id.mimg_purchase_or_use);
        // Unpaid items hide the badge. Paid items show the collect mark when in use and the buy
        // mark otherwise.
        if (item.isPaid()) {
            purchaseOrUseImg.setVisibility(View.VISIBLE);
            if (item.isUse()) {
                purchaseOrUseImg.setImageResource(R.drawable.img_mark_collect);
            } else {
                purchaseOrUseImg.setImageResource(R.drawable.img_mark_buy);
            }
        } else {
            purchaseOrUseImg.setVisibility(View.GONE);
        }
        if (showDescription) {
            helper.setText(R.id.mtv_desc, "" + item.getDesc());
        }
        TextView mtvDesc = helper.getView(R.id.mtv_desc);
        if (descVisible) {
            mtvDesc.setVisibility(View.VISIBLE);
        } else {
            mtvDesc.setVisibility(View.GONE);
        }
    }
}
