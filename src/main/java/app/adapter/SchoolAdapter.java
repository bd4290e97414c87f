/*
 * Shows each school in a list row by writing its label into the layout's tv_name view.
 */
package app.adapter;

import android.content.Context;

import com.qx.coach.R;
import com.qx.coach.bean.SchoolBean;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ViewHolder;

import java.util.List;

public class SchoolAdapter extends BaseListAdapter<SchoolBean> {

	public SchoolAdapter(Context context, List<SchoolBean> data, int layoutId) {
		super(context, data, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, SchoolBean item, int position) {
		holder.setText2(R.id.tv_name, item.getLabel());
	}

}
