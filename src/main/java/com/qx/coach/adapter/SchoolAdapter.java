/*
 * Binds a list of SchoolBean items through the shared BaseListAdapter row recycling. It shows only
 * each school's label, in the view with id coach_name, inside whatever row layout id the caller
 * passes.
 */
package com.qx.coach.adapter;

import android.content.Context;

import com.qx.coach.R;
import com.qx.coach.adapter.base.BaseListAdapter;
import com.qx.coach.adapter.base.CommonViewHolder;
import com.qx.coach.bean.SchoolBean;

import java.util.List;

public class SchoolAdapter extends BaseListAdapter<SchoolBean> {
    public SchoolAdapter(Context context, List<SchoolBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, SchoolBean dataModel, int position) {

        holder.setText2(R.id.coach_name, dataModel.getLabel());
    }
}
