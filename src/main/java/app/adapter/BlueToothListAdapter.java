/*
 * Binds each Bluetooth entry to a row by writing its name into tv_name and its address into
 * tv_address through the shared ViewHolder, with no click handling or state of its own.
 */
package app.adapter;

import android.content.Context;

import com.qx.coach.R;
import com.qx.coach.bean.BlueToothBean;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ViewHolder;

import java.util.List;

public class BlueToothListAdapter extends BaseListAdapter<BlueToothBean> {
    public BlueToothListAdapter(Context context3, List<BlueToothBean> items, int layoutId) {
        super(context3, items, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, BlueToothBean blueToothBean, int position) {
        holder.setText2(R.id.tv_name,blueToothBean.getName());
        holder.setText2(R.id.tv_address,blueToothBean.getAddress());
    }
}
