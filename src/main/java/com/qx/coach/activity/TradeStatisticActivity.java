/*
 * Shows trade figures for project 2 and project 3: money, study hours and hours. The sid given to
 * start is read in onCreate and reused on every onResume. Each onResume reloads the figures for
 * that sid and the current user id behind a progress dialog.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.prefs.AppPrefs;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.beizi.ad.R;
import com.rendatro.ui.component.TitleBar;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.TradeStatisticBean;
import com.qx.coach.net.api.StudentApi2;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;

import org.json.JSONException;

public class TradeStatisticActivity extends BaseActivity {

    private TextView project2MoneyView;
    private TextView project3MoneyView;
    private TextView project2StudyView;
    private TextView project3StudyView;
    private TextView project2HoursView;
    private TextView project3HoursView;
    private String sid;

    /**
     * The sid extra is the only input; it is read back under the same key in onCreate.
     */
    public static void start(Context context, String sid) {
        Intent starter = new Intent(context, TradeStatisticActivity.class);
        starter.putExtra("sid", sid);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_statistic);
        initViews();

        // Read after initViews but before onResume, its first use. A missing extra leaves sid
        // null, and that null is passed on as is.
        sid = getIntent().getStringExtra("sid");
    }

    private void initViews() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setActivity(this);
        project2MoneyView = (TextView) findViewById(R.id.project2_money_view);
        project3MoneyView = (TextView) findViewById(R.id.project3_money_view);
        project2StudyView = (TextView) findViewById(R.id.project2_study_view);
        project3StudyView = (TextView) findViewById(R.id.project3_study_view);
        project2HoursView = (TextView) findViewById(R.id.project2_hours_view);
        project3HoursView = (TextView) findViewById(R.id.project3_hours_view);
    }

    /**
     * Runs on every return to the foreground, so the figures are fetched again each time, not only
     * once after onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadStatistic(sid);
    }

    private void loadStatistic(String sid) {
        showProgressDialog(getString(com.beizi.fusion.R.string.loading), false);
        StudentApi2.getTradeStatistic(this, sid, String.valueOf(AppPrefs.getLogin(this).getCid()), new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                try {
                    // A JSON failure only prints the trace and leaves the previous figures. The
                    // dialog is dismissed on every path.
                    TradeStatisticBean statisticBean = response.toObject(TradeStatisticBean.class);
                    showStatistic(statisticBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError() {
                showToast(getString(R.string.network_error_toast));
                dismissLoadingDialog();
            }
        });
    }

    private void showStatistic(TradeStatisticBean statisticBean) {
        // Money is the sum of coupon and money for each project. For example, coupon 20 and money
        // 180 give 200, shown with a suffix string. The hour values are shown as they come.
        project2MoneyView.setText(String.valueOf((statisticBean.getProject2Coupon() + statisticBean.getProject2Money()))
                + getString(R.string.unit_yuan));
        project3MoneyView.setText(String.valueOf(statisticBean.getProject3Coupon() + statisticBean.getProject3Money())
                + getString(R.string.unit_yuan));
        project2StudyView.setText(String.valueOf(statisticBean.getProject2StudyHours()) + getString(R.string.unit_hours));
        project3StudyView.setText(String.valueOf(statisticBean.getProject3StudyHours()) + getString(R.string.unit_hours));
        project2HoursView.setText(String.valueOf(statisticBean.getProject2Hours()) + getString(R.string.unit_hours));
        project3HoursView.setText(String.valueOf(statisticBean.getProject3Hours()) + getString(R.string.unit_hours));
    }
}
