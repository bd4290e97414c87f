/*
 * Lists car types, one row per CarTypeBean, writing only the type's name into the row's content
 * text; the layout id comes from the caller.
 */
package com.qx.coach.adapter;

import android.content.Context;

import com.qx.coach.R;
import com.qx.coach.adapter.base.BaseListAdapter;
import com.qx.coach.adapter.base.CommonViewHolder;
import com.qx.coach.bean.CarTypeBean;

import java.util.List;

public class CarTypeAdapter extends BaseListAdapter<CarTypeBean> {

    public CarTypeAdapter(Context context, List<CarTypeBean> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, CarTypeBean item, final int position) {
        holder.setText2(R.id.tv_content, item.getName());
    }

}
