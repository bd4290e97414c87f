/*
 * Fills each row of an order list with the item's school name and status name, and colours the
 * status text by the item's status code.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.bean.ContinueEduOrderBean;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ViewHolder;

import java.util.List;

public class ContinueEduOrderAdapter extends BaseListAdapter<ContinueEduOrderBean> {

    public ContinueEduOrderAdapter(Context context, List<ContinueEduOrderBean> items, int layout) {
        super(context, items, layout);
    }

    @Override
    public void convert(ViewHolder holder, ContinueEduOrderBean i, final int position) {
        TextView name = holder.findView(R.id.tv_name);
        holder.setText2(R.id.tv_name, i.getSchoolName());

        TextView schoolName = holder.findView(R.id.tv_status);
        holder.setText2(R.id.tv_status, i.getStatusname());
        // Status "0" gives red and "1" gives green; any other value, including null, gives gray.
        // Calling equals on the literal keeps a null status from throwing.
        if ("0".equals(i.getStatus())) {
            schoolName.setTextColor(Color.RED);
        } else if ("1".equals(i.getStatus())) {
            schoolName.setTextColor(Color.GREEN);
        } else {
            schoolName.setTextColor(Color.GRAY);
        }
    }

}
