/*
 * Binds a list of plain strings into rows of the given layout, writing each string into the row's
 * tv_class text view through the base list adapter.
 */
package app.adapter;

import android.content.Context;

import com.qx.coach.R;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ViewHolder;

import java.util.List;

public class ClassAdapter extends BaseListAdapter<String> {

    public ClassAdapter(Context context, List<String> items, int layout) {
        super(context, items, layout);
    }

    @Override
    public void convert(ViewHolder holder, String i, final int position) {
         holder.setText2(R.id.tv_class,i);
    }
}
