/*
 * Shows the bills for one bill state, which is passed in as the fragment argument, and lets the
 * user pull to refresh, filter by date and type, or open a bill's detail screen. loadBills asks
 * BillApi for the bills tied to the saved login phone, then copies the result into two lists.
 * allBills keeps the full server result, and displayedBills is the list the adapter was built
 * with. filterBills rebuilds displayedBills from allBills, and every reload resets it. Views must
 * be bound in initViews before the first load, because the load callbacks use them.
 */
package app.bill.fragment;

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

import com.qx.coach.R;
import com.qx.coach.bill.activity.BillDetailActivity;
import com.qx.coach.bill.bean.GetBillBean;
import com.qx.coach.bill.bean.NetBaseBean;
import com.qx.coach.utils.prefs.AppPrefs;

import app.bill.adapter.BillAdapter;
import com.qx.coach.common.api.BillApi;
import com.qx.coach.common.api.base.ApiClient.ResponseCallback;
import app.ui.toast.ToastFragment;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.json.JSONException;

public class BillListFragment extends ToastFragment {


    private Context context;
    private PtrFrameLayout refreshLayout;
    private ListView billListView;
    private String state;
    private BillAdapter adapter;
    /**
     * The code only ever clears and refills this same list and then notifies the adapter it was
     * built with, so the adapter and the click handler always see the same contents.
     */
    private ArrayList<GetBillBean> displayedBills = new ArrayList<>();
    /**
     * Holds the full last result, so filterBills can be applied again with other criteria without
     * a network call.
     */
    private ArrayList<GetBillBean> allBills = new ArrayList<>();
    private LinearLayout emptyLayout;

    /**
     * Stores the state under the "state" key that onCreateView reads back, so the fragment has to
     * be created through this method.
     */
    public static BillListFragment newInstance(String param1) {
        BillListFragment fragment = new BillListFragment();
        Bundle args = new Bundle();
        args.putString("state", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("jdoe", "onActivityResult: " + requestCode + "=" + resultCode);
        // Only the pairing of request code 3 with result code 1 triggers a reload; any other
        // result leaves the list unchanged.
        if (requestCode == 3 && resultCode == 1) {
            loadBills();
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();
        View v = inflater.inflate(R.layout.fragment_bill_list, container, false);
        state = getArguments().getString("state");
        // Runs before loadBills, because the load callbacks touch emptyLayout, adapter and
        // refreshLayout.
        initViews(v);
        loadBills();
        Log.e("BillListFragment", "onCreateView: " + state);
        return v;
    }

    private void loadBills() {
        showLoading(getActivity(), getString(R.string.loading), false);
        new BillApi().getBillList(context, AppPrefs.getBillLoginPhone(context), state, new ResponseCallback<NetBaseBean>() {

            @Override
            public void onSuccess(NetBaseBean data) {
                dismissLoading();
                // When the response is not accepted, both lists keep their old contents and only
                // the server's message is shown.
                if (data.isAccess()) {
                    try {
                        // Both lists are reset, so any active filter is dropped. If a filter had
                        // narrowed five bills down to two, a reload shows all five again.
                        allBills.clear();
                        displayedBills.clear();
                        for (GetBillBean a : data.getArrayData(GetBillBean.class)) {
                            allBills.add(a);
                            displayedBills.add(a);
                        }
                        if (allBills.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        // The lists may already have been cleared here, so the adapter is still
                        // notified to match whatever they now hold.
                        Log.e("BillListFragment", "loadBills: parse failed", e);
                        adapter.notifyDataSetChanged();
                        showToast(getActivity(), getString(R.string.net_link_error));
                    }

                } else {
                    showToast(getActivity(), data.getMsgInfo());
                }
                // Called on every outcome to close the pull-to-refresh header, even when the load
                // did not start from a pull.
                refreshLayout.refreshComplete();
            }

            @Override
            public void onFailure(NetBaseBean data) {
                dismissLoading();
                showToast(context, getString(R.string.net_link_error));
                refreshLayout.refreshComplete();
            }

        });
    }

    private void initViews(View view) {
        emptyLayout = (LinearLayout) view.findViewById(R.id.lay_empty);
        billListView = (ListView) view.findViewById(R.id.list_bill);
        adapter = new BillAdapter(context, displayedBills, R.layout.item_bill);
        billListView.setAdapter(adapter);
        billListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes displayedBills, which is what the adapter shows, so a
                // filtered list still opens the tapped bill.
                BillDetailActivity.open(context, state, displayedBills.get(position));
            }
        });
        refreshLayout = (PtrFrameLayout) view.findViewById(R.id.ptr_list_bill);
        // Keeps the refresh header visible for at least 500 ms, even when the response arrives
        // sooner.
        refreshLayout.setLoadingMinTime(500);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list can no longer scroll up, that is,
                // when it is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, billListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadBills();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        Log.e("BillListFragment", "onResume: " + state);
        super.onResume();
    }

    /**
     * Matching is a prefix test on createTime, so a shorter date prefix matches a wider span of
     * bills. The type must equal getProductTypeCN exactly unless it is the all-types value.
     * Filtering before any load has finished gives an empty list.
     */
    public void filterBills(String date, String type) {
        Log.e("doFilter", "date: " + date + "- trpe: " + type);
        displayedBills.clear();
        for (GetBillBean bill : allBills) {
            if (bill.getCreateTime().startsWith(date)) {
                // "全部" (all) matches every product type
                if ("\u5168\u90e8".equals(type) || bill.getProductTypeCN().equals(type)) {
                    displayedBills.add(bill);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

}
