/*
 * Binds a plain student row showing the name, head photo and phone number. The more icon is hidden
 * and no click handlers are set.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.rendatro.util.StringUtil;
import com.qx.coach.R;
import com.qx.coach.bean.StudentBean;
import com.qx.coach.utils.AppUtils;
import com.qx.coach.widget.CircleImageView;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ViewHolder;

import java.util.List;

public class StudentListAdapter extends BaseListAdapter<StudentBean> {

    public StudentListAdapter(Context context3, List<StudentBean> items, int layoutId) {
        super(context3, items, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, StudentBean studentBean, int position) {
        holder.setText2(R.id.tv_name, studentBean.getFullName());
        final CircleImageView imageView = (CircleImageView) holder.findView(R.id.iv_photo);
        // A blank head URL shows the default drawable; otherwise that drawable is the fallback for
        // the server image.
        if (StringUtil.isBlank(studentBean.getHeadUrl())) {
            imageView.setImageResource(R.drawable.touxiang_xueyuan);
        } else {
            AppUtils.loadServerImage(studentBean.getHeadUrl(), imageView, R.drawable.touxiang_xueyuan);
        }
        // INVISIBLE rather than GONE keeps the icon's space, so the other views keep the positions
        // they have when the icon is shown.
        holder.findView(R.id.iv_more).setVisibility(View.INVISIBLE);
        final TextView tvClass = (TextView) holder.findView(R.id.tv_class);
        // Gray is set on every bind. The text is the phone number, or empty when none is present.
        tvClass.setTextColor(Color.GRAY);
        if (StringUtil.isNotBlank(studentBean.getTelePhone())) {
            tvClass.setText(studentBean.getTelePhone());
        } else {
            tvClass.setText("");
        }
    }

}
