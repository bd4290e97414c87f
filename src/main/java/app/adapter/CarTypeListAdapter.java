/*
 * Fills each row of the licence-type list with only the item's name, written into tv_name; the
 * adapter keeps no state and adds no listeners.
 */
package app.adapter;

import android.content.Context;

import com.qx.coach.R;
import com.qx.coach.bean.CarTypeBean;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ViewHolder;

import java.util.List;

/**
 * Description 驾照适配器
 */
public class CarTypeListAdapter extends BaseListAdapter<CarTypeBean> {
    public CarTypeListAdapter(Context context3, List<CarTypeBean> items, int layoutId) {
        super(context3, items, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, CarTypeBean carTypeBean, int position) {
        holder.setText2(R.id.tv_name, carTypeBean.getName());
    }
}
