/*
 * Adapter-backed view base that sends selection changes to one ItemSelectedListener. Subclasses
 * report a new position through fireItemSelected.
 */
package com.qx.coach.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 滚轮类控件的基类：选中项变化时通知ItemSelectedListener
 */
public abstract class TosAdapterView<T extends Adapter> extends AdapterView<T> {

    public interface ItemSelectedListener {
        void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(TosAdapterView<?> parent);
    }

    private ItemSelectedListener itemSelectedListener;

    public TosAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TosAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemSelectedListener(ItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    /**
     * Does nothing when no listener is set. A position inside the adapter's range reports the
     * selected view and the adapter's item id. A missing adapter or an out-of-range position, such
     * as -1 or the item count, reports that nothing is selected.
     */
    protected void fireItemSelected(int position) {
        if (itemSelectedListener == null) {
            return;
        }
        T adapter = getAdapter();
        if (adapter != null && position >= 0 && position < adapter.getCount()) {
            itemSelectedListener.onItemSelected(this, getSelectedView(), position, adapter.getItemId(position));
        } else {
            itemSelectedListener.onNothingSelected(this);
        }
    }
}
