/*
 * Lists the signed-in coach's continuing-education orders in a pull-to-refresh list, and reloads
 * them from the server on every resume and on each pull. onCreate runs init, which creates the
 * views and the shared orderList/adapter pair, then handleResult shows any payment outcome and
 * attaches the adapter. loadOrders later changes that same list in place and notifies the adapter.
 * Tapping a row opens that order's detail screen, the leftImage id finishes the screen, and the
 * rightText id opens the add screen.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.prefs.AppPrefs;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.qx.coach.R;
import com.rendatro.ui.component.TitleBar;
import com.qx.coach.adapter.ContinueEduOrderAdapter;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.ContinueEduOrderBean;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.net.api.ContinueEduApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.DialogUtils;
import com.qx.coach.utils.ListUtils;
import com.qx.coach.utils.ToastUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.json.JSONException;

public class ContinueEduActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private View emptyView;
    private ListView listView;

    private PtrFrameLayout refreshLayout;

    /**
     * Backing list of the adapter: it is created once in initViews and afterwards only cleared and
     * refilled, never replaced, so the adapter and the click handler index the same instance.
     */
    private ArrayList<ContinueEduOrderBean> orderList;
    private ContinueEduOrderAdapter adapter;


    /**
     * Queries orders by the stored login's identity and city codes. A non-empty parsed list
     * replaces the contents of orderList and hides the empty view. An empty list clears orderList
     * and shows the empty view. A failed result only toasts the server message, so the previous
     * rows stay.
     */
    private void loadOrders() {

        LoginBean loginBean = AppPrefs.getLogin(this);
        ContinueEduApi.getContinueEduOrders(this, loginBean.getIdentityCode(), loginBean.getCityCode(), new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                if (result.isSuccess()) {
                    try {
                        // If parsing throws JSONException, the list and the empty view keep their
                        // previous state, but the refresh header is still closed below.
                        ArrayList<ContinueEduOrderBean> objectList = result.toList(ContinueEduOrderBean.class);
                        if (ListUtils.isNotEmpty(objectList)) {
                            orderList.clear();
                            orderList.addAll(objectList);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            orderList.clear();
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(result.getMsg());
                }

                // Reached on both the success and the failed-result branch, so the pull header
                // collapses whatever the server returned.
                refreshLayout.refreshComplete();
            }

            @Override
            public void onError() {
                refreshLayout.refreshComplete();
            }
        });

    }

    private void init() {
        initViews();
        handleResult();
    }

    /**
     * An int "result" extra of 0 shows the success alert, and any other value shows the failure
     * alert. With no extras, or without that key, no alert appears. This must run after initViews,
     * because it uses titleBar and the adapter that initViews creates.
     */
    private void handleResult() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("result")) {
            int res = bundle.getInt("result");
            if (res == 0) {
                DialogUtils.showAlert(this, "支付成功");
            } else {
                DialogUtils.showAlert(this, "支付失败");
            }
        }

        titleBar.setActivity(this);

        setupAdapter();

    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title);

        titleBar.setRightText("新增");
        // The activity itself is the click listener here, and onClick tells the leftImage id apart
        // from the rightText id.
        titleBar.setOnClickListener(this);

        emptyView = findViewById(R.id.llNoRecoder);
        listView = findViewById(R.id.list);

        orderList = new ArrayList<>();
        adapter = new ContinueEduOrderAdapter(this, orderList, R.layout.item_common_list);

        refreshLayout = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
        // The refresh header stays up for at least 500 ms, even when the response comes back
        // sooner.
        refreshLayout.setLoadingMinTime(500);

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list itself can be pulled down, that is,
                // when it is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadOrders();
            }
        });

    }

    private void setupAdapter() {
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes orderList directly, because the adapter was built on that same
                // list.
                ContinueEduOrderBean orderBean = orderList.get(position);
                ContinueEduOrderDetailActivity.launch(ContinueEduActivity.this, orderBean);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftImage:
                finish();
                break;
            case R.id.rightText:
                navigateTo(AddContinueEduActivity.class);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continue_edu);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is the first load as well, because onCreate never calls loadOrders. It also picks
        // up orders that were added or cancelled on other screens when the user returns here.
        loadOrders();
    }
}
