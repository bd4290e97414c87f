/*
 * Binds one row per ContinueEduSchoolBean: the school name goes into tv_name, and the total price,
 * prefixed with the ￥ sign, goes into tv_class_type. No state is kept beyond the context.
 */
package com.qx.coach.adapter;

import android.content.Context;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.adapter.base.BaseListAdapter;
import com.qx.coach.adapter.base.CommonViewHolder;
import com.qx.coach.bean.ContinueEduSchoolBean;

import java.util.List;

public class ContinueEduSchoolAdapter extends BaseListAdapter<ContinueEduSchoolBean> {
    private Context mContext;
    public ContinueEduSchoolAdapter(Context context, List<ContinueEduSchoolBean> items, int layoutId) {
        super(context, items, layoutId);
        this.mContext = context;
    }


    @Override
    public void convert(CommonViewHolder holder, ContinueEduSchoolBean t, int position) {
        TextView  mtvTitle = (TextView)holder.findView(R.id.tv_name);
        holder.setText2(R.id.tv_name,t.getSchoolname());
        TextView  mtvType = (TextView)holder.findView(R.id.tv_class_type);
        // This is plain string concatenation, so a null total price shows as "￥null" instead of
        // throwing.
        holder.setText2(R.id.tv_class_type,"￥"+t.getTotalprice());
    }
}
