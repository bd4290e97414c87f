/*
 * Lets the coach choose one of three teaching types, coded "0", "1" and "2", and saves the choice
 * on the server. initViews wires the radios and presets one from the cached coach config, so
 * context must be set in onCreate before initViews runs. onClick keeps the radios exclusive by
 * hand and records the code in selectedType. Confirm sends that code through submitType, whose
 * success path stores the returned trainTypeCd and cid in the cached config and closes the screen.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.prefs.AppPrefs;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.beizi.ad.R;
import com.rendatro.ui.component.TitleBar;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.CoachCfgBean;
import com.qx.coach.net.api.CoachApi2;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.SessionHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置教学类型
 */

public class PlanSetTrainTypeActivity extends BaseActivity implements View.OnClickListener {

    private Context context;

    private RadioButton radioType0;
    private RadioButton radioType1;
    private RadioButton radioType2;

    /**
     * Always set by initViews, so confirm has a code even when no radio is tapped.
     */
    private String selectedType;

    private Button cancelButton;
    private Button confirmButton;

    private TitleBar titleBar;
    public static void start(Activity act) {
        Intent mIntent = new Intent(act, PlanSetTrainTypeActivity.class);
        act.startActivity(mIntent);
    }
    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setActivity(this);
        radioType0 = findViewById(R.id.radio_type0);
        radioType1 = findViewById(R.id.radio_type1);
        radioType2 = findViewById(R.id.radio_type2);

        radioType0.setOnClickListener(this);
        radioType1.setOnClickListener(this);
        radioType2.setOnClickListener(this);

        cancelButton =  findViewById(R.id.cancel_button);
        confirmButton =  findViewById(R.id.confirm_button);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

            // The stored numeric type is turned into a string to match the cases; an unknown value
            // falls back to type "0".
            switch (String.valueOf(AppPrefs.getCoachCfg(context).getTrainTypeCd())) {
				case "0":
					radioType0.setChecked(true);
					selectedType = "0";
					break;
				case "1":
					radioType1.setChecked(true);
					selectedType = "1";
					break;
				case "2":
					radioType2.setChecked(true);
					selectedType = "2";
					break;
				default:
					radioType0.setChecked(true);
					selectedType = "0";
					break;
            }
    }


    /**
     * The progress dialog shown here is dismissed in both callbacks, after success handling or on
     * error.
     */
    private void submitType(String trainType) {
        showProgressDialog(getString(com.beizi.fusion.R.string.loading), false);
        CoachApi2.updateTrainType(context,trainType, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                if (SessionHelper.ensureSession(context, result)) {
                    // A non-zero code leaves the config untouched and keeps the screen open with
                    // the server's message.
                    if (result.getCode() == 0) {

                        // A JSON error skips the cache update but still reports success and closes
                        // the screen.
                        try {
                            JSONObject response = result.getJson().getJSONObject("response");
                            CoachCfgBean coach = AppPrefs.getCoachCfg(context);
                            coach.setTrainTypeCd(response.getInt("trainTypeCd"));
                            coach.setCid(response.getLong("cid"));
                            AppPrefs.setCoachCfg(context, coach);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        showToast(getString(R.string.plan_train_type_set_success));
                        finish();
                    } else {
                        showToast(result.getMsg());
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError() {
                dismissLoadingDialog();
                showToast(getString(R.string.network_error_toast));
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each radio case clears the other two buttons, because exclusivity is kept by hand
            // here, and records the code that belongs to the tapped button.
            case R.id.radio_type0:
                radioType1.setChecked(false);
                radioType2.setChecked(false);
                selectedType = "0";
                break;
            case R.id.radio_type1:
                radioType0.setChecked(false);
                radioType2.setChecked(false);
                selectedType = "1";
                break;
            case R.id.radio_type2:
                radioType1.setChecked(false);
                radioType0.setChecked(false);
                selectedType = "2";
                break;
            // Sends whatever selectedType holds, which starts as the stored type.
            case R.id.confirm_button:
                submitType(selectedType);
                break;
            case R.id.cancel_button:
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_plan_set_train_type);
        initViews();
    }
}
