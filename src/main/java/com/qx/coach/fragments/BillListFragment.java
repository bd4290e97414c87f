/*
 * Shows the bills for one state in a pull-to-refresh list and lets the hosting screen filter them
 * by date prefix and product type. The state comes from the arguments set in newInstance and is
 * sent with the user id on every load. Loaded bills go into allBills, the unfiltered copy, and
 * into bills, the list the adapter draws. filterBills rebuilds bills from allBills, while each
 * reload resets bills to the full set. A row tap opens the detail screen for that bill, and a
 * result with request code 3 and result code 1 reloads the list.
 */
package com.qx.coach.fragments;

import com.qx.coach.utils.prefs.AppPrefs;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.beizi.fusion.R;
import com.qx.coach.bill.activity.BillDetailActivity;
import com.qx.coach.bill.bean.GetBillBean;
import com.qx.coach.bill.bean.NetBaseBean;
import com.qx.coach.fragment.base.BaseFragment;
import com.qx.coach.adapters.BillAdapter;
import com.qx.coach.common.api.BillApi;
import com.qx.coach.common.api.base.ApiClient.ResponseCallback;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.json.JSONException;

public class BillListFragment extends BaseFragment {

    private String state;
    private Context context;

    /**
     * Bound to the adapter; it always holds a subset of allBills, and list row indices refer to
     * it.
     */
    private ArrayList<GetBillBean> bills = new ArrayList<>();
    /**
     * Full result of the last successful load, kept so filters can be reapplied without a new
     * request.
     */
    private ArrayList<GetBillBean> allBills = new ArrayList<>();
    private ListView listView;
    private LinearLayout emptyView;
    private PtrFrameLayout refreshLayout;

    private BillAdapter adapter;

    /**
     * Keeps the state in the arguments bundle so onCreateView can read it after the fragment is
     * recreated.
     */
    public static BillListFragment newInstance(String state) {
        BillListFragment fragment = new BillListFragment();
        Bundle args = new Bundle();
        args.putString("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_bill_list, container, false);

        // Read before loadBills, which sends it in the request.
        state = getArguments().getString("state");
        // Must run before loadBills because the response callback uses adapter, emptyView and
        // refreshLayout.
        initViews(rootView);
        loadBills();
        Log.e("BillListFragment", "onCreateView: " + state);

        return rootView;
    }

    private void loadBills(){
        // The indicator shown here is removed by dismissLoading in both callbacks.
        showLoading(getActivity(), getString(R.string.loading), false);

        // 获取通告单数据
        BillApi billApi = new BillApi();
        billApi.getBillList(context, AppPrefs.getBillLoginPhone(context), state, new ResponseCallback<NetBaseBean>() {
            @Override
            public void onSuccess(NetBaseBean netResult) {
                dismissLoading();

                if (netResult.isAccess()){
                    try {
                        // Both lists are cleared and refilled together, so any earlier filter is
                        // dropped and every loaded bill shows again.
                        allBills.clear();
                        bills.clear();

                        for (GetBillBean bean : netResult.getArrayData(GetBillBean.class)){
                            allBills.add(bean);
                            bills.add(bean);
                        }

                        // Emptiness is judged by allBills; filterBills never changes this view, so
                        // a filter that matches nothing shows a blank list without it.
                        if (allBills.size() == 0){
                            emptyView.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }else{
                            emptyView.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        }

                    } catch (JSONException e) {
                        adapter.notifyDataSetChanged();
                        Log.e("BillListFragment", "loadBills: " + state, e);
                        showToast(getActivity(), getString(R.string.network_error_toast));
                    }
                }else{
                    showToast(getActivity(), netResult.getMsgInfo());
                }

                // Ends the pull-to-refresh animation whether the server accepted the request or
                // returned a message.
                refreshLayout.refreshComplete();

            }

            @Override
            public void onFailure(NetBaseBean netResult) {
                dismissLoading();
                // On error the loading indicator and the refresh header are closed and a string
                // resource is shown as a toast; the lists keep their previous contents.
                showToast(context, getString(R.string.network_error_toast));
                refreshLayout.refreshComplete();
            }
        });
    }

    /**
     * 初始化各种视图
     * @param view 整个页面
     */
    private void initViews(View view) {
        emptyView = (LinearLayout) view.findViewById(R.id.layout_empty);
        listView = (ListView) view.findViewById(R.id.listview);

        adapter = new BillAdapter(context, bills, R.layout.item_bill);
        listView.setAdapter(adapter);
        // 通告单列表点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Indexes bills, not allBills, because the adapter draws bills, so row i maps to
                // the same filtered entry.
                GetBillBean bill = bills.get(i);
                BillDetailActivity.open(context, state, bill);
            }
        });

        refreshLayout = (PtrFrameLayout) view.findViewById(R.id.store_house_ptr_frame);
        // Keeps the refresh header visible for at least 500 ms even when the load returns sooner.
        refreshLayout.setLoadingMinTime(500);

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the list is scrolled to its top, so pulling inside a
                // scrolled list scrolls it instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reruns the same load, reusing its loading indicator and list reset.
                loadBills();
            }
        });
    }

    /**
     * 根据日期和品类过滤通告单
     * 品类为“全部”时不按品类过滤
     * @param date 日期
     * @param type 品类
     */
    public void filterBills(String date, String type){
        Log.e("doFilter", "date: " + date + "- trpe: " + type);
        bills.clear();
        for (GetBillBean bill : allBills){
            // Prefix match on createTime, so a shorter date string selects every bill whose
            // timestamp starts with it. Unless the type is "全部", it must equal getProductTypeCN
            // exactly; with "全部", bills pass on the date test alone.
            if (bill.getCreateTime().startsWith(date)){
                if ("全部".equals(type))
                    bills.add(bill);
                else if (bill.getProductTypeCN().equals(type))
                    bills.add(bill);
            }
        }
        // allBills is left unchanged, so a later call with different values filters from the full
        // set, not from the previous result.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("dev", "onActivityResult: " + requestCode + "="+ resultCode);
        // Only this request and result code pair triggers a reload; other results are ignored.
        if (requestCode == 3 && resultCode == 1){
            loadBills();
        }
    }

    @Override
    public void onResume() {
        Log.e("BillListFragment", "onResume: " + state);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
