/*
 * Shows a coach's default plan settings and sends the user to the screen that edits each one. On
 * creation it fetches the coach configuration from the server, stores it with
 * AppPrefs.setCoachCfg and fills the mode, time-type, address and trainee-count labels from
 * it. Tapping location, price or time type first queries the server for the login user's school,
 * then opens the matching editor with the returned data. Train type and trainer number open their
 * editors directly. When the screen resumes after the first successful load, the labels are
 * refilled from the stored configuration, so changes that child screens saved there show up here.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.prefs.AppPrefs;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendatro.ui.component.TitleBar;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.CoachCfgBean;
import com.qx.coach.bean.PriceForSchoolBean;
import com.qx.coach.net.api.CoachApi2;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.utils.SessionHelper;
import com.qx.coach.utils.statusbar.StatusBarHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener: initViews registers it on the five setting rows, and onClick
 * dispatches by view id.
 */
public class PlanDefaultSetActivity extends BaseActivity implements View.OnClickListener {

    //layout
    private RelativeLayout locationLayout/**training location*/,
            priceLayout /**price*/,
            timeLayout/** time type*/,
            trainTypeLayout /** train type*/;

    private TitleBar titleBar;
    private RelativeLayout trainerNumLayout;
    /**
     * Labels that refreshView fills from coachCfg codes; a code outside the known set leaves the
     * label as it was.
     */
    private TextView trainTypeText/**train type*/,
            modeText/**发车模式*/,
            addressText/**训练地点*/;

    /**
     * trainNumText is written only when the configured trainee count is not zero.
     */
    private TextView trainNumText,
            priceText /**price*/;

    /**
     * Holds this activity so the anonymous network callbacks can pass it to SessionHelper and
     * CoachApi2.
     */
    private Context context;

    //data
    private CoachCfgBean coachCfg;

    /**
     * Plain launch with no extras and no result; all data comes from the server and from
     * AppPrefs.
     */
    public static void start(Activity activity){
        Intent intent = new Intent(activity, PlanDefaultSetActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_plan_default);
        StatusBarHelper statusBar = new StatusBarHelper(this);
        statusBar.setFullScreen(false);
        statusBar.setLightMode(false);
        // initViews must run before loadData, because the load callback ends in refreshView, which
        // writes into the bound labels.
        initViews();
        loadData();
    }

    /**
     * Maps configuration codes to labels. A modeCd of 1 gives the fixed-plan text and 2 the
     * flexible one. A trainTypeCd of 0, 1 or 2 gives off-peak, peak or custom. Any other code,
     * such as the -1 written by loadCoachCfg's fallback, leaves that label unchanged. It must only
     * run once coachCfg is set, since both getters are called on it.
     */
    private void refreshView(){
        int mode = coachCfg.getModeCd();
        int type = coachCfg.getTrainTypeCd();

        if (mode == 1){
            modeText.setText(getString(com.qx.coach.R.string.fixed_plan));
        }else if (mode == 2){
            modeText.setText(getString(com.qx.coach.R.string.flexible_plan));
        }

        //时间段
        LogUtil.logError("PlanDefaultSetActivity", " TIME "+type);
        if (type == 0){
            trainTypeText.setText(getString(com.qx.coach.R.string.off_peak_time));
        }else if (type == 1){
            trainTypeText.setText(getString(com.qx.coach.R.string.peak_time));
        }else if (type == 2){
            trainTypeText.setText(getString(com.qx.coach.R.string.customize));
        }

        addressText.setText(coachCfg.getAddressLabel());
        // A count of 0 leaves the label untouched; a count of 3 shows 3 followed by the people
        // string.
        if (coachCfg.getTrainNum()!=0){
        trainNumText.setText(coachCfg.getTrainNum()+getString(com.qx.coach.R.string.people));}
    }

    /**
     * 得到训练地点
     */
    private void loadTrainLocation(final String schoolId){
        // Non-cancelable progress dialog; both callbacks below dismiss it.
        showProgressDialog(getString(com.beizi.fusion.R.string.loading),false);
        CoachApi2.getTrainLocation(context, schoolId, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                // A response that fails the session check is dropped without a toast, but the
                // dialog is still dismissed at the end.
                if (SessionHelper.ensureSession(context, response)){
                    if (response.isSuccess()){
                        try {
                            // An empty array means the school has no training locations yet, so a
                            // prompt toast replaces navigation. Otherwise the raw array text is
                            // handed to the location screen.
                            if (response.getJson().getJSONArray("response").toString().equals("[]")){
                                showToast(getString(com.qx.coach.R.string.add_traning_location_title));

                            }else{
                            PlanSetTrainLocationActivity.start(PlanDefaultSetActivity.this, response.getJson().getJSONArray("response").toString());}
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LogUtil.logError("PlanDefaultSetActivity","S");
                        }

                    }else {
                        showToast(response.getMsg());
                    }
                }

                dismissLoadingDialog();
            }

            @Override
            public void onError() {
                dismissLoadingDialog();
                showToast(getString(com.qx.coach.R.string.net_error));
            }
        });
    }

    /**
     * 得到训练价格
     * @param schoolId
     */
    private void loadPriceSetting(final String schoolId){
        // Fetches the school's price settings, parses the response object into a
        // PriceForSchoolBean and passes that bean to the price editor.
        showProgressDialog(getString(com.beizi.fusion.R.string.loading),false);
        CoachApi2.getPriceForSchool(context, schoolId, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (SessionHelper.ensureSession(context, response)){
                    if (response.isSuccess()){
                        try {
                            String priceData = response.getJson().getJSONObject("response").toString();
                            PriceForSchoolBean priceForSchoolBean = PriceForSchoolBean.getObjectFromJson(priceData);
                            LogUtil.logError("PlanDefaultSetActivity",priceForSchoolBean.getMpPriceCourse3());
                            PlanSetTrainPriceActivity.start(PlanDefaultSetActivity.this, priceForSchoolBean);


                        } catch (JSONException e) {
                            // A JSONException while reading the response object skips navigation
                            // and shows no message.
                            e.printStackTrace();}}
                        else {
                        showToast(response.getMsg());
                        }
                }

                dismissLoadingDialog();
            }

            @Override
            public void onError() {
                dismissLoadingDialog();
                showToast(getString(com.qx.coach.R.string.net_error));
            }
        });
    }

    /**
     * 查询所有的时间模式
     * @param schoolId
     */
    private void loadTimeType(final String schoolId){
        // Reads the hourTime and defineTime strings from the response object and passes both to
        // the time-type editor. JSONObject.getString throws if either key is absent; that
        // exception is caught, and the screen stays in place.
        showProgressDialog(getString(com.beizi.fusion.R.string.loading),false);
        CoachApi2.getTimeType(context, schoolId, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (SessionHelper.ensureSession(context, response)){
                    if (SessionHelper.ensureSession(context, response)){
                        if (response.isSuccess()){
                            try {
                                JSONObject TypeDate = new JSONObject(response.getJson().getJSONObject("response").toString());
                                String hourTime = TypeDate.getString("hourTime");
                                String defineTime = TypeDate.getString("defineTime");
                                PlanSetTimeTypeActivity.start(PlanDefaultSetActivity.this,hourTime,defineTime);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }}else {
                            showToast(response.getMsg());
                        }
                    }


                }

                dismissLoadingDialog();
            }

            @Override
            public void onError() {
                dismissLoadingDialog();
                showToast(getString(com.qx.coach.R.string.net_error));
            }
        });
    }

    /**
     * The only network fetch of the configuration. On success the parsed bean becomes both this
     * screen's copy and the stored copy that onResume and the plan editor read back through
     * AppPrefs.
     */
    private void loadCoachCfg() {
        showProgressDialog(getString(com.beizi.fusion.R.string.loading),false);
        CoachApi2.getCoachCfg(context, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (SessionHelper.ensureSession(context, response)){
                    if (response.isSuccess()){
                        try {
                                String cfgData = response.getJson().getJSONObject("response").toString();
                                coachCfg = CoachCfgBean.getObjectFromJson(cfgData);
                                LogUtil.logError("PlanDefaultSetActivity", coachCfg.toString());

                                AppPrefs.setCoachCfg(getApplicationContext(), coachCfg);


                        } catch (Exception e) {
                            // Any failure while reading or parsing, not just a JSON error, ends
                            // here. It stores a configuration whose trainTypeCd is -1, so later
                            // readers of the session still get an object.
                            e.printStackTrace();
                            // fall back to a config without a train type
                            String cfgData = "{\"trainTypeCd\":-1}";
                            coachCfg = CoachCfgBean.getObjectFromJson(cfgData);

                            AppPrefs.setCoachCfg(getApplicationContext(), coachCfg);
                        } finally {
                            // Runs on both the parsed path and the fallback path, so the labels
                            // reflect whatever was just stored.
                            refreshView();
                        }

                    }else {
                        // A server-side error leaves coachCfg null, so onResume will not refresh
                        // the labels until a load succeeds.
                        showToast(response.getMsg());
                    }
                }

                dismissLoadingDialog();
            }

            @Override
            public void onError() {
                dismissLoadingDialog();
                showToast(getString(com.qx.coach.R.string.net_error));
            }
        });
    }

    /**
     * Single entry point for the initial load, called from onCreate.
     */
    private void loadData() {
        loadCoachCfg();
    }

    private void initViews() {
        //titlebar
        titleBar = (TitleBar) findViewById(com.beizi.ad.R.id.title_bar);
        titleBar.setActivity(this);

        // Each row registers this activity as its listener; these ids are the ones matched in
        // onClick.
        trainerNumLayout = (RelativeLayout) findViewById(R.id.trainer_number_layout);//trainer number
        trainerNumLayout.setOnClickListener(this);

        timeLayout = (RelativeLayout) findViewById(R.id.time_layout);//time
        timeLayout.setOnClickListener(this);

        trainTypeLayout = (RelativeLayout) findViewById(R.id.train_type_layout);//train type
        trainTypeLayout.setOnClickListener(this);

        priceLayout = (RelativeLayout) findViewById(R.id.price_layout);//price
        priceLayout.setOnClickListener(this);

        locationLayout = (RelativeLayout) findViewById(R.id.location_layout);//location
        locationLayout.setOnClickListener(this);

        //data
        modeText = (TextView) findViewById(R.id.mode_text);//mode
        trainTypeText = (TextView) findViewById(R.id.train_type_text);//type
        addressText = (TextView) findViewById(R.id.address_text);//address
        trainNumText = (TextView) findViewById(R.id.train_number_text);//number
        priceText = (TextView) findViewById(R.id.price_text);//price
    }

    @Override
    public void onClick(View view) {
        // Location, price and time type need server data first, keyed by the login user's school
        // id. Train type and trainer number open their screens without a request.
        switch (view.getId()) {
            case R.id.location_layout://training location
                loadTrainLocation(AppPrefs.getLogin(context).getSchoolId());
                break;

            case R.id.price_layout://price
                loadPriceSetting(AppPrefs.getLogin(context).getSchoolId());
                break;
            case R.id.time_layout://time type
                loadTimeType(AppPrefs.getLogin(context).getSchoolId());
                break;
            case R.id.train_type_layout://train type
                PlanSetTrainTypeActivity.start(this);
                break;
            case R.id.trainer_number_layout://trainer number
                PlanSetTrainerNumberActivity.start(this);
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // coachCfg stays null until the first network load sets it, and onResume also runs right
        // after onCreate, so this guard keeps refreshView from reading a null config. Later
        // resumes, such as returning from a child editor, reload the stored copy so its changes
        // appear.
        if (coachCfg!=null){
            coachCfg = AppPrefs.getCoachCfg(context);
            refreshView();
        }

    }
}
