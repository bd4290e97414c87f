/*
 * A generic BaseAdapter over a List that handles row creation and recycling through
 * CommonViewHolder. Subclasses only implement convert to fill a row from its item.
 */
package com.qx.coach.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;

    protected List<T> items;

    private int lastPosition = -1;

    private LayoutInflater inflater;
    private int layoutId;

    /**
     * The list is kept as the same reference the caller passed in. A caller that changes it must
     * call notifyDataSetChanged itself.
     */
    public BaseListAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // obtain either inflates layoutId fresh or reuses the holder tagged on convertView, and
        // convert then writes this position's data into it. Any convertView passed in must
        // therefore be one of this adapter's own rows.
        CommonViewHolder commonViewHolder = CommonViewHolder.obtain(context, convertView, parent, layoutId, position);
        convert(commonViewHolder, getItem(position), position);
        return commonViewHolder.getRootView();
    }

    /**
     * 绑定相应数据或添加监听器
     */
    public abstract void convert(CommonViewHolder holder, T dataModel, int position);
}
