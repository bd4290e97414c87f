/*
 * Draws a numbered vertical step indicator. Each row shows its label and its 1-based number, with
 * connector lines above and below. The first row hides its top line and the last row hides its
 * bottom line. setSelectedIndex decides which steps are styled as done, current or pending, and
 * then redraws the whole list.
 */
package com.qx.coach.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.adapter.base.BaseListAdapter;
import com.qx.coach.adapter.base.CommonViewHolder;
import com.qx.coach.bean.LocalTabBean;

import java.util.List;

public class LocalTabAdapter extends BaseListAdapter<LocalTabBean> {

    /**
     * Defaults to 0, so until setSelectedIndex is called the first row is the current step.
     */
    private int selectedIndex;

    public LocalTabAdapter(Context context, List<LocalTabBean> list) {
        super(context, list, R.layout.item_local_tab);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void convert(CommonViewHolder holder, LocalTabBean dataModel, int position) {

        holder.setText2(R.id.name, dataModel.getLabel());
        TextView tabImage = (TextView) holder.findView(R.id.number);
        // The number is 1-based: position 0 shows "1" and position 4 shows "5".
        holder.setText2(R.id.number,(position+1)+"");

        View top = holder.findView(R.id.top);
        View bottom = holder.findView(R.id.bottom);

        // A list with a single item only reaches the first branch, so its bottom line stays
        // visible.
        if (position == 0) {
            top.setVisibility(View.INVISIBLE);
            bottom.setVisibility(View.VISIBLE);
        } else if (position == getCount() - 1) {
            top.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.INVISIBLE);
        } else {
            top.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.VISIBLE);
        }
        // Rows before the selected one get both lines and the number badge in the done styling.
        // The selected row gets a done top line but a pending bottom line, so the colored track
        // stops at it. Later rows are fully pending. With selectedIndex 2, rows 0 and 1 are done
        // and row 2 is current.
        if (position < selectedIndex) {
            top.setBackgroundColor(context.getResources().getColor(R.color.step_line_done));
            bottom.setBackgroundColor(context.getResources().getColor(R.color.step_line_done));
            tabImage.setBackground(context.getResources().getDrawable(R.drawable.step_circle_done));
            tabImage.setTextColor(context.getResources().getColor(com.beizi.ad.R.color.white));
        } else if (position == selectedIndex) {
            top.setBackgroundColor(context.getResources().getColor(R.color.step_line_done));
            bottom.setBackgroundColor(context.getResources().getColor(R.color.step_line_pending));
            tabImage.setBackground(context.getResources().getDrawable(R.drawable.step_circle_done));
            tabImage.setTextColor(context.getResources().getColor(com.beizi.ad.R.color.white));
        } else {
            top.setBackgroundColor(context.getResources().getColor(R.color.step_line_pending));
            bottom.setBackgroundColor(context.getResources().getColor(R.color.step_line_pending));
            tabImage.setBackground(context.getResources().getDrawable(R.drawable.step_circle_pending));
            tabImage.setTextColor(context.getResources().getColor(R.color.step_line_pending));
        }
    }

    /**
     * notifyDataSetChanged makes the list rebind every visible row, which is needed because each
     * row's colors depend on this index.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }
}
