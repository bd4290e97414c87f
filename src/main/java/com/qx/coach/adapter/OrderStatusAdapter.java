/*
 * Renders a coach's order rows whose label and action depend on each order's own status code and
 * on where the current time falls against its planned begin and end hour. convert fills in the
 * shared fields, then hands the status view and the TimeTextView action view to bindStatus.
 * bindStatus picks a label and, in some cases, shows the action as a refund, remind or evaluation
 * button. The host tunes two of these decisions through setHoursBefore and setPending before the
 * list binds. Every label ends up wrapped as the student name with the label in parentheses.
 */
package com.qx.coach.adapter;

import com.qx.coach.utils.AppUtils;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.activity.OrderCancelActivity;
import com.qx.coach.activity.StudentDefaultActivity;
import com.qx.coach.adapter.base.BaseListAdapter;
import com.qx.coach.adapter.base.CommonViewHolder;
import com.qx.coach.bean.OrderBean;
import com.qx.coach.listener.OrderActionListener;
import com.qx.coach.utils.DateUtils;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.widget.TimeTextView;

import java.util.List;

public class OrderStatusAdapter extends BaseListAdapter<OrderBean> {


    /**
     * Read only by status 2 once the lesson has ended: true asks for an evaluation, and false
     * shows the order as finished.
     */
    private boolean pending = false;
    private Context mContext;
    /**
     * Hours before the start within which status 2 stops offering cancellation. It stays 0 until
     * setHoursBefore is called.
     */
    private int hoursBefore;

    public OrderStatusAdapter(Context context, List<OrderBean> items, int layoutId) {
        super(context, items, layoutId);
        this.mContext = context;
    }

    @Override
    public void convert(CommonViewHolder holder, final OrderBean bean, final int position) {
        final long startMorr = DateUtils.parseDate(bean.getPlanDate() + " " + bean.getBeginHour(), "yy-MM-dd HH").getTime() - DateUtils.getCurrentDate().getTime();

        final long endMorr = DateUtils.parseDate(bean.getPlanDate() + " " + bean.getEndHour(), "yy-MM-dd HH").getTime() - DateUtils.getCurrentDate().getTime();

        String minstr = "半";
        if (bean.getPlanMinutes().equals("0")) {
            minstr = "";
        }
        // Shows only the characters after the fifth in the plan date; a shorter date throws.
        holder.setText2(R.id.tv_date, bean.getPlanDate().substring(5));
        holder.setText2(R.id.tv_time, bean.getBeginHour() + mContext.getString(R.string.hour) + minstr + "-" + bean.getEndHour() + mContext.getString(R.string.hour) + minstr);
        holder.setText2(R.id.tv_price, bean.getRealPayPrice() + mContext.getString(R.string.yuan));
        AppUtils.loadLocalImage(bean.getStudentHeadUrl(), (ImageView) holder.findView(R.id.iv_avatar), R.drawable.icon_default_head);

        TimeTextView textView = (TimeTextView) holder.findView(com.beizi.ad.R.id.tv_action);
        bindStatus(bean, position, (TextView) holder.findView(R.id.tv_status), textView);
    }


    private void bindStatus(final OrderBean bean, final int position, TextView tvStatus, TimeTextView textView) {

        // Rows are recycled, so each bind first restores the label and hides the action. Only the
        // cases below that need a button make it visible again.
        tvStatus.setVisibility(View.VISIBLE);
        textView.setVisibility(View.GONE);

        // Both values are milliseconds from now to the parsed begin and end hour, and each turns
        // negative once that hour has passed. For example, a lesson that started 10 minutes ago
        // and ends in 50 gives startTime = −600,000 and endTime = 3,000,000, which takes the
        // in-progress branch of statuses 4 and 2.
        long startTime = DateUtils.parseDate(bean.getPlanDate() + " " + bean.getBeginHour(), "yy-MM-dd HH").getTime() - DateUtils.getCurrentDate().getTime();
        long endTime = DateUtils.parseDate(bean.getPlanDate() + " " + bean.getEndHour(), "yy-MM-dd HH").getTime() - DateUtils.getCurrentDate().getTime();

        switch (bean.getOrderStatus()) {
            case 8:
                tvStatus.setText(context.getString(R.string.orderOvertimeCanceled));
                textView.setVisibility(View.VISIBLE);
                textView.setText(context.getString(R.string.applyRefund));
                // The refund button opens the cancellation screen for this order.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderCancelActivity.start(context, bean);
                    }
                });
                break;
            case 7:
                tvStatus.setText(context.getString(R.string.orderClose));
                break;
            case 6:
                tvStatus.setText(context.getString(R.string.orderCanceled));
                break;
            case 5:
                tvStatus.setText(context.getString(R.string.simulator_finishOrder));
                break;
            case 10:
                tvStatus.setText(context.getString(R.string.cancelOrderNeedPayFunction));
                break;
            case 4:
                // Status 4 splits by time into in progress, not yet started, or already over. Pay
                // mode 4 adds a remind button when the lesson is in progress or over.
                if (startTime < 0 && endTime > 0) {
                    if (bean.getPayMode() == 4) {
                        LogUtil.logError("SDGAREHG", bean.toString());
                        tvStatus.setText(context.getString(R.string.simulator_waitEvaluationOrder));
                        textView.setText(context.getString(R.string.simulator_notifyOrder));
                        textView.setHint(context.getString(R.string.simulator_notifyOrder));
                        textView.setVisibility(View.VISIBLE);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A remind is sent only if more than 60,000 ms have passed since
                                // the stored remind time and the host implements
                                // OrderActionListener. For example, a remind sent 30 s earlier
                                // makes the click do nothing.
                                if (DateUtils.getCurrentDate().getTime() - bean.getRemindTime() > 60 * 1000 && context instanceof OrderActionListener) {
                                    ((OrderActionListener) context).onAction(bean.getRltId());
                                    // Stamping the time in the backing list keeps the 60-second
                                    // gate working for this order after the row is rebound.
                                    items.get(position).setRemindTime(DateUtils.getCurrentDate().getTime());
                                    ((TimeTextView) v).startCountdown(60 * 1000);
                                }
                            }
                        });
                    } else {
                        tvStatus.setText(context.getString(R.string.simulator_waitEvaluationOrder));
                    }
                } else if (startTime > 0) {
                    tvStatus.setText(context.getString(R.string.simulator_waitEvaluationOrder));
                } else if (bean.getPayMode() == 4) {
                    tvStatus.setText(context.getString(R.string.simulator_overtimeOrder));
                    textView.setText(context.getString(R.string.simulator_notifyOrder));
                    textView.setHint(context.getString(R.string.simulator_notifyOrder));
                    textView.setVisibility(View.VISIBLE);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (DateUtils.getCurrentDate().getTime() - bean.getRemindTime() > 60 * 1000 && context instanceof OrderActionListener) {
                                ((OrderActionListener) context).onAction(bean.getRltId());
                                items.get(position).setRemindTime(DateUtils.getCurrentDate().getTime());
                                ((TimeTextView) v).startCountdown(60 * 1000);
                            }
                        }
                    });
                } else {

                    tvStatus.setText(context.getString(R.string.simulator_finishOrder));
                }
                break;
            case 2:
                // Cancelling is only offered while the lesson starts more than hoursBefore hours from now
                if (startTime - hoursBefore * 60 * (60 * 1000) > 0) {
                    // Worked case: hoursBefore 2 sets the threshold at 2 × 60 × 60,000 = 7,200,000
                    // ms. A start 3 h away (10,800,000 ms) lands here, while a start 1 h away
                    // falls to the next branch.
                    tvStatus.setText(context.getString(R.string.simulator_waitOrder));
                    textView.setText(context.getString(R.string.cancelOrder));
                    textView.setVisibility(View.GONE);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrderCancelActivity.start(context, bean);
                        }
                    });
                } else if (startTime > 0) {
                    // Inside the cancellation window but not yet started, so only the waiting
                    // label is shown.
                    tvStatus.setText(context.getString(R.string.simulator_waitOrder));

                } else if (startTime < 0 && endTime > 0) {
                    // In progress: the action becomes the evaluation button, which opens
                    // StudentDefaultActivity for this order.
                    tvStatus.setText(context.getString(R.string.simulator_waitEvaluationOrder));
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(context.getString(R.string.simulator_evaluation_remark));
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StudentDefaultActivity.start(context, bean);
                        }
                    });
                } else if (pending) {
                    // The lesson is over and the host has set pending, so an evaluation is still
                    // requested.
                    tvStatus.setText(context.getString(R.string.simulator_needEvaluationOrder));
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(context.getString(R.string.simulator_evaluation_remark));
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StudentDefaultActivity.start(context, bean);
                        }
                    });
                } else {
                    tvStatus.setText(context.getString(R.string.simulator_finishOrder));
                }
                break;
            default:
                // Unknown codes hide the status label and make the action INVISIBLE rather than
                // GONE, so it still takes up its space in the layout.
                tvStatus.setVisibility(View.GONE);
                textView.setVisibility(View.INVISIBLE);
                break;

        }
        // Runs after every case and wraps whatever label was set as the student name followed by
        // that label in parentheses.
        tvStatus.setText(bean.getStudentName() + "(" + tvStatus.getText().toString() + ")");
    }

    /**
     * Takes effect only on rows bound after the call; rows already on screen keep their state
     * until the list is refreshed.
     */
    public void setHoursBefore(int hoursBefore) {
        this.hoursBefore = hoursBefore;
    }

    /**
     * Like hoursBefore, this is read at bind time, so visible rows change only when they are
     * rebound.
     */
    public void setPending(boolean pending) {
        this.pending = pending;
    }
}
