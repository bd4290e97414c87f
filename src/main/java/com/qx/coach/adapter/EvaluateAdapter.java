/*
 * Renders evaluation rows: the reviewer's name and avatar, the creation time, an optional remark
 * and a star image. Anonymous evaluations replace the student's name and photo with a fixed label
 * and a default head. The star image is chosen from the general star count.
 */
package com.qx.coach.adapter;

import com.qx.coach.utils.AppUtils;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.qx.coach.R;
import com.qx.coach.adapter.base.BaseListAdapter;
import com.qx.coach.adapter.base.CommonViewHolder;
import com.qx.coach.bean.EvaluateBean;
import com.qx.coach.widget.CircleImageView;

import java.util.List;

public class EvaluateAdapter extends BaseListAdapter<EvaluateBean> {

    public EvaluateAdapter(Context context, List<EvaluateBean> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, EvaluateBean t, int position) {

        CircleImageView imageView = (CircleImageView) holder.findView(R.id.iv_head);
        // Requires a non-null anonymity flag; only the exact value "Y" counts as anonymous.
        if (t.getIsAnonymous().equals("Y")) {
            holder.setText2(R.id.tv_name, context.getString(R.string.teacherName));
            AppUtils.loadLocalImage(" ", imageView, R.drawable.defaul_head);
        }else {
            holder.setText2(R.id.tv_name, t.getStudentName());
            AppUtils.loadLocalImage(t.getStudentImg(), imageView, R.drawable.icon_default_head);
        }
        holder.setText2(R.id.tv_time, t.getCreateDate());
        // The remark view is hidden for null or empty text and shown otherwise. The explicit
        // VISIBLE is needed because a recycled row may have been hidden.
        if (t.getEvalNote()==null||t.getEvalNote().isEmpty()){
            holder.findView(R.id.tv_remark).setVisibility(View.GONE);
        }else {
            holder.findView(R.id.tv_remark).setVisibility(View.VISIBLE);
        }
        holder.setText2(R.id.tv_remark, t.getEvalNote());
        ImageView imgs = (ImageView) holder.findView(R.id.iv_star);
        // Counts 1 to 5 pick the matching star drawable; 0 clears the image, and any other value
        // sets no image in this bind.
        switch (t.getGeneralStar()) {
            case 0:
                imgs.setImageDrawable(null);
                break;
            case 1:
                imgs.setImageResource(R.drawable.start_1);
                break;
            case 2:
                imgs.setImageResource(R.drawable.start_2);
                break;
            case 3:
                imgs.setImageResource(R.drawable.start_3);
                break;
            case 4:
                imgs.setImageResource(R.drawable.start_4);
                break;
            case 5:
                imgs.setImageResource(R.drawable.start_5);
                break;
        }
    }
}
