/*
 * Binds each EFileBean row of a BaseListAdapter list by writing the bean's name into tv_name.
 * convert reads no other field and sets no listener, so clicks are left to whatever owns the list
 * view.
 */
package com.qx.coach.adapter;

import android.content.Context;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.adapter.base.BaseListAdapter;
import com.qx.coach.adapter.base.CommonViewHolder;
import com.qx.coach.bean.EFileBean;

import java.util.List;

public class EFileAdapter extends BaseListAdapter<EFileBean> {
    private Context mContext;
    public EFileAdapter(Context context, List<EFileBean> items, int layoutId) {
        super(context, items, layoutId);
        this.mContext = context;
    }


    @Override
    public void convert(CommonViewHolder holder, EFileBean t, int position) {
        TextView  mtvTitle = (TextView)holder.findView(R.id.tv_name);
        holder.setText2(R.id.tv_name,t.getName());
    }
}
