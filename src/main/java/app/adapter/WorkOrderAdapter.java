/*
 * Renders work orders for a single list tab, chosen by the status string passed to the
 * constructor, so every row goes through the same switch branch. convert fills the date, hour
 * range, price and photo, then sets the name label and the action button. Tab "1" gets a
 * time-limited payment reminder and tabs "3" and "4" get breach or cancel notes. Tab "5" gets a
 * time-based lesson state and a student default action. The constructor casts the context to
 * Activity, so it must be one, and the reminder also needs it to implement TextCallback.
 */
package app.adapter;

import android.app.Activity;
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
import com.qx.coach.utils.DigestUtils;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.widget.TimeTextView;

import app.callback.TextCallback;
import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ViewHolder;

import java.util.List;

public class WorkOrderAdapter extends BaseListAdapter<OrderBean> {

    /**
     * The same object as context, kept as an Activity so StudentDefaultActivity.startForResult can
     * return its result to it.
     */
    private Activity activity;
    private Context context;



    /**
     * A null status throws NullPointerException at the string switch in convert; values outside
     * "1" to "5" match no case, so only the common fields are set.
     */
    public WorkOrderAdapter(Context context, List<OrderBean> items, int layout, String status) {
        super(context, items, layout);
        this.context=context;
        this.activity= (Activity) context;
        this.status=status;

    }

    @Override
    public void convert(ViewHolder holder, OrderBean i, final int position) {
        String planMinutes= DigestUtils.formatTwoDigits(i.getPlanMinutes());
        // Milliseconds from now until the planned begin hour, then until the planned end hour.
        // Each value is positive while its hour is still ahead.
        long untilBegin = DateUtils.parseDate(String.format("%s %s:%s",i.getPlanDate(),i.getBeginHour(),planMinutes),"yy-MM-dd HH").getTime() - DateUtils.getCurrentDate().getTime();
        long untilEnd = DateUtils.parseDate(String.format("%s %s:%s",i.getPlanDate(),i.getEndHour(),planMinutes),"yy-MM-dd HH").getTime() - DateUtils.getCurrentDate().getTime();
        holder.setText2(R.id.tv_date, i.getPlanDate().substring(5));
        // Suffix a is added after both hours whenever planMinutes is anything but "0".
        String a = i.getPlanMinutes().equals("0") ? "" : "半";
        holder.setText2(R.id.tv_time, i.getBeginHour() + context.getString(R.string.hour1) + a + "-" + i.getEndHour() + context.getString(R.string.hour1) + a);
        holder.setText2(R.id.tv_price, i.getRealPayPrice() + context.getString(R.string.yuan));
        ImageView studentPhoto = holder.findView(R.id.iv_student_photo);
        AppUtils.loadServerImage(i.getStudentHeadUrl(),studentPhoto,R.drawable.touxiang_xueyuan);
        final TimeTextView tv_action = (TimeTextView) holder.findView(R.id.tv_action);
        switch (status) {
            case "1":
                holder.findView(R.id.tv_action).setVisibility(View.VISIBLE);
                ((TextView) holder.findView(R.id.tv_action)).setText(context.getString(R.string.tixingzhifu));
                holder.setText2(R.id.tv_student_name_and_state, i.getStudentName());
                tv_action.setText(context.getString(R.string.remind_to_pay));
                tv_action.setHint(context.getString(R.string.tixingzhifu));
                // a payment reminder can be sent at most once per minute
                if (DateUtils.getCurrentDate().getTime() - i.getRemindTime() > 60000) {
                    // The one-minute window has passed, so the button is reset and ready for a new
                    // tap.
                    tv_action.reset();
                } else {
                    // Resumes the countdown with the time left. Example: a reminder sent 20000 ms
                    // ago gives 60000 - 20000 = 40000 ms.
                    tv_action.startCountdown(60000 - (DateUtils.getCurrentDate().getTime() - i.getRemindTime()));
                }
                tv_action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.logError("WorkOrderAdapter","==================================");
                        // This handler does not check remindTime itself. The reminder goes out
                        // only if the context implements TextCallback, and storing the new
                        // remindTime on the item lets the next bind resume the countdown above.
                        if (context instanceof TextCallback) {
                            ((TextCallback) context).onResult(i.getRltId());
                            items.get(position).setRemindTime(DateUtils.getCurrentDate().getTime());
                            ((TimeTextView) v).startCountdown(60000);
                        }
                    }
                });
                break;
            case "2":
                // Tabs without an action hide the button so a recycled row does not keep an
                // earlier row's button visible.
                holder.findView(R.id.tv_action).setVisibility(View.GONE);
                holder.setText2(R.id.tv_student_name_and_state, i.getStudentName() + context.getString(R.string.no_evaluate));
                break;
            case "3":
                holder.findView(R.id.tv_action).setVisibility(View.GONE);
                holder.setText2(R.id.tv_student_name_and_state, i.getStudentName());
                // cancelType 3 or 4 adds the matching breach text; any other value keeps just the
                // name set on the line above.
                if (i.getCancelType() == 3) {
                    holder.setText2(R.id.tv_student_name_and_state, i.getStudentName() + context.getString(R.string.coach_breach));
                } else if (i.getCancelType() == 4) {
                    holder.setText2(R.id.tv_student_name_and_state, i.getStudentName() + context.getString(R.string.student_breach));
                }
                break;
            case "4":
                holder.findView(R.id.tv_action).setVisibility(View.VISIBLE);
                // For cancelType values other than 1 or 2, the name label shows just the name.
                holder.setText2(R.id.tv_student_name_and_state, i.getStudentName());
                if (i.getCancelType() == 1) {
                    holder.setText2(R.id.tv_student_name_and_state, i.getStudentName() + context.getString(R.string.coach_cancel));
                } else if (i.getCancelType() == 2) {
                    holder.setText2(R.id.tv_student_name_and_state, i.getStudentName() + context.getString(R.string.student_cancel));
                }
                tv_action.setText(context.getString(R.string.look_breach_reason));
                tv_action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderCancelActivity.start(context, i);
                    }
                });
                break;
            case "5":
                // untilBegin > 0 means the lesson has not started; a negative untilBegin with a
                // positive untilEnd means it is in progress; anything else, exact zeros included,
                // is shown as R.string.yiguoqi. Example: a start 30 minutes away gives untilBegin
                // = 1800000 and the R.string.daishangke label.
                if(untilBegin>0) {
                    holder.setText2(R.id.tv_student_name_and_state, String.format("%s（%s）",i.getStudentName(), context.getString(R.string.daishangke)));
                }else if(untilBegin<0&&untilEnd>0){
                    holder.setText2(R.id.tv_student_name_and_state, String.format("%s（%s）",i.getStudentName(), context.getString(R.string.shangkezhong)));
                }else{
                    holder.setText2(R.id.tv_student_name_and_state, String.format("%s（%s）",i.getStudentName(), context.getString(R.string.yiguoqi)));
                }
                holder.findView(R.id.tv_action).setVisibility(View.VISIBLE);
                tv_action.setText(context.getString(R.string.student_default));
                tv_action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request code 5 identifies this launch when the result comes back to the
                        // activity's onActivityResult.
                        StudentDefaultActivity.startForResult(activity,i,5);
                    }
                });
                break;
        }
    }

    /**
     * The initializer runs before the constructor body, which always overwrites it, so convert
     * reads the constructor's status argument.
     */
    private String status = "0";
}
