/*
 * Shows student details as key and value pairs, writing each item's key into tv_class and its
 * value into tv_message; the adapter holds nothing beyond what the base adapter keeps.
 */
package app.adapter;

import android.content.Context;

import com.qx.coach.R;
import com.qx.coach.bean.StudentDetailInfoBean;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ViewHolder;

import java.util.List;

public class StudentDetailListAdapter extends BaseListAdapter<StudentDetailInfoBean> {
    public StudentDetailListAdapter(Context context3, List<StudentDetailInfoBean> items, int layoutId) {
        super(context3, items, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, StudentDetailInfoBean studentDetailInfoBean, int position) {
        holder.setText2(R.id.tv_class,studentDetailInfoBean.getKey());
        holder.setText2(R.id.tv_message,studentDetailInfoBean.getValue());
    }
}
