/*
 * Renders grouped lesson orders, where each OrderGroupBean is one time slot holding one or more
 * OrderBean students. A single-student group fills the main row directly. A group with several
 * students shows a combined header plus up to four OrderView child cells in an expandable
 * container, and the open state is kept on the bean. Both paths call bindClassLabel and
 * bindStatus, which compare the planned start and end with the current time and the order status
 * to choose the status text and an optional action for sign-in, remind or absence. Remind clicks
 * go to the hosting context when it implements OnRemindListener.
 */
package com.qx.coach.adapter;

import com.qx.coach.utils.AppUtils;
import com.qx.coach.utils.prefs.AppPrefs;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qx.coach.R;
import com.qx.coach.activity.CaptureActivity;
import com.qx.coach.activity.OrderCancelActivity;
import com.qx.coach.activity.OrderDetailActivity;
import com.qx.coach.activity.StudentDefaultActivity;
import com.qx.coach.activity.StudentDetailNewActivity;
import com.qx.coach.adapter.base.BaseListAdapter;
import com.qx.coach.adapter.base.CommonViewHolder;
import com.qx.coach.bean.ClassBean;
import com.qx.coach.bean.OrderBean;
import com.qx.coach.bean.OrderGroupBean;
import com.qx.coach.service.BlueBoothService;
import com.qx.coach.utils.DateUtils;
import com.qx.coach.utils.DigestUtil;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.widget.CircleImageView;
import com.qx.coach.widget.OrderView;
import com.qx.coach.widget.TimeTextView;

import java.util.ArrayList;
import java.util.List;

public class OrderGroupAdapter extends BaseListAdapter<OrderGroupBean> {

    /**
     * Kept as an Activity because startActivityForResult needs one; the scan screen's result comes
     * back to it with request code 111.
     */
    private Activity activity;

    /**
     * Implemented by the hosting context to handle a remind request for an rltId. bindStatus
     * checks the context with instanceof at click time, so a host that does not implement it gets
     * no remind call, no stored remind time and no countdown.
     */
    public interface OnRemindListener {
        void onRemind(String rltId);
    }

    private int selectedIndex;
    /**
     * When true, a status 2 order whose start and end have both passed shows order_list_text_13
     * with the StudentDefaultActivity action instead of order_list_text_1. It is read only while
     * binding, so a change shows only after the rows rebind.
     */
    private boolean showStatus = false;

    public OrderGroupAdapter(Activity activity, List<OrderGroupBean> items, int layoutId) {
        super(activity, items, layoutId);
        this.activity = activity;
    }

    /**
     * Picks one of three border drawables by the value mod 3, e.g. 4 gives the second one; a
     * negative value matches no case and returns 0.
     */
    private static int getBackgroundRes(int position) {
        switch (position % 3) {
            case 0:
                return R.drawable.order_class_border1;
            case 1:
                return R.drawable.order_class_border2;
            case 2:
                return R.drawable.order_class_border3;
        }
        return 0;
    }

    /**
     * Opens the scan screen for one order. In Bluetooth mode, a bound device must exist and
     * BlueBoothService must report both qppSupported and connected as true; otherwise a toast
     * explains which check failed and nothing starts. Outside Bluetooth mode, the screen opens
     * directly with the same extras.
     */
    private void startCapture(OrderBean item) {
        if (AppPrefs.isBluetooth(this.context)) {
            if (AppPrefs.getBlueToothBean(context) == null) {
                Toast.makeText(context, context.getString(R.string.BluetoothService_task_2), Toast.LENGTH_SHORT).show();
                return;
            }
            if (BlueBoothService.qppSupported && BlueBoothService.connected) {
                Intent intent = new Intent(context, CaptureActivity.class);
                intent.putExtra("isTopClick", false);
                intent.putExtra("OrderBean", item);
                activity.startActivityForResult(intent, 111);
            } else {
                Toast.makeText(context, context.getString(R.string.BluetoothService_task_7), Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent intent = new Intent(context, CaptureActivity.class);
            intent.putExtra("isTopClick", false);
            intent.putExtra("OrderBean", item);
            activity.startActivityForResult(intent, 111);
        }
    }

    /**
     * Scans the session's class list for the entry whose code equals classType as text, then shows
     * its label with a border chosen from classType. If nothing matches, or the list is empty, the
     * label is hidden. The loop stops at the first match, so duplicate codes use the earliest
     * entry.
     */
    public static void bindClassLabel(Context context, TextView tv_class, int classType) {
        List<ClassBean> classBeans = AppPrefs.getClassList(context);
        boolean isVisible = false;
        for (int i = 0; i < classBeans.size(); i++) {
            if (classBeans.get(i).getCode().equals(String.valueOf(classType))) {
                tv_class.setText(classBeans.get(i).getLabel());
                tv_class.setVisibility(View.VISIBLE);
                tv_class.setBackgroundResource(getBackgroundRes(classType));
                isVisible = true;
                break;
            }
        }
        if (!isVisible) {
            tv_class.setVisibility(View.GONE);
        }

    }

    /**
     * Sets the status text, the action view and the sign icon for one order; status and action are
     * reset first because the views are recycled. Both countdowns are milliseconds from now to the
     * planned start and to the planned end, and a negative value means that point has passed.
     * position and childPosition locate this order inside items, so a remind click can write its
     * time back to the bean.
     */
    private void bindStatus(OrderBean item, int position, int childPosition, TextView tv_status, TimeTextView tv_action, CircleImageView iv_sign) {
        tv_status.setVisibility(View.VISIBLE);
        tv_action.setVisibility(View.GONE);
        iv_sign.setVisibility(View.GONE);
        // The start and end share this single planned minute.
        String planMinute = DigestUtil.formatTwoDigits(item.getPlanMinutes());
        // Built as plan date, hour and minute and parsed with the yy-MM-dd HH:mm pattern, so the
        // plan date must be in that form. For example, begin hour 9, end hour 10 and minute 30
        // give 9:30 and 10:30.
        long startCountDownTime = DateUtils.parseDate(String.format("%s %s:%s", item.getPlanDate(), item.getBeginHour(), planMinute), "yy-MM-dd HH:mm").getTime() - DateUtils.getCurrentDate().getTime();
        long endCountDownTime = DateUtils.parseDate(String.format("%s %s:%s", item.getPlanDate(), item.getEndHour(), planMinute), "yy-MM-dd HH:mm").getTime() - DateUtils.getCurrentDate().getTime();
        // Status codes not listed here fall to the default branch.
        switch (item.getOrderStatus()) {
            case 4:
                // The sign icon is shown only for status 4.
                iv_sign.setVisibility(View.VISIBLE);
                // Lesson in progress: the start has passed and the end has not.
                if (startCountDownTime < 0 && endCountDownTime > 0) {
                    // Only pay mode 4 gets the remind action; other pay modes show the status text
                    // alone.
                    if (item.getPayMode() == 4) {
                        LogUtil.logError("SDGAREHG", item.toString());
                        tv_status.setText(context.getString(R.string.order_list_text_11));
                        tv_action.setHint(context.getString(R.string.order_list_text_5));
                        // A reminder can be sent again once a minute has passed since the last one
                        if (DateUtils.getCurrentDate().getTime() - item.getRemindTime() > 60000) {
                            LogUtil.logError("time", "stop");
                            tv_action.reset();
                        } else {
                            LogUtil.logError("time", "start");
                            // remindTime holds the last reminder in milliseconds. For example,
                            // 20000 ms after a reminder the countdown runs for the remaining 40000
                            // ms; once 60000 ms have passed, the view is reset instead.
                            tv_action.startCountdown(60000 - (DateUtils.getCurrentDate().getTime() - item.getRemindTime()));
                        }
                        tv_action.setVisibility(View.VISIBLE);
                        tv_action.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The minute is checked again at click time because the bound
                                // state may be stale. After the host is told, the new time is
                                // stored through items using position and childPosition, so the
                                // next bind of this row resumes the countdown.
                                if (DateUtils.getCurrentDate().getTime() - item.getRemindTime() > 60000) {
                                    if (context instanceof OnRemindListener) {
                                        ((OnRemindListener) context).onRemind(item.getRltId());
                                        items.get(position).getOrderBeans().get(childPosition).setRemindTime(DateUtils.getCurrentDate().getTime());
                                        ((TimeTextView) v).startCountdown(60000L);
                                    }
                                }
                            }
                        });
                    } else {
                        tv_status.setText(context.getString(R.string.order_list_text_11));

                    }
                } else if (startCountDownTime > 0) {
                    // Lesson not yet started.
                    tv_status.setText(context.getString(R.string.order_list_text_11));

                } else {
                    // Reached after the end, and also when the start is exactly now; pay mode 4
                    // still gets the remind action, with a different status text.
                    if (item.getPayMode() == 4) {
                        tv_status.setText(context.getString(R.string.OrderListAdapter4_tips_3));
                        tv_action.setHint(context.getString(R.string.order_list_text_5));
                        if (DateUtils.getCurrentDate().getTime() - item.getRemindTime() > 60000) {
                            tv_action.reset();
                        } else {
                            tv_action.startCountdown(60000 - (DateUtils.getCurrentDate().getTime() - item.getRemindTime()));
                        }
                        tv_action.setVisibility(View.VISIBLE);
                        tv_action.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Same click-time minute check and write-back as in the
                                // in-progress branch.
                                if (DateUtils.getCurrentDate().getTime() - item.getRemindTime() > 60000) {
                                    if (context instanceof OnRemindListener) {
                                        ((OnRemindListener) context).onRemind(item.getRltId());

                                        items.get(position).getOrderBeans().get(childPosition).setRemindTime(DateUtils.getCurrentDate().getTime());
                                        ((TimeTextView) v).startCountdown(60000L);
                                    }
                                }
                            }
                        });
                    } else {
                        tv_status.setText(context.getString(R.string.order_list_text_1));
                    }
                }
                ;
                break;
            case 2:
                // The sign-in window from settings is converted from minutes to milliseconds, e.g.
                // 30 gives 1800000.
                int time = AppPrefs.getSchoolCfg(context).getSignTime() * 60 * 1000;
                if (startCountDownTime > 0) {
                    tv_status.setText(context.getString(R.string.order_list_text_2));
                    // Before the start, the sign-in action appears only inside that window: with a
                    // 30-minute window and 20 minutes to go, 1200000 is less than 1800000, so it
                    // shows.
                    if (startCountDownTime < time) {
                        tv_action.setVisibility(View.VISIBLE);
                        tv_action.setText(context.getString(R.string.OrderListAdapter4_text_12));
                        tv_action.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startCapture(item);
                            }
                        });
                    }
                } else if (startCountDownTime < 0 && endCountDownTime > 0) {
                    // Lesson in progress; the action is always visible here, as either sign-in or
                    // absence.
                    tv_status.setText(context.getString(R.string.order_list_text_11));
                    tv_action.setVisibility(View.VISIBLE);
                    // Sign-in stays open until one window has passed since the start. Ten minutes
                    // in with a 30-minute window, -600000 + 1800000 is positive, so sign-in
                    // remains; later, the action opens StudentDefaultActivity.
                    if (startCountDownTime + time > 0) {
                        tv_action.setText(context.getString(R.string.OrderListAdapter4_text_12));
                        tv_action.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startCapture(item);
                            }
                        });
                    } else {
                        tv_action.setText(context.getString(R.string.OrderListAdapter4_text_13));
                        tv_action.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StudentDefaultActivity.start(context, item);
                            }
                        });
                    }
                } else if (showStatus) {
                    // Reached after the end, or when the start is exactly now.
                    tv_status.setText(context.getString(R.string.order_list_text_13));
                    tv_action.setVisibility(View.VISIBLE);
                    tv_action.setText(context.getString(R.string.OrderListAdapter4_text_13));
                    tv_action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StudentDefaultActivity.start(context, item);
                        }
                    });
                } else {
                    tv_status.setText(context.getString(R.string.order_list_text_1));
                }

                break;
            case 5:
                // Codes 5, 6, 7 and 10 show text only, and the action stays hidden from the reset
                // at the top.
                tv_status.setText(context.getString(R.string.order_list_text_1));
                break;
            case 6:
                tv_status.setText(context.getString(R.string.order_list_text_6));
                break;
            case 7:
                tv_status.setText(context.getString(R.string.order_list_text_7));
                break;
            case 8:
                tv_status.setText(context.getString(R.string.order_list_text_9));
                tv_action.setVisibility(View.VISIBLE);
                tv_action.setText(context.getString(R.string.OrderListAdapter4_btn_tips));
                tv_action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderCancelActivity.start(context, item);
                    }
                });
                break;
            case 10:
                tv_status.setText(context.getString(R.string.order_list_text_12));
                break;
            // INVISIBLE rather than GONE keeps the action's space in the layout.
            default:
                tv_status.setVisibility(View.GONE);
                tv_action.setVisibility(View.INVISIBLE);
                break;
        }
    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Chooses the multi-student or single-student layout from the group size; the first order
     * supplies the time range and subject for both.
     */
    @Override
    public void convert(CommonViewHolder holder, OrderGroupBean item, int position) {
        // A group needs at least one order, because get(0) below fails on an empty list.
        boolean isMulti = item.getOrderBeans().size() > 1;
        LinearLayout expandContainer = (LinearLayout) holder.findView(R.id.expandContainer);
        LinearLayout rootContainer = (LinearLayout) holder.findView(R.id.rootContainer);
        ImageView iv_arrow = (ImageView) holder.findView(R.id.iv_arrow);
        TimeTextView tv_action = (TimeTextView) holder.findView(R.id.tv_action);
        CircleImageView iv_sign = (CircleImageView) holder.findView(R.id.iv_sign);
        tv_action.setText("");
        CircleImageView iv_photo = (CircleImageView) holder.findView(R.id.iv_photo);
        TextView tv_status = (TextView) holder.findView(R.id.tv_status);
        TextView tv_class = (TextView) holder.findView(R.id.tv_class);
        OrderBean item0 = item.getOrderBeans().get(0);
        String minute;
        // A planned minute of "0" is shown as 00, and other values are shown as stored; begin 9,
        // end 10 and minute 30 give 9:30-10:30.
        if (item0.getPlanMinutes().equals("0")) {
            minute = "00";
        } else {
            minute = item0.getPlanMinutes();
        }
        holder.setText2(R.id.tv_order_date, (item0.getBeginHour() + ":" + minute + "-" + item0.getEndHour() + ":" + minute));

        // Joins all student names with the ideographic comma, e.g. two students give A、B.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < item.getOrderBeans().size(); i++) {
            OrderBean orderBean = item.getOrderBeans().get(i);
            if (i != 0) {
                stringBuffer.append("、");
            }
            stringBuffer.append(orderBean.getStudentName());
        }
        holder.setText2(R.id.tv_name, stringBuffer.toString());

        // typeCd 0 selects the subject-four label, and any other value selects subject two.
        holder.setText2(R.id.tv_subject, item0.getTypeCd() == 0 ? context.getString(R.string.MyHomeActivity_subject_four) : context.getString(R.string.MyHomeActivity_subject_two));
        if (isMulti) {
            iv_sign.setVisibility(View.GONE);
            tv_class.setVisibility(View.GONE);
            // The layout holds four child cells, so at most four students get a cell; any beyond
            // that appear only in the joined names and the count.
            ArrayList<OrderView> ivs = new ArrayList<>();
            ivs.add((OrderView) expandContainer.findViewById(R.id.view1));
            ivs.add((OrderView) expandContainer.findViewById(R.id.view2));
            ivs.add((OrderView) expandContainer.findViewById(R.id.view3));
            ivs.add((OrderView) expandContainer.findViewById(R.id.view4));
            // The expanded state lives on the bean, so it survives recycling; the arrow is
            // disabled while the container is open.
            if (item.isShow()) {
                expandContainer.setVisibility(View.VISIBLE);
                iv_arrow.setEnabled(false);
            } else {
                expandContainer.setVisibility(View.GONE);
                iv_arrow.setEnabled(true);
            }
            iv_arrow.setVisibility(View.VISIBLE);
            tv_action.setVisibility(View.GONE);
            iv_photo.setImageResource(R.drawable.class_order_default);
            // Cleared so that a listener left from a recycled single-student row does not open a
            // profile.
            iv_photo.setOnClickListener(null);
            tv_status.setVisibility(View.GONE);
            // Toggles the container, the bean flag and the arrow directly, without a rebind.
            rootContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isShow()) {
                        expandContainer.setVisibility(View.GONE);
                        item.setIsShow(false);
                        iv_arrow.setEnabled(true);
                    } else {
                        expandContainer.setVisibility(View.VISIBLE);
                        item.setIsShow(true);
                        iv_arrow.setEnabled(false);
                    }

                }
            });
            holder.setText2(R.id.tv_person_size, item.getOrderBeans().size() + context.getString(R.string.OrderListAdapter4_view));
            int length = item.getOrderBeans().size();
            for (int i = 0; i < 4; i++) {
                if (i < length) {
                    OrderBean orderBean = item.getOrderBeans().get(i);
                    OrderView view = ivs.get(i);
                    view.setVisibility(View.VISIBLE);
                    view.getTvName().setText(orderBean.getStudentName());
                    // payAccoutType 5 shows the MyHomeActivity_tv_shifei text in place of a price.
                    if (orderBean.getPayAccoutType() == 5) {
                        view.getTvPrice().setText(context.getString(R.string.MyHomeActivity_tv_shifei));
                    } else {
                        view.getTvPrice().setText(orderBean.getRealPayPrice() + context.getString(R.string.AutoSelectCoachAdapter_price));
                    }
                    view.getIvPhoto().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StudentDetailNewActivity.start(context, orderBean.getSid());
                        }
                    });

                    AppUtils.loadImage(orderBean.getStudentHeadUrl(), view.getIvPhoto(), R.drawable.class_order_default_student);
                    bindClassLabel(context, view.getTvClass(), orderBean.getClassType());
                    // Action text is cleared before bindStatus so a recycled cell does not keep
                    // another order's label; i is passed as the child index for the remind
                    // write-back.
                    view.getTvAction().setText("");
                    bindStatus(orderBean, position, i, view.getTvState(), view.getTvAction(), view.getIvSign());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrderDetailActivity.start(context, orderBean);
                        }
                    });
                } else {
                    ivs.get(i).setVisibility(View.GONE);
                }
            }
            // The bottom line shows only for more than two students, i.e. 3 or 4.
            if (length > 2)
                holder.findView(R.id.line_bottom).setVisibility(View.VISIBLE);
            else
                holder.findView(R.id.line_bottom).setVisibility(View.GONE);
        } else {
            // Single order: the row itself shows the class label, photo, price and status, and a
            // tap anywhere opens the order detail.
            tv_class.setVisibility(View.VISIBLE);
            bindClassLabel(context, tv_class, item0.getClassType());

            expandContainer.setVisibility(View.GONE);
            iv_arrow.setVisibility(View.GONE);
            tv_action.setVisibility(View.VISIBLE);
            iv_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StudentDetailNewActivity.start(context, item0.getSid());
                }
            });
            AppUtils.loadImage(item0.getStudentHeadUrl(), iv_photo, R.drawable.class_order_default_student);
            tv_status.setVisibility(View.VISIBLE);
            rootContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderDetailActivity.start(context, item0);
                }
            });
            if (item0.getPayAccoutType() == 5) {
                holder.setText2(R.id.tv_person_size, context.getString(R.string.MyHomeActivity_tv_shifei));
            } else {
                holder.setText2(R.id.tv_person_size, item0.getRealPayPrice() + context.getString(R.string.AutoSelectCoachAdapter_price));
            }
            // Child index 0, because the only order is the first in the group.
            bindStatus(item0, position, 0, tv_status, tv_action, iv_sign);
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Does not refresh the list by itself; rows reflect the new value only on their next bind.
     */
    public void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
    }
}
