/*
 * Binds each service type to a list row by writing its name into tv_name. ServiceTypeDialog uses
 * it with the item_car row layout to list choices.
 */
package app.bill.adapter;

import android.content.Context;

import com.qx.coach.R;
import com.qx.coach.bill.bean.ServiceTypeBean;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ViewHolder;

import java.util.List;

public class ServiceTypeAdapter extends BaseListAdapter<ServiceTypeBean> {

    public ServiceTypeAdapter(Context context, List<ServiceTypeBean> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ServiceTypeBean item, int position) {
        holder.setText2(R.id.tv_name, item.getName());
    }
}
