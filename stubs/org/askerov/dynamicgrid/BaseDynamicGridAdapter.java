/* Stand-in for dynamicgrid's BaseDynamicGridAdapter (org.askerov.dynamicgrid, not served here): the grid's items, which a drag reorders. */
package org.askerov.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDynamicGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<Object> items = new ArrayList<>();
    private final int columnCount;

    protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        this.context = context;
        this.columnCount = columnCount;
        this.items.addAll(items);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Each item's id is its current position, so an item's id changes when a drag moves it, unlike
     * dynamicgrid's adapter, which gives each item a stable id that it keeps while it moves.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setItems(List<?> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void removeItem(Object item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    /** Moves the item at from to to, shifting those between. */
    public void reorderItems(int from, int to) {
        items.add(to, items.remove(from));
        notifyDataSetChanged();
    }
}
