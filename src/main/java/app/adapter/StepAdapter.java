/*
 * Shows a numbered list of steps, each with a title and content, using a fixed row layout. A
 * connecting line view under each row is hidden on the last row only.
 */
package app.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.qx.coach.R;
import com.qx.coach.bean.LocalStepBean;

import java.util.List;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ViewHolder;

public class StepAdapter extends BaseListAdapter<LocalStepBean> {

    public StepAdapter(Context context, List<LocalStepBean> list) {
        super(context, list, R.layout.item_notice_detail_step);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void convert(ViewHolder viewHolder, LocalStepBean item, int position) {
        // Eight leading spaces indent the first line of the content text.
        viewHolder.setText2(R.id.tv_content, "        " + item.getContent());
        viewHolder.setText2(R.id.tv_title, item.getTitle());
        // Positions start at 0, so the step number shown is position + 1.
        viewHolder.setText2(R.id.tv_num, (position + 1) + "");

        // items is the base adapter's list; the row at size-1 hides the line, and every other row
        // shows it so reused views are reset.
        viewHolder.findView(R.id.v_line).setVisibility(position == items.size()-1?View.GONE:View.VISIBLE);
    }
}
