/*
 * Shows one or two order lists for the order type passed in the launching intent, with the
 * screen's titles chosen by that type. onCreate reads the type, then binds views, sets titles and
 * click handlers, and only then builds the fragments. Type "3" gets two tabbed lists, the "5" list
 * at index 0 and the type's own list at index 1, switched by hide and show. Every other type gets
 * a single list at index 0. Actions raised through onAction are posted to the server and the
 * outcome is shown as a toast.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.prefs.AppPrefs;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.beizi.ad.R;
import com.rendatro.ui.component.TitleBar;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.fragment.OrderListFragment;
import com.qx.coach.fragment.base.BaseFragment;
import com.qx.coach.listener.OrderActionListener;
import com.qx.coach.net.api.OrderApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.SessionHelper;

import java.util.ArrayList;

public class WorkOrderActivity extends BaseActivity implements View.OnClickListener, OrderActionListener {

    /**
     * Lets this activity ask a hosted list to reload its data after a tab switch or a returned
     * result.
     */
    public interface Refreshable {
        void refresh();
    }

    private Context context;
    private String orderType;

    private TitleBar titleBar;
    private RelativeLayout tabLayout;
    private RadioButton firstTab;
    private RadioButton secondTab;
    private ImageView backButton;

    /**
     * The tab indices used in onClick and onActivityResult point into this list, and index 1
     * exists only for type "3".
     */
    private ArrayList<BaseFragment> fragments;
    /**
     * Built with "5" for every type, but added to the screen only when the type is "3".
     */
    private OrderListFragment pendingFragment;
    private OrderListFragment doneFragment;

    /**
     * The type travels under the "orderType" extra, which onCreate reads back before anything else
     * is set up.
     */
    public static void startWithType(Context context, String type) {
        Intent intent = new Intent(context, WorkOrderActivity.class);
        intent.putExtra("orderType", type);
        context.startActivity(intent);
    }


    /**
     * Both fragments stay attached, so hiding and showing keeps each list's state instead of
     * recreating it.
     */
    private void switchFragment(int hideIndex, int showIndex) {
        getSupportFragmentManager().beginTransaction()
                .hide(fragments.get(hideIndex))
                .show(fragments.get(showIndex))
                .commit();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        tabLayout = (RelativeLayout) findViewById(R.id.order_tab_row);
        firstTab = (RadioButton) findViewById(R.id.first_tab);
        secondTab = (RadioButton) findViewById(R.id.second_tab);
        backButton = (ImageView) findViewById(R.id.cancel_img_row);
        fragments = new ArrayList<>();
    }

    /**
     * For example, type "3" titles both tabs, shows the tab row and hides the title bar. Types
     * "1", "2" and "4" set only the first title, and an unmatched type leaves both titles null.
     */
    private void setupTitles(String type) {
        String firstTitle = null;
        String secondTitle = null;
        switch (type) {
            case "1":
                firstTitle = getString(R.string.title_wait_sign);
                break;
            case "2":
                firstTitle = getString(R.string.order_sign);
                break;
            case "3":
                firstTitle = getString(R.string.order_intelligent_i);
                secondTitle = getString(R.string.match_order);
                tabLayout.setVisibility(View.VISIBLE);
                titleBar.setVisibility(View.GONE);
                break;
            case "4":
                firstTitle = getString(R.string.title_match_order);
                break;
            default:
                break;
        }
        titleBar.setTitle(firstTitle);
        firstTab.setText(firstTitle);
        secondTab.setText(secondTitle);
    }

    /**
     * Both lists go into the same container, and the second is hidden so that the visible one
     * matches firstTab, which initListeners has already checked.
     */
    private void initFragments() {
        pendingFragment = OrderListFragment.newInstance("5");
        doneFragment = OrderListFragment.newInstance(orderType);
        if (orderType.equals("3")) {
            fragments.add(pendingFragment);
            fragments.add(doneFragment);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.order_fragment, fragments.get(0))
                    .add(R.id.order_fragment, fragments.get(1))
                    .hide(fragments.get(1))
                    .show(fragments.get(0))
                    .commit();
        } else {
            fragments.add(doneFragment);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.order_fragment, fragments.get(0))
                    .show(fragments.get(0))
                    .commit();
        }
    }

    private void initListeners() {
        titleBar.setActivity(this);
        // Needs the views from initViews and the orderType that onCreate has already read.
        setupTitles(orderType);
        firstTab.setChecked(true);
        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * A toast is shown only when ensureSession returns true; otherwise the response is dropped
     * here.
     */
    private void sendRequest(String action) {
        LoginBean bean = AppPrefs.getLogin(context);

        OrderApi.submitOrderAction(context, bean, action, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {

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
    public void onAction(String action) {
        sendRequest(action);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with request code 5 reloads the list at index 0, whatever the result code is.
        if (requestCode == 5) {
            ((Refreshable) fragments.get(0)).refresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.first_tab:
                // Hides index 1 and shows index 0, then reloads the list that became visible.
                switchFragment(1, 0);
                ((Refreshable) fragments.get(0)).refresh();
                break;
            case R.id.second_tab:
                switchFragment(0, 1);
                ((Refreshable) fragments.get(1)).refresh();
                break;
            case R.id.cancel_img_row:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_work_order);
        orderType = getIntent().getStringExtra("orderType");
        initViews();
        // Runs after initListeners, so titles and the checked tab are set before the fragments are
        // added.
        initListeners();
        initFragments();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
