/*
 * Renders the rows of one coach order list. The status string given at construction picks a single
 * rendering branch that every row follows, rather than each order's own data. convert fills in the
 * date, time range, price and avatar from the OrderBean. It then uses the shared TimeTextView
 * action view as a remind button with a 60-second countdown, a link to the cancellation screen, or
 * an evaluation link. Remind clicks go to the hosting context as an OrderActionListener and stamp
 * the row's remind time in the item list, so a rebound row picks up its countdown where it left
 * off.
 */
package com.qx.coach.adapter;

import com.qx.coach.utils.AppUtils;
import android.app.Activity;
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
import com.qx.coach.utils.DigestUtil;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.widget.TimeTextView;

import java.util.List;

public class WorkOrderAdapter extends BaseListAdapter<OrderBean> {
    private Context mContext;
    /**
     * Selects the branch in convert. Only "1" to "5" render anything beyond the common fields, and
     * any other value leaves the action view and status label untouched.
     */
    private String status = "0";
    private Activity activity;

    public WorkOrderAdapter(Context context, List<OrderBean> items, int layoutId, String status) {
        super(context, items, layoutId);
        this.mContext = context;
        // The cast requires the context to be an Activity; otherwise construction throws
        // ClassCastException. The stored Activity is what the evaluation click in status "5"
        // passes on.
        this.activity = (Activity) context;
        this.status = status;
    }

    @Override
    public void convert(CommonViewHolder holder, final OrderBean bean, final int position) {
        String min = DigestUtil.formatTwoDigits(bean.getPlanMinutes());
        // Milliseconds from now until the plan date and begin hour, then until the end hour. Each
        // is positive while its moment is still ahead; they are read only by the status "5" branch.
        final long untilBegin = DateUtils.parseDate(String.format("%s %s:%s", bean.getPlanDate(), bean.getBeginHour(), min), "yy-MM-dd HH").getTime() - DateUtils.getCurrentDate().getTime();
        final long untilEnd =  DateUtils.parseDate(String.format("%s %s:%s", bean.getPlanDate(), bean.getEndHour(), min), "yy-MM-dd HH").getTime() - DateUtils.getCurrentDate().getTime();
        // Only the characters after the fifth are shown, so a plan date shorter than five
        // characters throws here.
        holder.setText2(R.id.tv_date, bean.getPlanDate().substring(5));
        String minstr = "半";
        // Any minutes value other than "0" adds the 半 suffix after both the begin hour and the end
        // hour. A null minutes value throws here.
        if (bean.getPlanMinutes().equals("0")) {
            minstr = "";
        }
        holder.setText2(R.id.tv_time, bean.getBeginHour() + mContext.getString(R.string.hour) + minstr + "-" + bean.getEndHour() + mContext.getString(R.string.hour) + minstr);
        holder.setText2(R.id.tv_price, bean.getRealPayPrice() + mContext.getString(R.string.yuan));
        AppUtils.loadLocalImage(bean.getStudentHeadUrl(), (ImageView) holder.findView(R.id.iv_avatar), R.drawable.icon_default_head);

        TimeTextView textView = (TimeTextView) holder.findView(com.beizi.ad.R.id.tv_action);
        switch (status) {
            case "1":
                holder.findView(com.beizi.ad.R.id.tv_action).setVisibility(View.VISIBLE);
                ((TextView) holder.findView(com.beizi.ad.R.id.tv_action)).setText(mContext.getString(R.string.simulator_notifyOrder));

                holder.setText2(R.id.tv_status, bean.getStudentName());
                textView.setText(mContext.getString(R.string.require_student_answer));
                textView.setHint(context.getString(R.string.simulator_notifyOrder));
                // The countdown resumes from the last remind. A remind 20 s ago leaves 60,000 −
                // 20,000 = 40,000 ms to count down, while a remind more than 60 s ago resets the
                // view instead.
                if (DateUtils.getCurrentDate().getTime() - bean.getRemindTime() > 60 * 1000) {
                    textView.reset();
                } else {
                    textView.startCountdown(60 * 1000 - (DateUtils.getCurrentDate().getTime() - bean.getRemindTime()));
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.logError("WorkOrderAdapter", "==================================");
                        // Only a host that implements OrderActionListener receives the remind
                        // call; otherwise the click does nothing.
                        if (context instanceof OrderActionListener) {
                            ((OrderActionListener) context).onAction(bean.getRltId());
                            // Writing the time into the backing list, not just the view, lets the
                            // next bind of this row work out the remaining countdown above.
                            items.get(position).setRemindTime(DateUtils.getCurrentDate().getTime());
                            ((TimeTextView) v).startCountdown(60 * 1000);
                        }
                    }
                });
                break;

            case "2":
                holder.findView(com.beizi.ad.R.id.tv_action).setVisibility(View.GONE);
                holder.setText2(R.id.tv_status, bean.getStudentName() + mContext.getString(R.string.costing));
                break;
            case "3":
                holder.findView(com.beizi.ad.R.id.tv_action).setVisibility(View.GONE);
                holder.setText2(R.id.tv_status, bean.getStudentName());
                // Cancel types 3 and 4 append their own suffix; any other type shows the student
                // name alone.
                if (bean.getCancelType() == 3) {
                    holder.setText2(R.id.tv_status, bean.getStudentName() + mContext.getString(R.string.simulator_canceledOrder));
                } else if (bean.getCancelType() == 4) {
                    holder.setText2(R.id.tv_status, bean.getStudentName() + mContext.getString(R.string.simulator_overtimeCanceledOrder));
                }
                break;
            case "4":
                holder.findView(com.beizi.ad.R.id.tv_action).setVisibility(View.VISIBLE);
                // Cancel types 1 and 2 pick the status suffix, any other type shows the name alone,
                // and the action view then opens the cancellation screen for this order.
                holder.setText2(R.id.tv_status, bean.getStudentName());
                if (bean.getCancelType() == 1) {
                    holder.setText2(R.id.tv_status, bean.getStudentName() + mContext.getString(R.string.simulator_cancelOrder));
                } else if (bean.getCancelType() == 2) {
                    holder.setText2(R.id.tv_status, bean.getStudentName() + mContext.getString(R.string.simulator_cancelOrderNeedPayFunction));
                }
                textView.setText(mContext.getString(R.string.waybill_check));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderCancelActivity.start(context, bean);
                    }
                });
                break;
            case "5":
                // untilBegin > 0 means the begin time is still ahead, which gives the waiting label;
                // otherwise one of the evaluation labels follows.
                if (untilBegin > 0) {
                    holder.setText2(R.id.tv_status, String.format("%s（%s）", bean.getStudentName(), mContext.getString(R.string.simulator_waitOrder)));
                } else if (untilBegin < 0 && untilEnd > 0) {
                    holder.setText2(R.id.tv_status, String.format("%s（%s）", bean.getStudentName(), mContext.getString(R.string.simulator_waitEvaluationOrder)));
                } else {
                    holder.setText2(R.id.tv_status, String.format("%s（%s）", bean.getStudentName(), mContext.getString(R.string.simulator_needEvaluationOrder)));
                }
                holder.findView(com.beizi.ad.R.id.tv_action).setVisibility(View.VISIBLE);
                textView.setText(mContext.getString(R.string.simulator_evaluation_remark));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the Activity kept by the constructor rather than the plain
                        // context.
                        StudentDefaultActivity.startForResult(activity, bean,5);
                    }
                });
                break;
            default:
                break;
        }

    }


}
