/*
 * Shows a paged list of monthly order statistics with pull-to-refresh. The page field holds the
 * next page to request. onCreateView loads the current page, a pull resets it to 1, and each
 * non-empty response advances it by one and appends rows to the statistics list that the adapter
 * shows. A first-page response replaces the list instead of extending it, and the empty view
 * appears only when no rows are held at all.
 */
package com.qx.coach.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qx.coach.R;
import com.qx.coach.adapter.OrderMonthAdapter;
import com.qx.coach.bean.OrderMonthStatisticsBean;
import com.qx.coach.fragment.base.BaseFragment;
import com.qx.coach.net.api.OrderApi;
import com.qx.coach.net.response.ApiClient.ResultCallback;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.SessionHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.json.JSONException;

public class MonthStatisticsFragment extends BaseFragment {

    private ListView listView;
    private ArrayList<OrderMonthStatisticsBean> statistics;
    private OrderMonthAdapter adapter;
    private PtrFrameLayout refreshLayout;
    private LinearLayout emptyView;
    /**
     * Next page number to request. It starts at 1, goes up by one after each non-empty response,
     * and is reset to 1 by a pull.
     */
    private int page = 1;
    private Context context;

    /**
     * The parameters shadow the fields, so the callback reaches the fields through
     * MonthStatisticsFragment.this. The page is sent as a string.
     */
    private void loadStatistics(Context context, int page) {
        OrderApi.getMonthStatistics(context,String.valueOf(page), new ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                // When ensureSession returns false, nothing in the list changes and only the final
                // refreshComplete runs.
                if (SessionHelper.ensureSession(MonthStatisticsFragment.this.context, apiResponse)) {
                    if (apiResponse.isSuccess()) {
                        try {
                            // Rows come from response.searchData. A JSONException leaves the list
                            // and the page counter unchanged.
                            ArrayList<OrderMonthStatisticsBean> statisticsBeans = (ArrayList<OrderMonthStatisticsBean>) OrderMonthStatisticsBean.getObjectFromJson(apiResponse.getJson().getJSONObject("response").getJSONArray("searchData").toString());
                            // On page 1 the old rows are dropped first, so a refresh replaces the
                            // data rather than duplicating it.
                            if (MonthStatisticsFragment.this.page == 1) {
                                statistics.clear();
                            }
                            // For example, a first response with 3 rows sets page to 2 and shows 3
                            // rows. A later empty response with rows still held keeps page at 2
                            // and hides the empty view. An empty first response shows the empty
                            // view.
                            if (!statisticsBeans.isEmpty()) {
                                MonthStatisticsFragment.this.page++;
                                statistics.addAll(statisticsBeans);
                                adapter.notifyDataSetChanged();
                                emptyView.setVisibility(View.GONE);
                                refreshLayout.refreshComplete();
                            } else if (statistics.isEmpty()) {
                                emptyView.setVisibility(View.VISIBLE);
                                refreshLayout.refreshComplete();
                            } else {
                                emptyView.setVisibility(View.GONE);
                                refreshLayout.refreshComplete();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        showToast(MonthStatisticsFragment.this.context, apiResponse.getMsg());
                    }
                }

                refreshLayout.refreshComplete();
            }

            @Override
            public void onError() {
                refreshLayout.refreshComplete();
                showToast(MonthStatisticsFragment.this.context, getString(R.string.toast_error_network_reqeust));
            }
        });

    }

    private void loadPage() {
        loadStatistics(getActivity(), page);
    }

    private void initViews(View view) {
        listView = view.findViewById(R.id.lv_order_order_record);
        statistics = new ArrayList<>();
        adapter = new OrderMonthAdapter(context, statistics, R.layout.item_lv_order_month);
        listView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.ll_empty_view);
        refreshLayout = view.findViewById(R.id.prc_order);
        // The refresh header stays at least 500 ms, even when the response arrives sooner.
        refreshLayout.setLoadingMinTime(500);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resets the counter so that the response clears the list.
                page = 1;
                loadStatistics(getActivity(), page);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context must be set before initViews, because the adapter is built with it.
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_order_month, container, false);
        initViews(view);
        loadPage();
        return view;
    }
}
