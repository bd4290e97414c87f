/*
 * Draws a numbered horizontal step indicator. Each row shows a one-based step number with left and
 * right connector views. The first row's left connector and the last row's right connector are
 * hidden. Rows before currentStep are drawn fully green, the current row is green with a grey
 * right connector, and later rows are grey. setCurrentStep updates the field and triggers a rebind
 * so every row re-evaluates its state.
 */
package app.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.bean.LocalTabBean;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ViewHolder;

import java.util.List;

/**
 * 当前页界面流程
 */
public class LocalTabAdapter extends BaseListAdapter<LocalTabBean> {

    /**
     * Zero-based index of the active step; it defaults to 0, so the first step is current until
     * setCurrentStep is called.
     */
    private int currentStep;

    public LocalTabAdapter(Context context, List<LocalTabBean> data) {
        super(context, data, R.layout.mine_item_step);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void convert(ViewHolder holder, LocalTabBean item, int position) {
        holder.setText2(R.id.tv_label, item.getLabel());
        TextView step = (TextView) holder.findView(R.id.tv_step);
        // Display numbers are one-based: position 0 shows "1".
        holder.setText2(R.id.tv_step, "" + (position + 1));
        View viewLeft = holder.findView(R.id.view_left);
        View viewRight = holder.findView(R.id.view_right);
        // With a single item, only this branch runs, so that item's right connector stays visible.
        if (position == 0) {//第一项
            viewLeft.setVisibility(View.INVISIBLE);
            viewRight.setVisibility(View.VISIBLE);
        } else {
            int lastRow = getCount() - 1;
            viewLeft.setVisibility(View.VISIBLE);
            if (position == lastRow) {//最后一项
                viewRight.setVisibility(View.INVISIBLE);
            } else {
                viewRight.setVisibility(View.VISIBLE);
            }
        }
        // For example, with currentStep 2, positions 0 and 1 are complete (green), 2 is current,
        // and 3 onward are pending (grey ring).
        if (position < currentStep) {
            viewLeft.setBackgroundColor(context.getResources().getColor(R.color.TextColorGreen));
            viewRight.setBackgroundColor(context.getResources().getColor(R.color.TextColorGreen));
            step.setBackground(context.getResources().getDrawable(R.drawable.bg_green_round));
            step.setTextColor(context.getResources().getColor(R.color.white));
        } else if (position == currentStep) {
            viewLeft.setBackgroundColor(context.getResources().getColor(R.color.TextColorGreen));
            viewRight.setBackgroundColor(context.getResources().getColor(R.color.step_no_curr));
            step.setBackground(context.getResources().getDrawable(R.drawable.bg_green_round));
            step.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            viewLeft.setBackgroundColor(context.getResources().getColor(R.color.step_no_curr));
            viewRight.setBackgroundColor(context.getResources().getColor(R.color.step_no_curr));
            step.setBackground(context.getResources().getDrawable(R.drawable.bg_gray_ring));
            step.setTextColor(context.getResources().getColor(R.color.step_no_curr));
        }
    }

    /**
     * notifyDataSetChanged is needed because convert reads currentStep only when a row is bound.
     */
    public void setCurrentStep(int step) {
        this.currentStep = step;
        notifyDataSetChanged();
    }
}
