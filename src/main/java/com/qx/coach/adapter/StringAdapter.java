/*
 * The simplest BaseListAdapter: each String in the list becomes the text of tv_content in the
 * given row layout, with no other binding, listener or state.
 */
package com.qx.coach.adapter;

import android.content.Context;

import com.qx.coach.R;
import com.qx.coach.adapter.base.BaseListAdapter;
import com.qx.coach.adapter.base.CommonViewHolder;

import java.util.List;

public class StringAdapter extends BaseListAdapter<String> {

    public StringAdapter(Context context, List<String> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, String s, int position) {
        holder.setText2(R.id.tv_content, s);
    }
}
