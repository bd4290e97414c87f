/*
 * Lets the coach pick a trainee count from 1 to 4 on a wheel and saves it on the server. onCreate
 * loads the current count from the cached coach config into trainerNum before initViews runs,
 * because initWheel uses it to flag and scroll to the starting item. The wheel's selection
 * listener moves the selected flag to the new item and parses its text back into trainerNum.
 * Confirm sends that number through submitTrainerNum, which on success stores the returned
 * trainNum and cid in the cached config.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.prefs.AppPrefs;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.beizi.ad.R;
import com.rendatro.ui.component.TitleBar;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.CoachCfgBean;
import com.qx.coach.net.api.CoachApi2;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.utils.SessionHelper;
import com.qx.coach.widget.wheelview.TosAdapterView;
import com.qx.coach.widget.wheelview.WheelAdapter;
import com.qx.coach.widget.wheelview.WheelItem;
import com.qx.coach.widget.wheelview.WheelView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanSetTrainerNumberActivity extends BaseActivity  {

    private WheelAdapter adapter;
    private WheelView wheelView;
    private ArrayList<WheelItem> items;

    private Button cancelButton;
    private Button confirmButton;

    /**
     * The number confirm will send; it starts as the stored count and then follows the wheel.
     */
    private int trainerNum = 0;
    private TitleBar titleBar;

    private Context context;

    public static void start(Activity act) {
        Intent mIntent = new Intent(act, PlanSetTrainerNumberActivity.class);
        act.startActivity(mIntent);
    }
    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setActivity(this);
        cancelButton = findViewById(R.id.cancel_button);
        confirmButton = findViewById(R.id.submit_button);
        wheelView = findViewById(R.id.wikl);
        initWheel();
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitTrainerNum(trainerNum);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initWheel() {
        wheelView.setSoundEffectsEnabled(false);
        wheelView.setOnItemSelectedListener(new TosAdapterView.ItemSelectedListener() {
            @Override
            public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {

                // Clears every selected flag before setting the new one, so at most one item is
                // flagged when the adapter is notified.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).isSelected()) {
                        items.get(i).setSelected(false);
                    }
                }
                items.get(position).setSelected(true);
                // Each item's text is the decimal form of its number, set in initWheel, so parsing
                // it gives back 1 to 4.
                trainerNum = Integer.parseInt(items.get(position).getText());
                LogUtil.logDebug("PlanSetTrainerNumberActivity", String.valueOf(trainerNum));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(TosAdapterView<?> parent) {
            }
        });
        // The adapter gets the list while it is still empty; the list is filled in place and the
        // adapter is notified afterwards.
        items = new ArrayList<>();
        adapter = new WheelAdapter(context, items);
        wheelView.setAdapter(adapter);
        items.clear();
        // Items 1 to 4 are built, and only the one equal to trainerNum is flagged; a stored count
        // of 0 or above 4 flags none.
        for (int i = 1; i <= 4; i++) {
            WheelItem item = new WheelItem();
            item.setNumber(i);
            item.setColor(Color.BLACK);
            if (i == trainerNum) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
            item.setText(i + "");
            items.add(item);
        }
        // Position is trainerNum minus one, so a stored 3 scrolls to position 2, whose text is
        // "3"; a count of 0 is clamped to position 0.
        adapter.notifyDataSetChanged();
        // 第 n 项的人数为 n + 1
        wheelView.setSelection(Math.max(trainerNum - 1, 0));
    }

    private void submitTrainerNum(final int trainerNum) {
        showProgressDialog(getString(com.beizi.fusion.R.string.loading), false);
        // The cache is updated from the server's trainNum, not from the value that was sent.
        CoachApi2.updateTrainNum(context, trainerNum, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                if (SessionHelper.ensureSession(context, result)) {
                    if (result.isSuccess()) {

                        try {
                            JSONObject response = result.getJson().getJSONObject("response");
                            CoachCfgBean coach = AppPrefs.getCoachCfg(context);
                            coach.setTrainNum(response.getInt("trainNum"));
                            coach.setCid(response.getLong("cid"));
                            AppPrefs.setCoachCfg(context, coach);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        showToast(getString(R.string.plan_trainer_number_set_success));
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
        setContentView(R.layout.activity_plan_set_trainer_number);
        // trainerNum keeps this stored value until the wheel reports a selection.
        trainerNum =AppPrefs.getCoachCfg(context).getTrainNum();
        initViews();

    }
}
