/*
 * Lists LocalStepBean steps with the item_step_remark layout. Each step is numbered from 1, and
 * every step except the last gets a connecting line below it.
 */
package com.qx.coach.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.qx.coach.R;
import com.qx.coach.adapter.base.BaseListAdapter;
import com.qx.coach.adapter.base.CommonViewHolder;
import com.qx.coach.bean.LocalStepBean;

import java.util.List;

public class LocalStepAdapter extends BaseListAdapter<LocalStepBean> {

    public LocalStepAdapter(Context context, List<LocalStepBean> items) {
        super(context, items, R.layout.item_step_remark);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void convert(CommonViewHolder holder, LocalStepBean item, int position) {
        // The leading spaces indent the first line of the content text.
        holder.setText2(R.id.tv_content, "        " + item.getContent());
        holder.setText2(R.id.tv_title, item.getTitle());
        // Evaluated left to right, so position 0 shows 1: the int sum is formed first and only
        // then turned into text.
        holder.setText2(R.id.tv_steerType, position + 1 + "");
        // No connecting line below the last step
        if (position == items.size() - 1) {
            holder.findView(R.id.v_line).setVisibility(View.GONE);
        } else {
            holder.findView(R.id.v_line).setVisibility(View.VISIBLE);
        }
    }

}
