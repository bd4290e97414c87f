/*
 * Renders a coach's lesson orders: date, hour range, paid price and student photo, then a status
 * label and an optional action button. The label and button are chosen from the order status and
 * from the current time measured against the planned lesson hours. convert fills the fixed fields
 * and then calls updateStatus, which resets the label and button, picks text and click behaviour
 * per status, and finally wraps the label as name(status). Two adapter fields steer the choice,
 * advanceHours and expired; rows drawn before they change keep the old result until bound again.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.activity.OrderCancelActivity;
import com.qx.coach.activity.StudentDefaultActivity;
import com.qx.coach.bean.OrderBean;
import com.qx.coach.utils.AppUtils;
import com.qx.coach.utils.DateUtils;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.widget.TimeTextView;

import app.callback.TextCallback;
import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ViewHolder;

import java.util.List;

public class OrderStatusAdapter extends BaseListAdapter<OrderBean> {
    /**
     * Whole hours before lesson start used as the first cutoff in status 2; it stays 0 until
     * setAdvanceHours is called, which makes the cutoff the start time itself.
     */
    private int advanceHours;
    /**
     * When true, status-2 orders whose lesson has ended show R.string.yiguoqi with a
     * student_default action; when false they fall through to R.string.daipingjia.
     */
    private boolean expired=false;
    /**
     * convert reads its strings through this field, while updateStatus and the click handlers use
     * the base class's context.
     */
    private Context context9;

    /**
     * Read on each bind in updateStatus, so the new value only reaches rows bound after this call.
     */
    public void setAdvanceHours(int advanceHours) {
        this.advanceHours = advanceHours;
    }

    public OrderStatusAdapter(Context context, List<OrderBean> items, int layout) {
        super(context, items, layout);
        this.context9=context;
    }

    @Override
    public void convert(ViewHolder holder, final OrderBean i, final int position) {
        final TextView tv_student_name_and_state = holder.findView(R.id.tv_student_name_and_state);
        final TimeTextView tv_action = (TimeTextView) holder.findView(R.id.tv_action);
        long beginDateWithPlanDate = DateUtils.parseDate(i.getPlanDate() + " " + i.getBeginHour(), "yy-MM-dd HH").getTime() - DateUtils.getCurrentDate().getTime();
        long endDateWithPlanDate = DateUtils.parseDate(i.getPlanDate() + " " + i.getEndHour(), "yy-MM-dd HH").getTime() - DateUtils.getCurrentDate().getTime();
        // Suffix a is appended after both hours of the range whenever planMinutes is anything but
        // "0"; planMinutes must be non-null.
        String a = i.getPlanMinutes().equals("0") ? "" : "半";
        // substring(5) drops the first five characters of the plan date; a value shorter than five
        // characters throws StringIndexOutOfBoundsException.
        holder.setText2(R.id.tv_date, i.getPlanDate().substring(5));
        holder.setText2(R.id.tv_time, i.getBeginHour() + context9.getString(R.string.hour1) + a + "-" + i.getEndHour() + context9.getString(R.string.hour1) + a);
        holder.setText2(R.id.tv_price, i.getRealPayPrice() + context9.getString(R.string.yuan));

        ImageView studentPhoto = holder.findView(R.id.iv_student_photo);
        AppUtils.loadServerImage(i.getStudentHeadUrl(),studentPhoto,R.drawable.touxiang_xueyuan);
        // The status section depends on the current clock, so it is recomputed on every bind
        // instead of being stored on the item.
        updateStatus(i,position,tv_student_name_and_state,tv_action);
    }

    /**
     * Each call first shows the label and hides the button, so a recycled row starts from a known
     * state and every case re-enables only what it needs. The switch writes only the status part
     * of the label; the last line adds the student name.
     */
    private void updateStatus(final OrderBean i, final int position, final TextView tv_student_name_and_state, final TimeTextView tv_action){
        tv_student_name_and_state.setVisibility(View.VISIBLE);
        tv_action.setVisibility(View.GONE);
        // Milliseconds from now until the planned begin and end hours; a positive value means that
        // hour is still ahead. Only the date and hour go into the parse.
        long beginDateWithPlanDate = DateUtils.parseDate(i.getPlanDate() + " " + i.getBeginHour(), "yy-MM-dd HH").getTime() - DateUtils.getCurrentDate().getTime();
        long endDateWithPlanDate = DateUtils.parseDate(i.getPlanDate() + " " + i.getEndHour(), "yy-MM-dd HH").getTime() - DateUtils.getCurrentDate().getTime();
        switch (i.getOrderStatus()) {
            case 2:
                // Case 2 splits on time: more than advanceHours before start, then before start,
                // then during the lesson, then after it. Example: with advanceHours 2 and start 3
                // hours away, 3h - 2h = 1h > 0 takes this first branch; with start 1 hour away the
                // first test fails and beginDateWithPlanDate > 0 matches. The int product
                // advanceHours*3600*1000 overflows above about 596 hours.
                if(beginDateWithPlanDate-advanceHours*3600*1000>0) {
                    tv_student_name_and_state.setText(context.getString(R.string.daishangke));
                    tv_action.setText(context.getString(R.string.cancel_order));
                    tv_action.setVisibility(View.GONE);
                    tv_action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrderCancelActivity.start(context, i);
                        }
                    });
                }else if(beginDateWithPlanDate>0){
                    String waitClass=context.getString(R.string.daishangke);
                    tv_student_name_and_state.setText(waitClass);
                }else if(beginDateWithPlanDate<0&&endDateWithPlanDate>0){
                    tv_student_name_and_state.setText(context.getString(R.string.shangkezhong));
                    tv_action.setVisibility(View.VISIBLE);
                    tv_action.setText(context.getString(R.string.student_default));
                    // Tapping during the lesson opens StudentDefaultActivity for this order.
                    tv_action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                           StudentDefaultActivity.start(context,i);
                        }
                    });
                }else if(expired){
                    tv_student_name_and_state.setText(context.getString(R.string.yiguoqi));
                    tv_action.setVisibility(View.VISIBLE);
                    tv_action.setText(context.getString(R.string.student_default));
                    tv_action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StudentDefaultActivity.start(context,i);
                        }
                    });
                }else {
                    String waitEvaluate = context.getString(R.string.daipingjia);
                    tv_student_name_and_state.setText(waitEvaluate);
                }
                break;

            // Status 4 offers a payment reminder only when payMode is 4, both during the lesson
            // and after it ends; before the start it shows R.string.shangkezhong with no action.
            case 4:
                if (beginDateWithPlanDate < 0 && endDateWithPlanDate > 0){
                    if (i.getPayMode()==4) {
                        LogUtil.logError("SDGAREHG", i.toString());
                        tv_student_name_and_state.setText(context.getString(R.string.shangkezhong));
                        tv_action.setText(context.getString(R.string.tixingzhifu));
                        tv_action.setHint(context.getString(R.string.tixingzhifu));

                        tv_action.setVisibility(View.VISIBLE);
                        tv_action.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reminders are limited to one per 60000 ms using the item's
                                // remindTime, so a tap inside that window does nothing. The
                                // reminder goes out only if the hosting context implements
                                // TextCallback, and the new time is written back to the list item
                                // so later taps see it.
                                if (DateUtils.getCurrentDate().getTime()-i.getRemindTime()>60000) {
                                    if (context instanceof TextCallback) {
                                        ((TextCallback) context).onResult(i.getRltId());
                                        items.get(position).setRemindTime(DateUtils.getCurrentDate().getTime());
                                        ((TimeTextView)v).startCountdown(60000);
                                    }
                                }
                            }
                        });
                    }else {
                        String tvClassTitle = context.getString(R.string.shangkezhong);
                        tv_student_name_and_state.setText(tvClassTitle);
                    }
                }else if(beginDateWithPlanDate>0){
                    String waitClass=context.getString(R.string.shangkezhong);
                    tv_student_name_and_state.setText(waitClass);
                }else {
                    // After the lesson has ended, or at an exact boundary, payMode 4 keeps the
                    // reminder button with the same 60-second limit; other pay modes show
                    // R.string.daipingjia.
                    if (i.getPayMode() == 4) {
                        tv_student_name_and_state.setText(context.getString(R.string.daifukuan));
                        tv_action.setText(context.getString(R.string.tixingzhifu));
                        tv_action.setHint(context.getString(R.string.tixingzhifu));
                        tv_action.setVisibility(View.VISIBLE);
                        tv_action.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (DateUtils.getCurrentDate().getTime()-i.getRemindTime()>60000) {
                                    if (context instanceof TextCallback) {
                                        ((TextCallback) context).onResult(i.getRltId());
                                        items.get(position).setRemindTime(DateUtils.getCurrentDate().getTime());
                                        ((TimeTextView)v).startCountdown(60000);
                                    }
                                }
                            }
                        });
                    } else {
                        String waitEvaluate = context.getString(R.string.daipingjia);
                        tv_student_name_and_state.setText(waitEvaluate);
                    }
                }
                break;

            case 5:
                String waitEvaluate2 = context.getString(R.string.daipingjia);
                tv_student_name_and_state.setText(waitEvaluate2);
                break;
            case 6:
                String complete = context.getString(R.string.yiwancheng);
                tv_student_name_and_state.setText(complete);
                break;
            case 7:
                String inCancel = context.getString(R.string.quxiaozhong);
                tv_student_name_and_state.setText(inCancel);
                break;
            case 8:
                String hasCancel = context.getString(R.string.yiquxiao);
                tv_student_name_and_state.setText(hasCancel);
                tv_action.setVisibility(View.VISIBLE);
                tv_action.setText(context.getString(R.string.see_reason));
                tv_action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderCancelActivity.start(context, i);
                    }
                });
                break;
            case 10:
                String refund = context.getString(R.string.yituikuan);
                tv_student_name_and_state.setText(refund);
                break;
            // Unknown statuses hide the label and make the button INVISIBLE, which, unlike GONE,
            // keeps its space in the layout.
            default:
                tv_student_name_and_state.setVisibility(View.GONE);
                tv_action.setVisibility(View.INVISIBLE);
                break;
        }
        // Wraps whatever status text the switch left as name(status); a status-6 order, for
        // example, shows the student name followed by the R.string.yiwancheng text in parentheses.
        tv_student_name_and_state.setText(i.getStudentName()+"("+tv_student_name_and_state.getText().toString()+")");

    }

    /**
     * Only rows bound after this call see the new value.
     */
    public void setExpired(boolean expired) {
        this.expired = expired;
    }
}
