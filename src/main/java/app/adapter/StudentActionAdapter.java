/*
 * Lists students with a photo and name, and routes row gestures. The more icon and a long press go
 * to the ActionListener, and a plain tap opens StudentDetailNewActivity for the student's target
 * user id. Every listener call carries the position given at construction alongside the row index.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.rendatro.util.StringUtil;
import com.qx.coach.R;
import com.qx.coach.activity.StudentDetailNewActivity;
import com.qx.coach.bean.StudentBean;
import com.qx.coach.utils.AppUtils;
import com.qx.coach.widget.CircleImageView;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ViewHolder;

import java.util.List;

/**
 * Description 学员列表通用适配器
 */
public class StudentActionAdapter extends BaseListAdapter<StudentBean> {

    private ActionListener listener;
    /**
     * Passed unchanged to every listener call; it is not a row index.
     */
    private int position;
    private Context context3;

    public StudentActionAdapter(Context context3, List<StudentBean> items, int layoutId, int position, ActionListener listener) {
        super(context3, items, layoutId);
        this.context3 = context3;
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void convert(ViewHolder holder, StudentBean studentBean, final int index) {
        holder.setText2(R.id.tv_name, studentBean.getFullName());
        final CircleImageView imageView = (CircleImageView) holder.findView(R.id.iv_photo);
        // A blank head URL shows the default drawable directly; otherwise the same drawable is
        // passed to loadServerImage as the fallback.
        if (StringUtil.isBlank(studentBean.getHeadUrl())) {
            imageView.setImageResource(R.drawable.touxiang_xueyuan);
        } else {
            AppUtils.loadServerImage(studentBean.getHeadUrl(), imageView, R.drawable.touxiang_xueyuan);
        }
        ImageView more_iv = (ImageView) holder.findView(R.id.iv_more);

        more_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMoreClick(position, index);
            }
        });

        holder.getItemView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.delete(position, index);
                // Returning true consumes the long press, so the item click does not
                // fire when the finger is released.
                return true;
            }
        });

        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target user id is joined with an empty string to form the String argument.
                StudentDetailNewActivity.start(context3, studentBean.getTargetUserId() + "");
            }
        });

    }

    public interface ActionListener {
        void onMoreClick(int position, int index);

        void delete(int position, int index);
    }

}
