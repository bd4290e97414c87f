/*
 * Lets a coach pick one of two teaching-time modes and sends the choice to the server. onCreate
 * reads optional schedule strings from the launching Intent to draw time rows, then preselects a
 * radio button from the cached coach config. onClick keeps selectedType in step with the two radio
 * buttons, and confirm passes it to submitModeCd. On a successful reply, the returned modeCd and
 * cid are written back into the cached coach config before the screen closes, so later screens
 * read the new mode.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.prefs.AppPrefs;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.beizi.ad.R;
import com.rendatro.ui.component.TitleBar;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.CoachCfgBean;
import com.qx.coach.net.api.CoachApi2;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.SessionHelper;
import com.qx.coach.widget.TrainTimeView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置教学时间类型
 */
public class PlanSetTimeTypeActivity extends BaseActivity implements View.OnClickListener{

    private RadioButton radioType1;
    private RadioButton radioType2;

    private Button cancelButton;
    private Button confirmButton;
    
    /**
     * Mode code sent to the server, "1" or "2"; every branch of the switch in onCreate sets it, so
     * confirm always has a value even if no radio button is tapped.
     */
    private String selectedType;

    private TitleBar titleBar;
    
    private TrainTimeView trainTimeView;
    private LinearLayout timeContainer;
    private String defineTime;
    private String hourTime;
    private Context context;

    /**
     * The only entry point here that puts "type" = 1, which is what makes onCreate read the two
     * time strings and draw the rows.
     */
    public static void start(Activity act, String hourTime, String defineTime) {
        Intent mIntent = new Intent(act, PlanSetTimeTypeActivity.class);
        mIntent.putExtra("defineTime", defineTime);
        mIntent.putExtra("hourTime", hourTime);
        mIntent.putExtra("type", 1);
        act.startActivity(mIntent);
    }
    
    /**
     * hourTime fills the fixed row from the layout, and defineTimes is a semicolon-separated list
     * where each non-empty piece gets its own TrainTimeView under a one-pixel divider. For example
     * "a;;b;" splits to "a", "", "b" and yields two rows, because split drops trailing empty
     * strings and the loop skips the empty middle piece.
     */
    private void showTimeRows(String hourTime, String defineTimes) {
        trainTimeView.setTime(hourTime);
        String[] times = defineTimes.split(";");
        for (int i = 0; i < times.length; i++) {
            if(times[i].isEmpty()) {
                continue;
            }
            TrainTimeView trainTimeViewItem = new TrainTimeView(context);
            trainTimeViewItem.setTime(times[i]);

            // 分隔线
            View vw = new View(context);
            vw.setBackgroundResource(R.color.divider_line);
            // The divider is full width and exactly one pixel high, not scaled for screen density.
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            timeContainer.addView(vw, lineParams);
            timeContainer.addView(trainTimeViewItem);
        }
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setActivity(this);
        // These two ids are the same values onClick switches on, which is how a click is matched
        // to its button.
        radioType1 = findViewById(R.id.radio_time_type1);
        radioType2 = findViewById(R.id.radio_time_type2);

        radioType1.setOnClickListener(this);
        radioType2.setOnClickListener(this);

        confirmButton =  findViewById(R.id.confirm_button);
        cancelButton =  findViewById(R.id.cancel_button);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        trainTimeView = findViewById(R.id.train_time_view);
        timeContainer = findViewById(R.id.place_view_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each radio case unchecks the other button by hand and records the code for the
            // tapped one, so the checked state and selectedType stay in agreement.
            case R.id.radio_time_type1:
                selectedType = "1";
                radioType2.setChecked(false);
                break;
            case R.id.radio_time_type2:
                selectedType = "2";
                radioType1.setChecked(false);
                break;
            case R.id.confirm_button:
                submitModeCd(selectedType);
                break;
            case R.id.cancel_button:
                finish();
                break;
        }
    }
    /**
     * Posts modeCd through CoachApi2.updateModeCd; the cache is later filled from the server's
     * reply rather than from modeCd itself.
     */
    private void submitModeCd(final String modeCd) {

        CoachApi2.updateModeCd(context, modeCd, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                // When ensureSession returns false, no toast is shown and control falls through to
                // dismissing the dialog.
                if (SessionHelper.ensureSession(context, result)) {
                    if (result.getCode() == 0) {
                        // A JSON error skips only the cache update; the success toast and finish
                        // still run.
                        try {
                            JSONObject response = result.getJson().getJSONObject("response");
                            CoachCfgBean coach = AppPrefs.getCoachCfg(context);
                            coach.setModeCd(response.getInt("modeCd"));
                            coach.setCid(response.getLong("cid"));
                            AppPrefs.setCoachCfg(context, coach);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        showToast(getString(R.string.plan_time_type_set_success));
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_plan_set_time_type);
        initViews();
        // Without the "type" extra, or with any other value, no extra rows are added and
        // defineTime and hourTime stay null.
        if(getIntent().getIntExtra("type", 0) == 1) {
            defineTime = getIntent().getStringExtra("defineTime");
            hourTime = getIntent().getStringExtra("hourTime");
            showTimeRows(hourTime, defineTime);
        }

        // The numeric mode is turned into a string to match the cases; any other value, such as 0,
        // falls back to mode "2".
        String modeCd = String.valueOf(AppPrefs.getCoachCfg(context).getModeCd());
        switch (modeCd) {
            case "1":
                radioType1.setChecked(true);
                selectedType = "1";
                break;
            case "2":
                radioType2.setChecked(true);
                selectedType = "2";
                break;
            default:
                radioType2.setChecked(true);
                selectedType = "2";
                break;
        }
        
    }
}
