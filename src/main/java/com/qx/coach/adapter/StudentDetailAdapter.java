/*
 * Shows student detail entries as key/value rows: each entry's key goes into the tip text and its
 * value into the value text, one row per StudentDetailInfoBean in list order.
 */
package com.qx.coach.adapter;

import android.content.Context;

import com.qx.coach.R;
import com.qx.coach.adapter.base.BaseListAdapter;
import com.qx.coach.adapter.base.CommonViewHolder;
import com.qx.coach.bean.StudentDetailInfoBean;

import java.util.List;

public class StudentDetailAdapter extends BaseListAdapter<StudentDetailInfoBean> {
    public StudentDetailAdapter(Context context, List<StudentDetailInfoBean> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, StudentDetailInfoBean item, final int position) {
        holder.setText2(R.id.tv_tip, item.getKey());
        holder.setText2(R.id.tv_value, item.getValue());
    }

}
