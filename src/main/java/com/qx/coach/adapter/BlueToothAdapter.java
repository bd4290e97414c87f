/*
 * Binds each Bluetooth entry to a list row, showing its name in the content text and its address
 * in the address text, both through the holder's setText2.
 */
package com.qx.coach.adapter;

import android.content.Context;

import com.qx.coach.R;
import com.qx.coach.adapter.base.BaseListAdapter;
import com.qx.coach.adapter.base.CommonViewHolder;
import com.qx.coach.bean.BlueToothBean;

import java.util.List;

public class BlueToothAdapter extends BaseListAdapter<BlueToothBean> {

    public BlueToothAdapter(Context context, List<BlueToothBean> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, BlueToothBean item, final int position) {
        holder.setText2(R.id.tv_content, item.getName());

        holder.setText2(R.id.tv_address, item.getAddress());
    }

}
