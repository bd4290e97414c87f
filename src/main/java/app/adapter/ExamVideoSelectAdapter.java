/*
 * Binds exam video products to rows of a selection list and marks one row as the one now playing.
 * Each row shows a title, cover image, running time and paid badge, built the same way as in the
 * detail list. The playing marker is compared with the row's adapter position on every bind.
 * setSelectedPosition moves that marker and rebinds the list.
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

public class ExamVideoSelectAdapter  extends BaseQuickAdapter<ExamVideoProductBean, BaseViewHolder> {
    /**
     * Starts at 0, so the first row is marked as playing until setSelectedPosition is called.
     */
    private int playingPosition = 0;

    public ExamVideoSelectAdapter(int layoutResId, List<ExamVideoProductBean> data) {
        super(layoutResId, data);
    }

    /**
     * Rebuilds every part of the row on each call, because BaseQuickAdapter reuses row views.
     */
    @Override
    protected void convert(BaseViewHolder helper, ExamVideoProductBean item) {
        TextView study_video_lock_iv = helper.getView(R.id.video_playing_tv);
        // Compares with getAdapterPosition, so the marker follows the position in the adapter and
        // not the item; inserting or removing rows without updating playingPosition moves the
        // marker onto another item.
        if (helper.getAdapterPosition() == playingPosition ){
            study_video_lock_iv.setVisibility(View.VISIBLE);
        }else {
            study_video_lock_iv.setVisibility(View.GONE);
        }

        helper.setText(R.id.study_video_tittle_tv, item.getTitle()+"");
        RoundImageView study_video_image_iv = helper.getView(R.id.study_video_image_iv);
        String img = "";
        // A non-blank http URL is used as is; any other value, blank included, gets the fixed host
        // prefix.
        if (StringUtil.isNotBlank(item.getImgUrl()) && UrlUtils.isHttpUrl(item.getImgUrl())){
            img = item.getImgUrl();
        }else {
            img = "http://www.media-host.example/" + item.getImgUrl();
        }
        ImageLoader.loadImage(getContext(),study_video_image_iv,img,R.drawable.bg_exam_empty,R.drawable.bg_exam_empty);

        TextView video_time_tv = helper.getView(R.id.video_time_tv);
        String time="";
        // Zero hours gives a minutes:seconds label, and any other hour value gives
        // hours:minutes:seconds.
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
        video_status_iv.setVisibility(View.VISIBLE);
        // Paid items show the badge, with the image chosen by isUse; unpaid items end with the
        // badge GONE.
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
    }

    /**
     * notifyDataSetChanged rebinds every visible row, which both clears the old row's marker and
     * shows the new one.
     */
    public void setSelectedPosition(int playingPosition) {
        this.playingPosition = playingPosition;
        notifyDataSetChanged();
    }
}
