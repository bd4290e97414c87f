/*
 * Shows a list of icons whose items are drawable resource ids, each set directly on the iv_photo
 * view of its row. The rows have no other content, and the list given to the constructor defines
 * them.
 */
package com.qx.coach.adapters;

import android.content.Context;
import android.widget.ImageView;

import com.qx.coach.R;
import com.qx.coach.adapter.base.BaseListAdapter;
import com.qx.coach.adapter.base.CommonViewHolder;

import java.util.List;

/**
 * 图标适配器
 */

public class IconAdapter extends BaseListAdapter<Integer> {

    public IconAdapter(Context context, List<Integer> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, Integer item, int position) {
        ImageView imageView = (ImageView) holder.findView(R.id.iv_photo);
        imageView.setImageResource(item);
    }

}
