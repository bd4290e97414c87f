/*
 * Renders coach schedule slots, choosing the background, text colours and labels from each plan's
 * status. Statuses -1 and 0 show remaining places, status 1 shows booked and total places, and
 * status 2 shows only an out-of-date label. Because rows are recycled, convert first makes all
 * three detail views visible, and the status-2 branch then hides two of them again. bindTypeLabel
 * and setTextColors are shared by the status branches.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendatro.util.StringUtil;
import com.qx.coach.R;
import com.qx.coach.bean.CoachPlanBean;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CoachPlanAdapter extends BaseListAdapter<CoachPlanBean> {

	public CoachPlanAdapter(Context context, List<CoachPlanBean> data, int layoutId) {
		super(context, data, layoutId);
	}

	/**
	 * Builds the class-type label: for courseCode "K1" and typeCd 0 it gives "K1-" followed by the
	 * class2 string, and a blank code drops the prefix. typeCd 2 ignores the code. Any other
	 * typeCd returns without calling setText, so the view keeps whatever text it had before.
	 */
	private void bindTypeLabel(Context context, TextView view, int typeCd, String courseCode) {
		String code = String.format("%s-",courseCode);
		if (StringUtil.isBlank(courseCode)) {
			code = "";
		}
		String s = "";
		switch (typeCd) {
		case 0:
			s = String.format("%s%s", code,context.getString(R.string.class2));
			break;
		case 1:
			s = String.format("%s%s", code, context.getString(R.string.class3));
			break;
		case 2:
			s = context.getString(R.string.train_partner);
			break;
		default:
			return;
		}
		view.setText(s);
	}

	@Override
	public void convert(ViewHolder holder, CoachPlanBean item, int position) {
		RelativeLayout layPlan = (RelativeLayout) holder.findView(R.id.lay_schedule);
		TextView tvTimePlan = (TextView) holder.findView(R.id.tv_time);
		TextView tvNumber = (TextView) holder.findView(R.id.tv_person_number);
		TextView tvType = (TextView) holder.findView(R.id.tv_class_type);
		TextView tvSt = (TextView) holder.findView(R.id.tv_price);
		ArrayList<TextView> views = new ArrayList<TextView>();
		views.add(tvTimePlan);
		views.add(tvNumber);
		views.add(tvType);
		views.add(tvSt);
		TextView tvBg = (TextView) holder.findView(R.id.tv_bg);
		// Reset before the status switch, because a recycled row last bound as status 2 has these
		// views set to INVISIBLE.
		tvSt.setVisibility(View.VISIBLE);
		tvNumber.setVisibility(View.VISIBLE);
		tvType.setVisibility(View.VISIBLE);
		holder.setText2(R.id.tv_time, item.getTimePeriod());

        // The tv_bg view is shown only while the plan is selected; it is updated on every bind so
        // a recycled row does not keep an old highlight.
        if (item.isSelected()) {
            tvBg.setVisibility(View.VISIBLE);
        } else {
            tvBg.setVisibility(View.GONE);
        }

		// Statuses -1 and 0 are drawn the same way; statuses outside -1 to 2 leave background,
		// colours and texts as the recycled row had them.
		switch (item.getStatus()) {
		case -1:
		case 0:
            layPlan.setBackgroundResource(R.drawable.bg_no_publish);
            setTextColors(context, views, R.color.black2);
            bindTypeLabel(context, tvType, item.getTypeCd(),item.getCourseCode());
			tvNumber.setText(context.getString(R.string.plan_number1) + item.getLeaveNum() + context.getString(R.string.person));
			tvSt.setText(item.getPrice() + context.getString(R.string.plan_price));
			break;
		case 2:
			layPlan.setBackgroundResource(R.drawable.bg_already_overdue);
			tvType.setText(context.getString(R.string.out_of_date));
			tvSt.setVisibility(View.INVISIBLE);
			tvNumber.setVisibility(View.INVISIBLE);
			setTextColors(context, views, R.color.TextColorGray2);
			break;
		case 1:
            // A published plan switches to the subscribed background as soon as it has at least
            // one applicant.
            layPlan.setBackgroundResource(item.getApplyNum() > 0? R.drawable.bg_already_subscribe : R.drawable.bg_already_publish);
            setTextColors(context, views, R.color.black2);
            bindTypeLabel(context, tvType, item.getTypeCd(), item.getCourseCode());
			tvSt.setText(item.getPrice() + context.getString(R.string.plan_price));
			// The total is derived as booked plus remaining: with applyNum 3 and leaveNum 2 the
			// text reads plan_number2 + "3/5" + the person string.
			tvNumber.setText(context.getString(R.string.plan_number2) + item.getApplyNum() + "/" + (item.getLeaveNum() + item.getApplyNum()) + context.getString(R.string.person));
			break;
		default:
			break;
		}

	}

    /**
     * Resolves the colour resource again for each view; all four views passed in get the same
     * colour.
     */
    private void setTextColors(Context context, ArrayList<TextView> views, int colorId) {
        for (int j = 0; j < views.size(); j++) {
            views.get(j).setTextColor(context.getResources().getColor(colorId));
        }
    }

}
