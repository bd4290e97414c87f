/*
 * Binds monthly order statistics to list rows. Each row shows the month, success count, coupon
 * amount and money amount. The year label appears only on the first row and on rows whose month is
 * 12. The month is read from getTotalMonth by dropping its first four characters.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.bean.OrderMonthStatisticsBean;

import java.util.List;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ViewHolder;

public class MonthStatisticsAdapter extends BaseListAdapter<OrderMonthStatisticsBean> {

    public MonthStatisticsAdapter(Context context, List<OrderMonthStatisticsBean> list, int layoutItemId) {
        super(context, list, layoutItemId);
    }

    @Override
    public void convert(ViewHolder viewHolder, OrderMonthStatisticsBean item, int position) {
        TextView yearView = (TextView) viewHolder.findView(R.id.tv_year);
        // Reset to GONE on every bind because row views are reused; only the case below shows it
        // again.
        yearView.setVisibility(View.GONE);
        // Takes the text after the first four characters: for "202403" the suffix is "03" and
        // parseInt gives 3. A value shorter than four characters, or a non-numeric suffix, throws.
        int month = Integer.parseInt(item.getTotalMonth().substring(4));
        if(position == 0 || (month == 12)) {
			yearView.setVisibility(View.VISIBLE);
			yearView.setText(item.getTotalYear());
        }

		viewHolder.setText2( R.id.tv_order_statistics_number_a, item.getSuccessNum());
		// Amounts are shown with the currency sign U+00A5 and a space in front.
		viewHolder.setText2( R.id.tv_order_coupons_a, "\u00A5 " + item.getCouponCost());
		viewHolder.setText2( R.id.tv_order_money_a, "\u00A5 " + item.getMoneyCost());
		// Uses the raw suffix, so "202403" shows as "03" followed by the month string.
		viewHolder.setText2( R.id.tv_date, item.getTotalMonth().substring(4)+context.getString(R.string.month));
    }
}
