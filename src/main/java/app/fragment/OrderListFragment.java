/*
 * Shows a paged list of orders of one type. The orders come from OrderApi and are reloaded by
 * swipe-to-refresh, by swipe-to-load-more or by an outside refresh() call. The listeners and the
 * reply callback share the page field. A page-1 request advances generation, so replies to earlier
 * requests are dropped, and a reply clears the list while page is still 1. The page moves on only
 * after a non-empty reply. onCreateView reads context and orderType before building the views and
 * the adapter, so all of them exist before any load starts.
 */
package app.fragment;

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
import com.qx.coach.R;
import com.qx.coach.activity.WorkOrderActivity;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.bean.OrderBean;
import com.qx.coach.utils.prefs.AppPrefs;

import app.adapter.WorkOrderAdapter;
import app.ui.toast.ToastFragment;
import com.qx.coach.net.api.OrderApi;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.net.response.ApiClient;

import java.util.ArrayList;

import org.json.JSONException;

public class OrderListFragment extends ToastFragment implements WorkOrderActivity.Refreshable {
    private ArrayList<OrderBean> orders;
    private WorkOrderAdapter adapter;
    private Context context;
    private SwipeToLoadLayout swipeLayout;
    private ListView listView;
    private String orderType;
    private LinearLayout emptyView;

    private int page = 1;

    /** Advanced by every page-1 request, so replies to requests made before it are ignored. */
    private int generation;

    private void loadOrders(int page) {
        if (page == 1)
            generation++;
        // Captured for each request. A page-2 request shares the current generation, so its reply
        // is kept unless a refresh has started since.
        final int requestGeneration = generation;
        LoginBean loginBean = AppPrefs.getLogin(context);
        OrderApi.getOrders(context, orderType, String.valueOf(page), loginBean, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                // A refresh started after this request has moved generation on, so this stale
                // reply must not touch the list, the dialog or the indicators.
                if (requestGeneration != generation)
                    return;
                dismissLoading();
                try {
                    ArrayList<OrderBean> temporary = response.toList(
                            OrderBean.class);
                    // Reads the live page, not the page that was requested; it is still 1 after a
                    // refresh because page only advances below.
                    if (OrderListFragment.this.page == 1)
                        orders.clear();
                    orders.addAll(temporary);
                    adapter.notifyDataSetChanged();
                    // Example: a reply of 10 orders to page 1 clears the list, appends them and
                    // moves page to 2. A later empty reply to page 2 leaves page at 2, so the next
                    // load-more asks for page 2 again.
                    if (!temporary.isEmpty())
                        OrderListFragment.this.page++;
                    // Judged on the whole list, so an empty extra page does not hide orders
                    // already loaded.
                    if (orders.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(context, context.getString(R.string.net_link_error));
                }
                // Both indicators are stopped whichever gesture started the request, including
                // after a parse failure.
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
            }

            @Override
            public void onError() {
                // Clears the dialog opened by refresh() and stops both indicators so the user can
                // swipe again.
                dismissLoading();
                showToast(context, context.getString(R.string.net_link_error));
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
            }
        });
    }

    private void initViews(View view) {
        findViews(view);
        setupListeners();
    }

    private void setupListeners() {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page before loading makes the reply clear the old list.
                page = 1;
                loadOrders(page);
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the next unloaded page, as advanced by the last non-empty reply.
                loadOrders(page);
            }
        });
        listView.setAdapter(adapter);

        // Starts the screen in the refreshing state at page 1, so the first reply replaces the
        // empty list.
        page = 1;
        swipeLayout.setRefreshing(true);
    }

    private void findViews(View view) {
        listView = (ListView) view.findViewById(R.id.swipe_target);
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        emptyView = (LinearLayout) view.findViewById(R.id.lay_empty);

        // The list must exist before any load, because the reply callback clears it and appends to
        // it.
        orders = new ArrayList<>();
        adapter = new WorkOrderAdapter(context, orders, R.layout.item_work_order, orderType);
    }

    public static OrderListFragment newInstance(String orderType) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        // The type is stored under "orderType", the key onCreateView reads back.
        args.putString("orderType", orderType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context and orderType are set before initViews because findViews passes both to the
        // adapter.
        context = getActivity();
        View v = inflater.inflate(R.layout.fragment_order_list, container, false);
        orderType = getArguments().getString("orderType");
        initViews(v);
        return v;
    }

    @Override
    public void refresh() {
        // Called by the hosting activity; either callback dismisses the loading dialog shown here.
        page = 1;
        loadOrders(page);
        showLoading(context, getString(R.string.loading), false);
    }
}
