/*
 * Binds one row per ContinueEduOrderBean: the school name goes into tv_name, and the status name
 * goes into tv_class_type, whose text color is then picked from the status code. BaseListAdapter
 * calls convert once for each row it shows.
 */
package com.qx.coach.adapter;

import android.content.Context;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.adapter.base.BaseListAdapter;
import com.qx.coach.adapter.base.CommonViewHolder;
import com.qx.coach.bean.ContinueEduOrderBean;

import java.util.List;

public class ContinueEduOrderAdapter extends BaseListAdapter<ContinueEduOrderBean> {
    private Context mContext;
    public ContinueEduOrderAdapter(Context context, List<ContinueEduOrderBean> items, int layoutId) {
        super(context, items, layoutId);
        this.mContext = context;
    }


    @Override
    public void convert(CommonViewHolder holder, ContinueEduOrderBean t, int position) {
        TextView  mtvTitle = (TextView)holder.findView(R.id.tv_name);
        holder.setText2(R.id.tv_name,t.getSchoolName());
        TextView  mtvType = (TextView)holder.findView(R.id.tv_class_type);
        holder.setText2(R.id.tv_class_type,t.getStatusname());
        // Calling equals on the literal keeps a null status from throwing. A null status, or any
        // code other than "0" and "1", gets the third color.
        if("0".equals(t.getStatus())){
            mtvType.setTextColor(0xffff0000);
        }else if("1".equals(t.getStatus())){
            mtvType.setTextColor(0xff00ff00);
        }else {
            mtvType.setTextColor(0xff888888);
        }
    }
}
