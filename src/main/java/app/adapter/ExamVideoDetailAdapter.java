/*
 * Binds one exam video product to a list row in a BaseQuickAdapter list: title, cover image,
 * running time, a paid-status badge and an optional description. The two constructor flags are
 * fixed for the adapter's life. In convert, the flag for the description text decides whether it
 * is written, and the flag for the description view decides whether that view is visible. Every
 * other view is reset on each bind, so recycled rows carry nothing over from the item they showed
 * before.
 */
package app.adapter;

import com.qx.coach.utils.DigestUtil;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.util.StringUtil;
import com.qx.coach.R;
import com.qx.coach.bean.ExamVideoProductBean;
import com.qx.coach.utils.ImageLoader;
import com.qx.coach.utils.UrlUtils;
import com.qx.coach.widget.RoundImageView;

import java.util.List;

public class ExamVideoDetailAdapter extends BaseQuickAdapter<ExamVideoProductBean, BaseViewHolder> {

    /**
     * When true, convert writes the item's description into the description view; when false, that
     * view's text is left as it is.
     */
    private boolean showDescriptionText;
    /**
     * Sets the description view's visibility on every bind: VISIBLE when true, GONE when false.
     */
    private boolean showDescriptionView;

    public ExamVideoDetailAdapter(int layoutResId, List<ExamVideoProductBean> data, boolean showDescriptionText, boolean showDescriptionView) {
        super(layoutResId, data);
        this.showDescriptionText=showDescriptionText;
        this.showDescriptionView=showDescriptionView;
    }


    /**
     * Called by the base adapter for each row it binds; the helper holds the row's views and item
     * is the bean at that row.
     */
    @Override
    protected void convert(BaseViewHolder helper, ExamVideoProductBean item) {
        helper.setText(R.id.study_video_tittle_tv, item.getTitle()+"");
        RoundImageView study_video_image_iv = helper.getView(R.id.study_video_image_iv);
        String img = "";
        // Only a non-blank URL that UrlUtils accepts as http is used as given; anything else is
        // appended to a fixed host prefix.
        if (StringUtil.isNotBlank(item.getImgUrl()) && UrlUtils.isHttpUrl(item.getImgUrl())){
            img = item.getImgUrl();
        }else {
            img = "http://www.media-host.example/" + item.getImgUrl();
        }
        ImageLoader.loadImage(getContext(),study_video_image_iv,img,R.drawable.bg_exam_empty,R.drawable.bg_exam_empty);

        TextView video_time_tv = helper.getView(R.id.video_time_tv);
        String time="";
        // With a zero hour value the label has two colon-joined parts, minutes and seconds;
        // otherwise it has three, hours, minutes and seconds, each passed through
        // DigestUtil.formatTwoDigits.
        if (item.getPeriodH() == 0){
            time = time
                + DigestUtil.formatTwoDigits(String.valueOf(item.getPeriodM()))
                +":"
                +DigestUtil.formatTwoDigits(String.valueOf(item.getPeriodS()));
        }else {
            time = time
                + DigestUtil.formatTwoDigits(String.valueOf(item.getPeriodH()))
                +":"
                + DigestUtil.formatTwoDigits(String.valueOf(item.getPeriodM()))
                +":"
                + DigestUtil.formatTwoDigits(String.valueOf(item.getPeriodS()));
        }
        video_time_tv.setText(time);

        ImageView video_status_iv = helper.getView(R.id.video_status_iv);
        // The badge is shown only for paid items, with the image chosen by isUse; unpaid rows hide
        // it with GONE so no space is kept.
        if (item.isPaid()){
            video_status_iv.setVisibility(View.VISIBLE);
            if (item.isUse()){
                video_status_iv.setImageResource(R.drawable.icon_vip_free);
            }else {
                video_status_iv.setImageResource(R.drawable.icon_vip_not_free);
            }
        }else {
            video_status_iv.setVisibility(View.GONE);
        }

        if (showDescriptionText){
             helper.setText(R.id.base_driving_des_tv,item.getDesc()+"");
        }

        TextView base_driving_des_tv = helper.getView(R.id.base_driving_des_tv);
        if (showDescriptionView){
            base_driving_des_tv.setVisibility(View.VISIBLE);
        }else {
            base_driving_des_tv.setVisibility(View.GONE);
        }

    }
}
