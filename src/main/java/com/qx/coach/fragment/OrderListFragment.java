/*
 * Shows one type of work order as a paged list with pull-to-refresh and load-more, and lets the
 * host activity force a reload through refresh. Every load goes through loadOrders, which appends
 * a page to the shared orders list, moves the page counter on and toggles the empty view, with
 * page 1 clearing the list first. A generation counter makes successful replies to superseded
 * requests drop out.
 */
package com.qx.coach.fragment;

import com.qx.coach.utils.prefs.AppPrefs;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.beizi.fusion.R;
import com.qx.coach.activity.WorkOrderActivity;
import com.qx.coach.adapter.WorkOrderAdapter;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.bean.OrderBean;
import com.qx.coach.fragment.base.BaseFragment;
import com.qx.coach.net.api.OrderApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;

import java.util.ArrayList;

import org.json.JSONException;

public class OrderListFragment extends BaseFragment implements WorkOrderActivity.Refreshable {
    private Context context;
    private ListView listView;
    private SwipeToLoadLayout swipeLayout;
    private WorkOrderAdapter orderAdapter;
    private ArrayList<OrderBean> orders;
    private LinearLayout emptyView;
    private String orderType;
    private int page = 1;

    /** Advanced by every page-1 request, so replies to requests made before it are ignored. */
    private int generation;

    private void loadOrders(final int pageNumber) {
        // E.g. a load-more for page 3 still pending when a refresh starts: generation goes from 4
        // to 5, the pending reply still carries 4 and is discarded in onSuccess.
        if (pageNumber == 1)
            generation++;
        final int requestGeneration = generation;
        LoginBean loginBean = AppPrefs.getLogin(context);
        OrderApi.getOrders(context, orderType, String.valueOf(pageNumber), loginBean, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (requestGeneration != generation)
                    return;
                dismissLoading();
                try {
                    ArrayList<OrderBean> newOrders = response.toList(OrderBean.class);
                    // The clear depends on the field page, not on pageNumber; refresh and the
                    // refresh listener set page to 1 just before asking for page 1.
                    if (page == 1) {
                        orders.clear();
                    }

                    orders.addAll(newOrders);
                    orderAdapter.notifyDataSetChanged();

                    // The page only advances when the reply had rows, so after an empty page the
                    // next load-more asks for the same page again.
                    if (!newOrders.isEmpty()) {
                        page++;
                    }

                    if (orders.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(context, context.getString(R.string.network_error_toast));
                }
                // Both swipe indicators are stopped whichever gesture started the load, including
                // after a parse error.
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
            }

            @Override
            public void onError() {
                dismissLoading();
                showToast(context, context.getString(R.string.network_error_toast));
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
            }
        });
    }

    private void setupView(View rootView) {
        bindViews(rootView);
        setupRefresh();
    }

    private void setupRefresh() {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadOrders(page);
            }
        });

        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadOrders(page);
            }
        });

        // No request is made here; page is reset so the first load, whether from the refresh
        // listener or refresh(), starts at page 1.
        listView.setAdapter(orderAdapter);
        page = 1;
        swipeLayout.setRefreshing(true);
    }

    private void bindViews(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.list_view);
        swipeLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipe_layout);
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_layout);
        // The adapter receives this same list object, so loadOrders changes it in place and only
        // notifies the adapter.
        orders = new ArrayList<>();
        orderAdapter = new WorkOrderAdapter(context, orders, R.layout.item_work_order, orderType);
    }

    public static OrderListFragment newInstance(String orderType) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putString("orderType", orderType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is set and orderType read before setupView, because bindViews hands both to the
        // adapter's constructor.
        context = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_order_list, container, false);
        orderType = getArguments().getString("orderType");
        setupView(rootView);
        return rootView;
    }

    @Override
    public void refresh() {
        page = 1;
        loadOrders(1);
        // The loading dialog opens after the request is issued; a reply for the current generation
        // or any error closes it.
        showLoading(context, getString(R.string.loading), false);
    }
}
