/*
 * Fills each row with a school's name in tv_name and, in tv_status, its total price after the
 * currency sign.
 */
package app.adapter;

import android.content.Context;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.bean.ContinueEduSchoolBean;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ViewHolder;

import java.util.List;

public class ContinueEduSchoolAdapter extends BaseListAdapter<ContinueEduSchoolBean> {

    public ContinueEduSchoolAdapter(Context context, List<ContinueEduSchoolBean> items, int layout) {
        super(context, items, layout);
    }

    @Override
    public void convert(ViewHolder holder, ContinueEduSchoolBean i, final int position) {
        TextView name = holder.findView(R.id.tv_name);
        holder.setText2(R.id.tv_name, i.getSchoolname());
        TextView schoolName = holder.findView(R.id.tv_status);
        // String concatenation turns a null total price into the text "null" after the sign rather
        // than throwing.
        holder.setText2(R.id.tv_status, "￥"+i.getTotalprice());
    }

}
