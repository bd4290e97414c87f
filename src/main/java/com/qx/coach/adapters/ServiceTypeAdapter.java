/*
 * Renders each service type as one row showing only its name in tv_type. The rows come from the
 * list handed to the constructor, so callers refresh by changing that list and calling
 * notifyDataSetChanged.
 */
package com.qx.coach.adapters;

import android.content.Context;

import com.qx.coach.R;
import com.qx.coach.adapter.base.BaseListAdapter;
import com.qx.coach.adapter.base.CommonViewHolder;
import com.qx.coach.bill.bean.ServiceTypeBean;

import java.util.List;

/**
 * 服务类型的数据适配器
 */
public class ServiceTypeAdapter extends BaseListAdapter<ServiceTypeBean> {

    public ServiceTypeAdapter(Context context, List<ServiceTypeBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, ServiceTypeBean item, int position) {
        holder.setText2(R.id.tv_type, item.getName());
    }

}
