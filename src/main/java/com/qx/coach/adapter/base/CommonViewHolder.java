/*
 * Holds one inflated row and caches its child views by id, so repeated binds of a recycled row
 * avoid findViewById. The holder is stored as the root view's tag, which is how obtain gets it
 * back from a recycled view.
 */
package com.qx.coach.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class CommonViewHolder {

    private int position;

    private SparseArray<View> views;

    private View itemView;

    public CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        views = new SparseArray<View>();
        // attachToRoot is false, so the parent's layout params are applied without adding the row
        // to the parent, which the list does itself.
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        itemView.setTag(this);
    }

    public static CommonViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (null == convertView) {
            return new CommonViewHolder(context, parent, layoutId, position);
        } else {
            CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
            // On reuse only the position changes; the cached child views still belong to the same
            // root view.
            holder.position = position;
            return holder;
        }
    }

    public View getRootView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (null == view) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked. Asking for the wrong view type fails with a ClassCastException at
        // the caller's assignment, not here.
        return (T) view;
    }

    /**
     * Will set the text of a TextView.
     */
    public CommonViewHolder setText2(int viewId, String value) {
        TextView tv = findView(viewId);
        tv.setText(value);
        // Returning the holder lets several setter calls be chained.
        return this;
    }

    /**
     * Will set the image of an ImageView from a resource id.
     */
    public CommonViewHolder setImageResource2(int viewId, int imageResId) {
        ImageView view = findView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

}
