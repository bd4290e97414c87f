/*
 * Binds each file item's name into the row's tv_name view; no other field of the item is shown and
 * no click handling is set here.
 */
package app.adapter;

import android.content.Context;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.bean.EFileBean;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ViewHolder;

import java.util.List;

public class EFileAdapter extends BaseListAdapter<EFileBean> {

    public EFileAdapter(Context context, List<EFileBean> items, int layout) {
        super(context, items, layout);
    }

    @Override
    public void convert(ViewHolder holder, EFileBean i, final int position) {
        TextView name = holder.findView(R.id.tv_name);
        holder.setText2(R.id.tv_name, i.getName());
    }
}
