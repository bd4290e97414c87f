/*
 * Lists voice lines by title. Each line's isShowDelete flag switches the row between the delete
 * icon and the iv_right icon, so exactly one of the two is visible at a time.
 */
package com.qx.coach.adapter;

import android.content.Context;
import android.view.View;

import com.qx.coach.R;
import com.qx.coach.adapter.base.BaseListAdapter;
import com.qx.coach.adapter.base.CommonViewHolder;
import com.qx.coach.bean.VoiceLineBean;

import java.util.List;

public class VoiceLineAdapter extends BaseListAdapter<VoiceLineBean> {

    public VoiceLineAdapter(Context context, List<VoiceLineBean> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, VoiceLineBean item, int position) {
        holder.setText2(R.id.tv_content, item.getTitle());
        holder.findView(R.id.iv_delete).setVisibility(item.isShowDelete() ? View.VISIBLE : View.GONE);
        holder.findView(R.id.iv_right).setVisibility(item.isShowDelete() ? View.GONE : View.VISIBLE);
    }
}
