/*
 * Shows one row of monthly order statistics per item: the success count, the coupon cost and money
 * cost with a currency sign, and the month number. A year heading appears above the first row and
 * above every December row.
 */
package com.qx.coach.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.adapter.base.BaseListAdapter;
import com.qx.coach.adapter.base.CommonViewHolder;
import com.qx.coach.bean.OrderMonthStatisticsBean;

import java.util.List;

public class OrderMonthAdapter extends BaseListAdapter<OrderMonthStatisticsBean> {

  public OrderMonthAdapter(Context context, List<OrderMonthStatisticsBean> items, int layoutId) {
    super(context, items, layoutId);
  }


  @Override
  public void convert(CommonViewHolder holder, OrderMonthStatisticsBean item, int position) {
    TextView tv_order_time = (TextView) holder.findView(R.id.tv_order_time);
    tv_order_time.setVisibility(View.GONE);
    // Month part of a yyyyMM value
    int currentMonth = Integer.parseInt(item.getTotalMonth().substring(4));
    // currentMonth is everything after the fourth character parsed as an int, e.g. 202312 gives
    // 12. A value of four or fewer characters, or a non-numeric tail, throws. The first row always
    // gets the heading; later rows get it only for December, and otherwise keep the GONE set just
    // above.
    if (position == 0) {
      tv_order_time.setVisibility(View.VISIBLE);
      tv_order_time.setText(item.getTotalYear());
    } else {
      if (currentMonth == 12) {
        tv_order_time.setVisibility(View.VISIBLE);
        tv_order_time.setText(item.getTotalYear());
      }
    }
    holder.setText2(R.id.tv_order_num, item.getSuccessNum());
    holder.setText2(R.id.tv_order_dou_num, "¥ " + item.getCouponCost());
    holder.setText2(R.id.tv_order_price, "¥ " + item.getMoneyCost());
    holder.setText2(R.id.tv_order_month, item.getTotalMonth().substring(4) + context.getString(R.string.OrderMonthActivity_text_2));
  }
}
