/*
 * Inflates a row layout once and stores the holder as the row's tag, so a recycled row brings its
 * holder back. Child views are cached by id, so each id is searched in the view tree only once per
 * row.
 */
package app.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 收集并缓存需要设置内容与图片的控件
 */
public class ViewHolder {
    // 缓存已找到的控件，避免重复调用findViewById()
    private SparseArray<View> viewCache = new SparseArray<>();

    private View itemView;
    private int position;

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        itemView.setTag(this);
    }

    /**
     * A non-null convertView must have come from this class, because its tag is cast to
     * ViewHolder; a row with any other tag throws ClassCastException.
     */
    public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.position = position;
            return holder;
        }
    }

    public View getItemView() {
        return itemView;
    }

    public <T extends View> T findView(int viewId) {
        // An id that is not found caches null, so this check runs findViewById again on each later
        // call.
        View view = viewCache.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * The setters return the holder so calls can be chained, for example setText2(a,
     * x).setText2(b, y).
     */
    public ViewHolder setImageResource2(int viewId, int imageResId) {
        ImageView imageView = findView(viewId);
        imageView.setImageResource(imageResId);
        return this;
    }

    public ViewHolder setText2(int viewId, String text) {
        TextView textView = findView(viewId);
        textView.setText(text);
        return this;
    }
}
