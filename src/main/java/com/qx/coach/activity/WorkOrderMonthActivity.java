/*
 * Lists the user's orders for one of three recent months, with pull-to-refresh and load-more
 * paging. Month choices are worked out from today's date into parallel label and date arrays.
 * Picking one stores its first-of-month date in currentMonth and sets the layout refreshing, so
 * every reload goes through onRefresh, which resets the page to 1. Load-more requests the page
 * held in the field, which advances only after a response that carries data. Each response also
 * sets the adapter's cancel limit and forced-sign flag. Order actions come back through onAction.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.prefs.AppPrefs;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.beizi.ad.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.adapter.OrderStatusAdapter;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.bean.OrderBean;
import com.qx.coach.event.OrderRefreshEvent;
import com.qx.coach.listener.OrderActionListener;
import com.qx.coach.net.api.OrderApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.DateUtils;
import com.qx.coach.utils.SessionHelper;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import org.json.JSONException;

public class WorkOrderMonthActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, OrderActionListener {

    private Context context;

    private SwipeToLoadLayout swipeLayout;
    private ListView listView;
    private CheckBox filterCheck;
    private RadioGroup filterGroup;
    private RadioButton monthRadio1;
    private RadioButton monthRadio2;
    private RadioButton monthRadio3;
    private ImageView backButton;
    private LinearLayout emptyView;

    private OrderStatusAdapter adapter;
    private ArrayList<OrderBean> orders;

    /**
     * Next page to request. It starts at 1, is reset by onRefresh, and is advanced in loadOrders
     * only when searchData is present.
     */
    private int page = 1;
    /**
     * Always one of the monthDates entries, in the "yyyy-MM-01" form the fetch is given.
     */
    private String currentMonth;

    /**
     * Index 0 is the current month, 1 the month before and 2 the month before that, matching
     * monthDates and the three radio buttons.
     */
    private String[] monthLabels = new String[3];
    private String[] monthDates = new String[3];


    public static void start(Context context) {
        Intent i = new Intent(context, WorkOrderMonthActivity.class);
        context.startActivity(i);
    }

    private void initViews() {
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_load_layout);
        backButton = (ImageView) findViewById(R.id.back_img_month);
        filterCheck = (CheckBox) findViewById(R.id.month_chk);
        filterGroup = (RadioGroup) findViewById(R.id.month_group);
        listView = (ListView) findViewById(R.id.order_month_list);
        monthRadio1 = (RadioButton) findViewById(R.id.month_1);
        monthRadio2 = (RadioButton) findViewById(R.id.month_2);
        monthRadio3 = (RadioButton) findViewById(R.id.month_3);
        emptyView = (LinearLayout) findViewById(R.id.none_order);
    }

    /**
     * The list is cleared according to the page field, not the argument. In the onRefresh path
     * both are 1, so a refresh clears and a load-more appends. For example, a refresh with data
     * moves page from 1 to 2, and the next load-more asks for 2 and moves it to 3. If searchData
     * is null, page stays put and nothing is appended.
     */
    private void loadOrders(int page, String month) {
        LoginBean bean = AppPrefs.getLogin(this);
        OrderApi.fetchOrders(context, month, String.valueOf(page), bean, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {

                try {
                    // The same response also holds cancelLimit for the adapter, and isForcedSign
                    // equal to "Y" turns pending on.
                    adapter.setHoursBefore(apiResponse.getJson().getJSONObject("response").getInt("cancelLimit"));
                    adapter.setPending(apiResponse.getJson().getJSONObject("response").getString("isForcedSign").equals("Y"));
                    if (WorkOrderMonthActivity.this.page == 1) orders.clear();
                    ArrayList<OrderBean> temp = new ArrayList<>();
                    if (!apiResponse.getJson().getJSONObject("response").isNull("searchData")) {
                        WorkOrderMonthActivity.this.page++;
                        temp = (ArrayList<OrderBean>) OrderBean.getObjectFromJson(apiResponse.getJson().getJSONObject("response").getJSONArray("searchData").toString());
                    }
                    orders.addAll(temp);
                    adapter.notifyDataSetChanged();


                    if (orders.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // One handler serves both refresh and load-more, so both indicators are turned off
                // whichever one started the call.
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
            }

            @Override
            public void onError() {
                showToast(getString(R.string.msg_operation_failed));
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
            }
        });
    }

    /**
     * Two cases handle January and February, because there the previous months fall in the prior
     * year. January gives 12 and 11 of the previous year, and February gives 01 of this year and
     * 12 of the previous one. From March on, both months stay in the current year; for example,
     * month 3 gives "02" and "01".
     */
    private void initMonthOptions() {
        String month = DateUtils.getMonth();
        String year = DateUtils.getYear();

        monthDates[0] = year + "-" + month + "-01";
        monthLabels[0] = year + "年" + month + "月";

        int monthInt = Integer.parseInt(month);
        int yearInt = Integer.parseInt(year);
        int lastMonthInt = monthInt - 1;
        int beforeLastMonthInt = monthInt - 2;

        String lastMonth;
        String beforeLastMonth;

        // the two previous months may fall into the previous year
        if (monthInt == 1) {
            monthDates[1] = (yearInt - 1) + "-12-01";
            monthLabels[1] = (yearInt - 1) + "年12月";
            monthDates[2] = (yearInt - 1) + "-11-01";
            monthLabels[2] = (yearInt - 1) + "年11月";

        } else if (monthInt == 2) {
            monthDates[1] = yearInt + "-01-01";
            monthLabels[1] = yearInt + "年01月";
            monthDates[2] = (yearInt - 1) + "-12-01";
            monthLabels[2] = (yearInt - 1) + "年12月";
        } else {
            lastMonth = String.valueOf(lastMonthInt);
            beforeLastMonth = String.valueOf(beforeLastMonthInt);
            // Pads single-digit months to two digits so the date stays in the "yyyy-MM-01" form,
            // for example 9 becomes "09".
            if (lastMonthInt < 10) {
                lastMonth = "0" + lastMonthInt;
            }
            if (beforeLastMonthInt < 10) {
                beforeLastMonth = "0" + beforeLastMonthInt;
            }
            monthDates[1] = year + "-" + lastMonth + "-01";
            monthLabels[1] = year + "年" + lastMonth + "月";
            monthDates[2] = year + "-" + beforeLastMonth + "-01";
            monthLabels[2] = year + "年" + beforeLastMonth + "月";

        }
        monthRadio1.setText(monthLabels[0]);
        monthRadio2.setText(monthLabels[1]);
        monthRadio3.setText(monthLabels[2]);


        filterCheck.setText(monthLabels[0]);
        // Each option relabels the checkbox, closes the panel, stores its date, and sets the
        // layout refreshing so that the reload runs through onRefresh.
        monthRadio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterCheck.setText(monthLabels[0]);
                filterGroup.setVisibility(View.GONE);
                filterCheck.setChecked(false);
                currentMonth = monthDates[0];
                WorkOrderMonthActivity.this.swipeLayout.setRefreshing(true);
            }
        });
        monthRadio2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterCheck.setText(monthLabels[1]);
                filterGroup.setVisibility(View.GONE);
                filterCheck.setChecked(false);
                currentMonth = monthDates[1];
                WorkOrderMonthActivity.this.swipeLayout.setRefreshing(true);
            }
        });
        monthRadio3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterCheck.setText(monthLabels[2]);
                filterGroup.setVisibility(View.GONE);
                filterCheck.setChecked(false);
                currentMonth = monthDates[2];
                WorkOrderMonthActivity.this.swipeLayout.setRefreshing(true);
            }
        });
        // The current month is the default until an option is picked.
        currentMonth = monthDates[0];
    }

    /**
     * The adapter holds this same orders list, which is why loadOrders can clear and addAll on it
     * and then just notify. Both are created before onCreate starts the first refresh.
     */
    private void initListeners() {
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        orders = new ArrayList<>();
        adapter = new OrderStatusAdapter(context, orders, R.layout.item_order_summary);
        listView.setAdapter(adapter);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        filterCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                filterGroup.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        // Tapping the open panel itself closes it and unchecks the toggle, keeping the two in
        // step.
        filterGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                WorkOrderMonthActivity.this.filterCheck.setChecked(false);
            }
        });
    }

    private void sendRequest(String action) {
        LoginBean bean = AppPrefs.getLogin(context);

        OrderApi.submitOrderAction(context, bean, action, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {

                // A toast is shown only when ensureSession returns true.
                if (SessionHelper.ensureSession(context, apiResponse)) {
                    if (apiResponse.isSuccess()) {
                        showToast(getString(R.string.msg_reject_confirmed));
                    } else {
                        showToast(apiResponse.getMsg());
                    }
                }
            }

            @Override
            public void onError() {
                showToast(getString(R.string.msg_operation_failed));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same call chain is made in onDestroy with n instead of k, and both are passed this
        // activity.
        EventBus.getDefault().register(this);
        context = this;
        setContentView(R.layout.activity_work_order_month);
        initViews();
        // Must run before the refresh at the end of onCreate so that currentMonth is already set
        // when onRefresh loads.
        initMonthOptions();
        initListeners();
        // Starts the first load through onRefresh; there is no direct loadOrders call here.
        swipeLayout.setRefreshing(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // delivered by the event bus on the main thread
    public void onEventMainThread(OrderRefreshEvent event) {
        // Reloads from page 1 for the selected month, through the same path as a month pick.
        swipeLayout.setRefreshing(true);
    }

    @Override
    public void onRefresh() {
        // Reset first, so loadOrders sees page 1 and clears the old rows before adding new ones.
        page = 1;
        loadOrders(1, currentMonth);
    }

    @Override
    public void onLoadMore() {
        // Requests whatever page the last data-bearing response advanced to, and appends its rows.
        loadOrders(page, currentMonth);
    }

    @Override
    public void onAction(String action) {
        sendRequest(action);
    }
}
