/*
 * Renders a booking timetable in which each list row is a group of orders for one time slot. A
 * single order is bound directly into the parent row. Two or more orders show a merged header that
 * expands into up to four child OrderViews. bindStatus turns each order's status, together with
 * the time left until its start and end, into a state label and an optional action button (sign
 * in, view cancel reason, report absence, or remind to pay). Pay reminders are throttled to one
 * per 60 seconds through a remind time stored on the order inside `items`. Signing in launches
 * CaptureActivity for a result on the hosting Activity.
 */
package app.adapter;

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
import com.qx.coach.bean.ClassBean;
import com.qx.coach.bean.OrderBean;
import com.qx.coach.bean.OrderGroupBean;
import com.qx.coach.service.BlueBoothService;
import com.qx.coach.utils.DateUtils;
import com.qx.coach.utils.DigestUtils;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.utils.AppUtils;
import com.qx.coach.utils.prefs.AppPrefs;
import com.qx.coach.widget.CircleImageView;
import com.qx.coach.widget.OrderView;
import com.qx.coach.widget.TimeTextView;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OrderGroupAdapter extends BaseListAdapter<OrderGroupBean> {

    private Activity activity;
    /**
     * Read only by bindStatus for status-2 orders whose slot has already ended; a change shows
     * only after the rows are rebound.
     */
    private boolean expired = false;

    public OrderGroupAdapter(Activity context, List<OrderGroupBean> data, int layoutId) {
        super(context, data, layoutId);
        activity = context;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * The first order supplies the shared slot details (time, class type), so every group must
     * contain at least one order or get(0) throws.
     */
    @Override
    public void convert(ViewHolder holder, OrderGroupBean item, final int position) {
        LinearLayout layout = (LinearLayout) holder.findView(R.id.lay_child);
        LinearLayout layoutParent = (LinearLayout) holder.findView(R.id.lay_parent);
        ImageView ivDown = (ImageView) holder.findView(R.id.iv_down);
        final TimeTextView tvAction = (TimeTextView) holder.findView(R.id.tv_action);
        final CircleImageView ivSign = (CircleImageView) holder.findView(R.id.iv_sign);
        tvAction.setText("");
        CircleImageView civPhotoGroup = (CircleImageView) holder.findView(R.id.iv_photo_group);
        TextView tv_label = (TextView) holder.findView(R.id.tv_label);
        TextView tvType = (TextView) holder.findView(R.id.tv_class_type);
        // A group counts as a merged group only with more than one order; a one-order group is
        // bound like a single booking.
        final boolean isGroup = item.getOrderBeans().size()> 1 ? true : false;
        final OrderBean order = item.getOrderBeans().get(0);
        String minutes;
        // The same minutes value is used for both start and end: beginHour 9, endHour 10 and
        // planMinutes "0" produce "9:00-10:00".
        if (order.getPlanMinutes().equals("0")) {
            minutes = "00";
        } else {
            minutes = order.getPlanMinutes();
        }
        holder.setText2(R.id.tv_time, order.getBeginHour() + ":" + minutes + "-" + order.getEndHour() + ":" + minutes);

        // Joins the student names with the Chinese enumeration comma, e.g. "A、B、C".
        StringBuffer name = new StringBuffer();
        for (int index = 0; index < item.getOrderBeans().size(); index++) {
            OrderBean bean = item.getOrderBeans().get(index);
            if (index != 0) {
                name.append("、");
            }
            name.append(bean.getStudentName());
        }
        holder.setText2(R.id.tv_names, name.toString());

        // Any typeCd other than 0 is shown with the class3 string.
        holder.setText2(R.id.tv_class, order.getTypeCd()==0?context.getString(R.string.class2):context.getString(R.string.class3));
        if (isGroup) {
            ivSign.setVisibility(View.GONE);
            tvType.setVisibility(View.GONE);
            //群组预约是固定的只有4个view,所以lay_child的子view数目为4
            final ArrayList<OrderView> orderViewList = new ArrayList<OrderView>();
            // Child OrderViews are looked up by fixed id, so the layout must contain ov1 to ov4.
            orderViewList.add((OrderView) layout.findViewById(R.id.ov1));
            orderViewList.add((OrderView) layout.findViewById(R.id.ov2));
            orderViewList.add((OrderView) layout.findViewById(R.id.ov3));
            orderViewList.add((OrderView) layout.findViewById(R.id.ov4));
            // Expansion state lives on the data item rather than the view, so a recycled row
            // restores the correct open or closed state.
            if (item.isShow()) {
                layout.setVisibility(View.VISIBLE);
                ivDown.setEnabled(false);
            } else {
                layout.setVisibility(View.GONE);
                ivDown.setEnabled(true);
            }
            ivDown.setVisibility(View.VISIBLE);
            tvAction.setVisibility(View.GONE);
            civPhotoGroup.setImageResource(R.drawable.order_touxiang_hebing);
            civPhotoGroup.setOnClickListener(null);
            tv_label.setVisibility(View.GONE);
            // The click changes the view and the item directly, with no rebind; ivDown is disabled
            // while expanded and enabled while collapsed.
            layoutParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isShow()) {
                        layout.setVisibility(View.GONE);
                        item.setIsShow(false);
                        ivDown.setEnabled(true);
                    } else {
                        layout.setVisibility(View.VISIBLE);
                        item.setIsShow(true);
                        ivDown.setEnabled(false);
                    }
                }
            });
            holder.setText2(R.id.tv_person_number_or_type, item.getOrderBeans().size() + context.getString(R.string.person));

            int max = item.getOrderBeans().size();
            // Only the first four orders get a view; a group of six shows four children while the
            // header still counts six people.
            for (int index = 0; index < 4; index++) {
                if (index >= max) {
                    orderViewList.get(index).setVisibility(View.GONE);
                } else {
                    final OrderBean bean = item.getOrderBeans().get(index);
                    OrderView view = orderViewList.get(index);
                    view.setVisibility(View.VISIBLE);
                    view.getTvName().setText(bean.getStudentName());
                    // payAccoutType 5 displays the no_price text instead of an amount.
                    view.getTvPrice().setText(bean.getPayAccoutType() == 5 ? context.getString(R.string.no_price) : bean.getRealPayPrice() + context.getString(R.string.yuan));
                    view.getIvPhoto().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StudentDetailNewActivity.start(context, bean.getSid());
                        }
                    });
                    AppUtils.loadServerImageWithResource(bean.getStudentHeadUrl(), view.getIvPhoto(), R.drawable.touxiang_xueyuan);
                    bindClassType(context, view.getTvClass(), bean.getClassType());
                    view.getTvAction().setText("");
                    // `index` is passed as the child position so a pay reminder can later find
                    // this exact order in `items`.
                    bindStatus(bean, position, index, view.getTvState(), view.getTvAction(), view.getIvSign());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrderDetailActivity.start(context, bean);
                        }
                    });
                }
            }



            // The divider is shown only when there are three or four children.
            if (max > 2) {
                holder.findView(R.id.line_1).setVisibility(View.VISIBLE);
            } else {
                holder.findView(R.id.line_1).setVisibility(View.GONE);
            }

        } else {
            tvType.setVisibility(View.VISIBLE);
            bindClassType(context, tvType, order.getClassType());
            layout.setVisibility(View.GONE);
            ivDown.setVisibility(View.GONE);
            tvAction.setVisibility(View.VISIBLE);
            civPhotoGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StudentDetailNewActivity.start(context, order.getSid());
                }
            });
            AppUtils.loadServerImageWithResource(order.getStudentHeadUrl(), civPhotoGroup, R.drawable.touxiang_xueyuan);
            tv_label.setVisibility(View.VISIBLE);

            layoutParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderDetailActivity.start(context, order);
                }
            });
            holder.setText2(R.id.tv_person_number_or_type, order.getPayAccoutType() == 5 ? context.getString(R.string.no_price) :order.getRealPayPrice() + context.getString(R.string.yuan));
            // A single booking is child 0 of its group, matching the get(0) used for `order`.
            bindStatus(order, position, 0, tv_label, tvAction, ivSign);
        }
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    /**
     * startTime and endTime are milliseconds from now until the slot begins and ends: positive
     * means still ahead, negative means already passed. The plan date must parse with the yy-MM-dd
     * part of the pattern. Each call first hides the action and sign views and shows the label, so
     * branches that set nothing leave only the label visible.
     */
    private void bindStatus(final OrderBean bean,final int groupPosition, final int childPosition,TextView tvName,final TimeTextView tvAction, final CircleImageView ivSign) {
        tvName.setVisibility(View.VISIBLE);
        tvAction.setVisibility(View.GONE);
        ivSign.setVisibility(View.GONE);
        String minutes = DigestUtils.formatTwoDigits(bean.getPlanMinutes());
        long startTime = DateUtils.parseDate(String.format("%s %s:%s", bean.getPlanDate(), bean.getBeginHour(), minutes), "yy-MM-dd HH:mm").getTime() - DateUtils.getCurrentDate().getTime();
        long endTime = DateUtils.parseDate(String.format("%s %s:%s", bean.getPlanDate(), bean.getEndHour(), minutes), "yy-MM-dd HH:mm").getTime() - DateUtils.getCurrentDate().getTime();
        switch (bean.getOrderStatus()) {
            case 7:
                tvName.setText(context.getString(R.string.quxiaozhong));
                break;
            case 8:
                tvName.setText(context.getString(R.string.yiquxiao));
                tvAction.setVisibility(View.VISIBLE);
                tvAction.setText(context.getString(R.string.see_reason));
                tvAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderCancelActivity.start(context,bean);
                    }
                });
                break;
            case 10:
                tvName.setText(context.getString(R.string.yituikuan));
                break;
            case 2:
                // The school's sign-in window is given in minutes and converted to milliseconds:
                // 15 becomes 900000.
                int signTime = AppPrefs.getSchoolCfg(context).getSignTime() * 60 * 1000;
                // Before the slot starts, sign-in is offered only once the start is closer than
                // the window; 20 minutes ahead with a 15-minute window shows the label alone.
                if (startTime > 0) {
                    tvName.setText(context.getString(R.string.daishangke));
                    if (startTime < signTime) {
                        tvAction.setVisibility(View.VISIBLE);
                        tvAction.setText(context.getString(R.string.class_sign));
                        tvAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startSign(bean);
                            }
                        });
                    }
                } else if (startTime < 0 && endTime > 0) {
                    // While the slot runs, sign-in stays available for one window after the start.
                    // Started 5 minutes ago with a 15-minute window: -300000 + 900000 > 0, so
                    // sign-in is shown; after the window the action becomes reporting the student
                    // absent.
                    tvName.setText(context.getString(R.string.shangkezhong));
                    tvAction.setVisibility(View.VISIBLE);
                    if (startTime + signTime > 0) {
                        tvAction.setText(context.getString(R.string.class_sign));
                        tvAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startSign(bean);
                            }
                        });
                    } else {
                        tvAction.setText(context.getString(R.string.student_default));
                        tvAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StudentDefaultActivity.start(context, bean);
                            }
                        });
                    }
                } else if (expired) {
                    // A slot that has ended is treated as expired only when setExpired(true) was
                    // called; otherwise it is shown as awaiting evaluation.
                    tvName.setText(context.getString(R.string.yiguoqi));
                    tvAction.setVisibility(View.VISIBLE);
                    tvAction.setText(context.getString(R.string.student_default));
                    tvAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StudentDefaultActivity.start(context, bean);
                        }
                    });
                } else {
                    tvName.setText(context.getString(R.string.daipingjia));
                }

                break;
            // For status 4 the sign badge is always shown, and pay-mode 4 orders get a
            // remind-to-pay action with a 60-second cooldown.
            case 4: {
                ivSign.setVisibility(View.VISIBLE);
                if (startTime < 0 && endTime > 0) {
                    if (bean.getPayMode() == 4) {
                        LogUtil.logError("SDGAREHG",bean.toString());
                        tvName.setText(context.getString(R.string.shangkezhong));
                        tvAction.setHint(context.getString(R.string.tixingzhifu));
                        // The cooldown is measured from the stored remind time: a reminder sent 20
                        // seconds ago restarts the countdown at 40000 ms, and one older than 60
                        // seconds resets the button so it can be pressed.
                        if (DateUtils.getCurrentDate().getTime() - bean.getRemindTime() > 60000L) {
                            LogUtil.logError("time","stop");
                            tvAction.reset();
                        } else {
                            LogUtil.logError("time","start");
                            tvAction.startCountdown(60000L - (DateUtils.getCurrentDate().getTime() - bean.getRemindTime()));
                        }
                        tvAction.setVisibility(View.VISIBLE);
                        tvAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (DateUtils.getCurrentDate().getTime() - bean.getRemindTime() > 60000L) {
                                    // The reminder is sent only when the Context implements
                                    // RemindListener; otherwise the click has no effect.
                                    if (context instanceof RemindListener) {
                                        ((RemindListener) context).onRemind(bean.getRltId());
                                        // The new remind time is written to the order held in
                                        // `items`, found by the positions captured at bind time,
                                        // so the cooldown survives rebinding of recycled rows.
                                        OrderBean b = items.get(groupPosition).getOrderBeans().get(childPosition);
                                        b.setRemindTime(DateUtils.getCurrentDate().getTime());
                                        ((TimeTextView) v).startCountdown(60000L);
                                    }
                                }
                            }
                        });
                    } else {
                        tvName.setText(context.getString(R.string.shangkezhong));
                    }
                } else if (startTime > 0) {
                    tvName.setText(context.getString(R.string.shangkezhong));
                } else {
                    // After the slot has ended, a pay-mode 4 order waits for payment and keeps the
                    // same reminder cooldown; other pay modes show awaiting evaluation.
                    if (bean.getPayMode() == 4) {
                        tvName.setText(context.getString(R.string.daifukuan));
                        tvAction.setHint(context.getString(R.string.tixingzhifu));
                        if (DateUtils.getCurrentDate().getTime() - bean.getRemindTime() > 60000L) {
                            tvAction.reset();
                        } else {
                            tvAction.startCountdown(60000L - (DateUtils.getCurrentDate().getTime() - bean.getRemindTime()));
                        }
                        tvAction.setVisibility(View.VISIBLE);
                        tvAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (DateUtils.getCurrentDate().getTime() - bean.getRemindTime() > 60000L) {
                                    if (context instanceof RemindListener) {
                                        ((RemindListener) context).onRemind(bean.getRltId());
                                        OrderBean b = items.get(groupPosition).getOrderBeans().get(childPosition);
                                        b.setRemindTime(DateUtils.getCurrentDate().getTime());
                                        ((TimeTextView) v).startCountdown(60000L);
                                    }
                                }
                            }
                        });
                    } else {
                        tvName.setText(context.getString(R.string.daipingjia));
                    }
                }
                break;
            }
            case 5:
                tvName.setText(context.getString(R.string.daipingjia));
                break;
            case 6:
                tvName.setText(context.getString(R.string.yiwancheng));
                break;
            // Unknown statuses hide the label and leave the action invisible while still taking up
            // its space.
            default:
                tvName.setVisibility(View.GONE);
                tvAction.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Cycles three background shapes by classType modulo 3. A negative classType yields a negative
     * remainder, matches no case, and returns 0.
     */
    private static int getBackgroundRes(int classType) {
        int res = 0;
        switch (classType % 3) {
            case 1:
                res = R.drawable.shape_gray_r;
                break;
            case 0:
                res = R.drawable.shape_purple_r;
                break;
            case 2:
                res = R.drawable.shape_orange_r;
                break;
        }
        return res;
    }

    public void onItemSelected(int position) {
    }

    /**
     * In bluetooth mode, sign-in requires a saved device and a service that is connected and
     * supports QPP; otherwise a toast is shown and nothing starts. Without bluetooth mode, the
     * capture screen opens directly.
     */
    private void startSign(OrderBean bean) {
        Intent intent;
        if (AppPrefs.isBluetooth(context)) {
            if (AppPrefs.getBlueToothBean(context) == null) {
                Toast.makeText(context, context.getString(R.string.no_brand), Toast.LENGTH_SHORT).show();
                return;
            } else {
                if (BlueBoothService.qppSupported && BlueBoothService.connected) {
                    intent = new Intent(context, CaptureActivity.class);
                } else {
                    Toast.makeText(context, context.getString(R.string.no_start), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        } else {
            intent = new Intent(context, CaptureActivity.class);
        }
        intent.putExtra("isTopClick", false);
        intent.putExtra("OrderBean", bean);
        // Started on the stored Activity so the result, with request code 111, returns to that
        // screen.
        activity.startActivityForResult(intent, 111);
    }

    /**
     * Linear search of the stored class list for an entry whose code equals classType as a string;
     * the first match sets the label and background, and no match hides the view.
     */
    public static void bindClassType(Context context, TextView view, int classType) {
        List<ClassBean> classList = AppPrefs.getClassList(context);
        for (int index = 0; index < classList.size(); index++) {
            if (classList.get(index).getCode().equals(
                    String.valueOf(classType))) {
                view.setText(classList.get(index).getLabel());
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(getBackgroundRes(classType));
                return;
            }
        }
        view.setVisibility(View.GONE);
    }

    /**
     * Implemented by the hosting Context to send a pay reminder for an order's rltId.
     */
    public interface RemindListener {
        void onRemind(String rltId);
    }

}
