/*
 * Shows one day's orders, grouped by plan, as the page at a given position. loadOrders fetches
 * that date's orders, passes the cancel limit and the forced-sign flag to the adapter, groups the
 * orders by plan id into orderGroups, and posts an OrderCountEvent with the position and the order
 * count. When the date is today, it also sets exact alarms at the end hours that no other order
 * begins at. Pull-to-refresh and the OrderState, NumberBox and UserHolder events all trigger a
 * reload of the same date.
 */
package com.qx.coach.fragment;

import com.qx.coach.utils.prefs.AppPrefs;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qx.coach.R;
import com.qx.coach.adapter.OrderGroupAdapter;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.bean.OrderBean;
import com.qx.coach.bean.OrderGroupBean;
import com.qx.coach.event.NumberBox;
import com.qx.coach.event.OrderCountEvent;
import com.qx.coach.event.OrderState;
import com.qx.coach.event.UserHolder;
import com.qx.coach.fragment.base.BaseFragment;
import com.qx.coach.net.api.OrderApi;
import com.qx.coach.net.response.ApiClient.ResultCallback;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.receiver.AlarmReceiver;
import com.qx.coach.utils.DateUtils;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.utils.SessionHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作日历
 */
public class WorkOrderFragment extends BaseFragment {

    /**
     * Compared both with DateUtils.getDate() and with an order's plan date, so it must share
     * their string format.
     */
    private String date;
    /**
     * Page index from the arguments. It is matched against OrderState codes and NumberBox values,
     * and it is echoed in OrderCountEvent.
     */
    private int position;
    private ListView listView;
    private ArrayList<OrderGroupBean> orderGroups;
    private OrderGroupAdapter orderAdapter;
    private Context context;
    private LinearLayout emptyView;
    private PtrFrameLayout refreshLayout;
    private ArrayList<Integer> alarmHours = new ArrayList<>();

    private void cancelAlarm(int hour, int minute) {
        PendingIntent pi = PendingIntent.getBroadcast(context, hour + minute, new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_NO_CREATE);
        if (pi != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pi);
            pi.cancel();
        }
    }

    /**
     * Targets today at hour:minute:00.000 and schedules only times still ahead; a past time is not
     * rolled to tomorrow. For example, at 14:30 hour 14 is skipped and hour 16 is set. The request
     * code is hour plus minute, and FLAG_CANCEL_CURRENT replaces an earlier alarm with the same
     * code. From API 19 setExact is used because set may be deferred there.
     */
    private void scheduleAlarm(int hour, int minute, int type) {
        LogUtil.logError("initAlarmManager", "hour is " + hour + " min is " + minute);
        Intent intentAlarm = new Intent(context, AlarmReceiver.class);
        // The type extra tells AlarmReceiver which kind of alarm fired; scheduleMissingAlarms
        // always passes 1.
        intentAlarm.putExtra("type", type);
        PendingIntent pi = PendingIntent.getBroadcast(context, hour + minute, intentAlarm, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (new Date().getTime() < calendar.getTime().getTime()){
            if (Build.VERSION.SDK_INT >= 19) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
            }
        }
    }

    private void loadOrders(String date) {
        LoginBean userLogin = AppPrefs.getLogin(context);
        OrderApi.getOrderList(context, userLogin, date, new ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                // If the session check fails, the callback ends here.
                if (!SessionHelper.ensureSession(getActivity(), apiResponse))
                    return;
                if (apiResponse.isSuccess()) {
                    try {
                        JSONObject jsonObject = apiResponse.getJson().getJSONObject("response");
                        ArrayList<OrderBean> orders = (ArrayList<OrderBean>) OrderBean.getObjectFromJson(jsonObject.getJSONArray("orderList").toString());
                        // "Y" turns the adapter's operation status on; any other value turns it
                        // off.
                        boolean isShowOperate = jsonObject.getString("isForcedSign").equals("Y") ? true : false;
                        int cancelLimit = jsonObject.getInt("cancelLimit");

                        // The cancel limit from the response is passed through setSelectedIndex.
                        orderAdapter.setSelectedIndex(cancelLimit);
                        orderAdapter.setShowStatus(isShowOperate);

                        // Alarms are set only on the page for today's date.
                        if (DateUtils.getDate().equals(WorkOrderFragment.this.date)) {
                            scheduleMissingAlarms(orders);
                        }

                        groupOrders(orders);

                        // Both branches post the same count event, so listeners get a count even
                        // when it is zero; only the empty view's visibility differs.
                        if (orders.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                            de.greenrobot.event.EventBus.getDefault().post(new OrderCountEvent(position, orders.size()));
                        } else {
                            LogUtil.logError("WorkOrderFragment", String.valueOf(orders.size()));
                            de.greenrobot.event.EventBus.getDefault().post(new OrderCountEvent(position, orders.size()));
                            emptyView.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached even after a JSONException, so the refresh header always closes on a
                    // successful response.
                    refreshLayout.refreshComplete();
                } else {
                    refreshLayout.refreshComplete();
                    showToast(context, apiResponse.getMsg());
                }
            }

            @Override
            public void onError() {
                refreshLayout.refreshComplete();
                showToast(context, context.getString(R.string.toast_error_network_reqeust));
            }
        });
    }

    private void initViews(View view) {
        emptyView = view.findViewById(R.id.ll_empty_view);
        refreshLayout = view.findViewById(R.id.prc_order);
        refreshLayout.setLoadingMinTime(500);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads the same fixed date; there is no paging.
                loadOrders(date);
            }
        });
        orderGroups = new ArrayList<>();
        listView = view.findViewById(R.id.lv_order_order_record);
        orderAdapter = new OrderGroupAdapter(getActivity(), orderGroups, R.layout.item_lv_order_group);
        listView.setAdapter(orderAdapter);
    }

    /**
     * The date and page are stored as arguments and read back in onCreateView.
     */
    public static WorkOrderFragment newInstance(String date, int page) {
        WorkOrderFragment workOrderFragment = new WorkOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("date", date);
        bundle.putInt("position", page);
        workOrderFragment.setArguments(bundle);
        return workOrderFragment;
    }


    /**
     * 给未接续下一订单的结束时间设置闹铃
     */
    private void scheduleMissingAlarms(ArrayList<OrderBean> orders) {
        // Each end hour that equals some order's begin hour is dropped, once per beginning order.
        // For example, orders 8-10, 10-12 and 14-16 give end hours [10,12,16]; begin hour 10
        // removes 10, leaving alarms at 12:00 and 16:00.
        ArrayList<Integer> hours = new ArrayList<>();
        for (int i = 0; i < orders.size(); i++) {
            hours.add(orders.get(i).getEndHour());
        }
        for (int i = 0; i < orders.size(); i++) {
            if (hours.contains(orders.get(i).getBeginHour())) {
                // The cast selects remove(Object). A plain int would select remove(int index) and
                // delete by position instead.
                hours.remove((Integer) orders.get(i).getBeginHour());
            }
        }
        LogUtil.logError("WorkOrderFragment", hours.toString());
        for (Integer hour : alarmHours) {
            if (!hours.contains(hour)) {
                cancelAlarm(hour, 0);
            }
        }
        alarmHours.clear();
        alarmHours.addAll(hours);
        for (int i = 0; i < hours.size(); i++) {
            scheduleAlarm(hours.get(i), 0, 1);
        }
    }

    /**
     * 将订单按照计划ID分组
     */
    private void groupOrders(ArrayList<OrderBean> list) {
        // ids runs parallel to orderGroups, so the index of a plan id is also the index of its
        // group. Groups keep first-seen order; for example, plan ids 7, 3, 7 give a group 7 with
        // two orders, then a group 3 with one.
        ArrayList<Long> ids = new ArrayList<>();
        orderGroups.clear();
        for (OrderBean orderBean : list) {
            if (ids.contains(orderBean.getPlanId())) {
                int index = ids.indexOf(orderBean.getPlanId());
                orderGroups.get(index).addOrderBean(orderBean);
            } else {
                ids.add(orderBean.getPlanId());
                OrderGroupBean orderGroup = new OrderGroupBean(orderBean.getPlanId());
                orderGroup.addOrderBean(orderBean);
                orderGroups.add(orderGroup);
            }
        }
        orderAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.logError("WorkOrderFragment", "onCreateView");
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_work_order, container, false);
        date = getArguments().getString("date");
        position = getArguments().getInt("position");
        // Registers for the onEventMainThread handlers below, and is paired with the unregister in
        // onDestroy.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
        initViews(view);
        loadOrders(date);
        LogUtil.logError("WorkOrderFragment fdagh ", date);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * A state change for this page's own position always reloads. Other pages reload only when the
     * changed order's plan date equals their date.
     */
    public void onEventMainThread(OrderState orderState) {
        if (orderState.getCode() == position) {
            loadOrders(date);
        } else {
            //更新其他页面
            if (orderState.getOrder().getPlanDate().equals(date)) {
                loadOrders(date);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onEventMainThread(NumberBox current) {
        // Reloads only the page whose position matches the posted value.
        if (current.getValue() == position) {
            loadOrders(date);
        }
    }

    public void onEventMainThread(UserHolder userHolder) {
        // Every page reloads on any UserHolder event, whatever it holds.
        loadOrders(date);
    }
}
