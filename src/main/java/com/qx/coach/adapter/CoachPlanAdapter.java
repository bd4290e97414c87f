/*
 * Fills each row of a coach's schedule list from a CoachPlanBean. The base adapter supplies a
 * cached row holder, and bindView looks up the row's views, restores their visibility, then picks
 * the background, text color and texts from the bean's status. setTypeText builds the course-type
 * label, and setTextColors tints a whole group of text views at once. Rows are recycled, so every
 * branch has to set all the state it depends on.
 */
package com.qx.coach.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendatro.util.StringUtil;
import com.qx.coach.R;
import com.qx.coach.adapter.base.BaseListAdapter;
import com.qx.coach.adapter.base.CommonViewHolder;
import com.qx.coach.bean.CoachPlanBean;

import java.util.ArrayList;
import java.util.List;

public class CoachPlanAdapter extends BaseListAdapter<CoachPlanBean> {

    public CoachPlanAdapter(Context context, List<CoachPlanBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, CoachPlanBean dataModel, int position) {
        RelativeLayout layout = holder.findView(R.id.background);
        TextView time = holder.findView(R.id.time);
        TextView type = holder.findView(R.id.type);
        TextView applyNum = holder.findView(R.id.apply_num);
        TextView price = holder.findView(R.id.price);
        // The four text views are collected so that one call can recolor them together. The select
        // marker is not in this list, so its color stays as the layout sets it.
        ArrayList<TextView> list = new ArrayList<>();
        list.add(time);
        list.add(applyNum);
        list.add(type);
        list.add(price);

        TextView select = holder.findView(R.id.select);
        // Visibility is restored on every bind because status 2 hides price and applyNum. Without
        // this, a recycled row would keep them hidden.
        price.setVisibility(View.VISIBLE);
        applyNum.setVisibility(View.VISIBLE);
        type.setVisibility(View.VISIBLE);
        holder.setText2(R.id.time, dataModel.getTimePeriod());
        if (dataModel.isSelected()) {
            select.setVisibility(View.VISIBLE);
        } else {
            select.setVisibility(View.GONE);
        }
        // SchedulePlanFragment.toggleSelection marks the tapped cell by select_image, so a redrawn
        // cell takes that mark from its plan too.
        holder.findView(R.id.select_image).setVisibility(dataModel.isSelected() ? View.VISIBLE : View.INVISIBLE);
        // Statuses -1 and 0 share one look. Any status other than -1, 0, 1 or 2 sets no
        // background, color or type text, and the row keeps what it last showed.
        switch (dataModel.getStatus()) {
            case -1:
            case 0:
                layout.setBackgroundResource(R.drawable.plan_item_bg_normal);
                setTextColors(context, list, R.color.plan_text_normal);
                setTypeText(context, type, dataModel.getTypeCd(), dataModel.getCourseCode());
                // Puts the remaining count between two resource strings. For example, a leaveNum
                // of 3 gives the prefix, then "3", then the suffix.
                applyNum.setText(context.getString(R.string.plan_remaining_prefix) + dataModel.getLeaveNum() + context.getString(R.string.plan_person_suffix));
                price.setText(dataModel.getPrice() + context.getString(R.string.plan_price_suffix));
                break;
            case 1:
                // The background depends on whether anyone has applied. An applyNum above 0 picks
                // one drawable, and 0 or less picks the other.
                if (dataModel.getApplyNum() > 0) {
                    layout.setBackgroundResource(R.drawable.plan_item_bg_applied);
                } else {
                    layout.setBackgroundResource(R.drawable.plan_item_bg_open);
                }
                setTextColors(context, list, R.color.plan_text_normal);
                setTypeText(context, type, dataModel.getTypeCd(), dataModel.getCourseCode());
                price.setText(dataModel.getPrice() + context.getString(R.string.plan_price_suffix));
                // Shows the applied count over the capacity, where capacity is leaveNum plus
                // applyNum. With 2 applied and 3 left, the middle reads "2/5".
                applyNum.setText(context.getString(R.string.plan_applied_prefix) + dataModel.getApplyNum() + "/" + (dataModel.getLeaveNum() + dataModel.getApplyNum()) + context.getString(R.string.plan_person_suffix));
                break;
            case 2:
                layout.setBackgroundResource(R.drawable.plan_item_bg_closed);
                // Status 2 replaces the type label with a fixed string. It hides price and count
                // with INVISIBLE rather than GONE, so they still keep their space in the row.
                type.setText(context.getString(R.string.plan_closed));
                price.setVisibility(View.INVISIBLE);
                applyNum.setVisibility(View.INVISIBLE);
                setTextColors(context, list, R.color.text_gray_normal);
                break;
        }
    }

    /**
     * Puts the course code and a dash in front of the type name when a code exists, so code "A1"
     * with type 0 gives "A1-" followed by the type-0 string. Type 2 ignores the code. A typeCd
     * outside 0 to 2 leaves the existing text unchanged.
     */
    private void setTypeText(Context context, TextView typeText, int typeCd, String code) {
        String code1 = code;
        if (StringUtil.isEmpty(code)) {
            code1 = "";
        } else {
            code1 = String.format("%s-", code);
        }
        switch (typeCd) {
            case 0:
                typeText.setText(String.format("%s%s", code1, context.getString(R.string.plan_type_fixed)));
                break;
            case 1:
                typeText.setText(String.format("%s%s", code1, context.getString(R.string.plan_type_flexible)));
                break;
            case 2:
                typeText.setText(context.getString(R.string.plan_type_rest));
                break;
        }
    }


    /**
     * Resolves the same color resource and applies it to each view, in list order.
     */
    private void setTextColors(Context context, ArrayList<TextView> list, int colorRId) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setTextColor(context.getResources().getColor(colorRId));
        }
    }


}
