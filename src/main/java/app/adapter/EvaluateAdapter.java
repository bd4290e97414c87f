/*
 * Renders one evaluation per row: reviewer name and photo, creation date, optional note text and a
 * star image. Anonymous evaluations replace the student's name and image with a fixed string and
 * an anonymous placeholder drawable.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.qx.coach.R;
import com.qx.coach.bean.EvaluateBean;
import com.qx.coach.utils.AppUtils;
import com.qx.coach.widget.CircleImageView;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ViewHolder;

import java.util.List;

public class EvaluateAdapter extends BaseListAdapter<EvaluateBean> {

    public EvaluateAdapter(Context context, List<EvaluateBean> items, int layout) {
        super(context, items, layout);
    }

    @Override
    public void convert(ViewHolder holder, EvaluateBean i, final int position) {
        CircleImageView imageView = holder.findView(R.id.iv_photo);
        // getIsAnonymous() is dereferenced directly, so the flag must be non-null; only the exact
        // value "Y" counts as anonymous.
        if (i.getIsAnonymous().equals("Y")) {
            holder.setText2(R.id.tv_name,context.getString( R.string.evaluation_anonymous));
            // The student's image URL is never passed for anonymous entries; only a one-space
            // string and the anonymous drawable reach the loader.
            AppUtils.loadServerImage(" ",imageView,R.drawable.touxiang_xueyuan_niming);
        } else {
            holder.setText2(R.id.tv_name,i.getStudentName());
            AppUtils.loadServerImage(i.getStudentImg(),imageView,R.drawable.touxiang_xueyuan);
        }

        holder.setText2(R.id.tv_time,i.getCreateDate());

        // The note view is hidden for a null or empty note. The text is still set on the next
        // line, so a recycled row's old note is replaced either way.
        holder.findView(R.id.tv_text).setVisibility((i.getEvalNote()!=null)&&!i.getEvalNote().isEmpty()?View.VISIBLE:View.GONE);
        holder.setText2(R.id.tv_text,i.getEvalNote());

        ImageView ivLevel = holder.findView(R.id.iv_level);
        // Star value 0 clears the image; other values outside 1 to 5 set no image.
        switch (i.getGeneralStar()) {
            case 0:
                ivLevel.setImageDrawable(null);
                break;
            case 1:
                ivLevel.setImageResource(R.drawable.judge_star_1);

                break;
            case 2:
                ivLevel.setImageResource(R.drawable.judge_star_2);

                break;
            case 3:
                ivLevel.setImageResource(R.drawable.judge_star_3);

                break;
            case 4:
                ivLevel.setImageResource(R.drawable.judge_star_4);

                break;
            case 5:
                ivLevel.setImageResource(R.drawable.judge_star_5);

                break;
        }
    }
}
