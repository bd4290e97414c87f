/*
 * Shows the coach's teaching addresses as a single-choice list, then either saves the chosen one
 * on the server or hands it back to the caller. The list arrives as a JSON string in the "data"
 * extra. loadAddresses must run before initViews, because initViews builds one radio button per
 * parsed entry and checks the first. Confirm then looks at "isSetNowLocation": when it is true,
 * the address text is returned as an activity result. Otherwise submitLocation sends the id and
 * label and, on success, stores the server's addressLabel, addressId and cid in the cached coach
 * config.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.prefs.AppPrefs;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.beizi.ad.R;
import com.rendatro.ui.component.TitleBar;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.AddressBean;
import com.qx.coach.bean.CoachCfgBean;
import com.qx.coach.net.api.CoachApi2;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.DensityUtil;
import com.qx.coach.utils.SessionHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置地址
 */
public class PlanSetTrainLocationActivity extends BaseActivity {

    private RadioGroup addressGroup;

    /**
     * Filled in the same order as addresses, so index i in both lists refers to the same entry.
     */
    private ArrayList<RadioButton> radioButtons;

    private ArrayList<AddressBean> addresses;

    private Button cancelButton;
    private Button confirmButton;

    /**
     * Starts as the first address and changes only through a radio button click, so confirm always
     * has an entry to use.
     */
    private AddressBean selectedAddress;

    private TitleBar titleBar;
    private Context context;

    /**
     * Without the "isSetNowLocation" extra, confirm always takes the server path and no result
     * goes back to act.
     */
    public static void start(Activity act, String data) {
        Intent mIntent = new Intent(act, PlanSetTrainLocationActivity.class);
        mIntent.putExtra("data", data);
        act.startActivity(mIntent);
    }

    /**
     * 设置当前地址结束后要回到当前页面
     * @param isSetNowLocation getIntent().getBooleanExtra("isSetNowLocation", false)
     */
    public static void startForResult(Activity act, String data, boolean isSetNowLocation, int requestCode) {
        // With isSetNowLocation true, the caller gets RESULT_OK with the chosen address text under
        // "location", and nothing is sent to the server.
        Intent mIntent = new Intent(act, PlanSetTrainLocationActivity.class);
        mIntent.putExtra("data", data);
        mIntent.putExtra("isSetNowLocation", isSetNowLocation);
        act.startActivityForResult(mIntent, requestCode);
    }

    /**
     * The parsed list must hold at least one AddressBean, since the first entry becomes the
     * default selection and initViews checks its button.
     */
    private void loadAddresses() {
        String data = getIntent().getStringExtra("data");
        addresses  = (ArrayList) AddressBean.getObjectFromJson(data);
        selectedAddress = addresses.get(0);
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setActivity(this);
        confirmButton = findViewById(R.id.confirm_button);
        cancelButton =  findViewById(R.id.cancel_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read from the Intent on each click, so it alone decides between
                // returning a result and saving on the server.
                if(getIntent().getBooleanExtra("isSetNowLocation", false)){
                    Intent intent = new Intent();
                    intent.putExtra("location", selectedAddress.getAddress());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }else {
                    submitLocation(selectedAddress.getId(), selectedAddress.getAddress());
                }


            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addressGroup = findViewById(R.id.address_group);

        radioButtons = new ArrayList<>();

        for (int i = 0; i < addresses.size(); i++) {
            final int index = i;
            AddressBean address = addresses.get(index);
            RadioButton radioButton = new RadioButton(context);
            radioButton.setBackgroundResource(R.color.white);
            radioButton.setButtonDrawable(android.R.color.transparent);
            // setCompoundDrawablesRelativeWithIntrinsicBounds exists only from API 17, so older
            // platforms use setCompoundDrawables to place the drawable on the right.
            if (Build.VERSION.SDK_INT < 17) { //17对应于Android4.2版本
                Drawable drawableRight = getResources().getDrawable(R.drawable.radio_check_right);
                drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
                radioButton.setCompoundDrawables(null, null, drawableRight, null);
            } else {
                Drawable drawableRight = getResources().getDrawable(R.drawable.radio_check_right);
                radioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawableRight, null);
            }
            radioButton.setText(address.getAddress());

            // 分隔线
            View vw = new View(context);
            vw.setBackgroundResource(R.color.divider_line);
            RadioGroup.LayoutParams lineParams = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT, 1
            );
            // The row height of 46dp and the side margins of 10dp are converted to pixels so they
            // keep the same physical size on every screen density.
            int height = DensityUtil.dp2px(context, 46.0F);
            RadioGroup.LayoutParams rbParams = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT, height
            );
            int margin = DensityUtil.dp2px(context, 10.0F);
            rbParams.setMargins(margin, 0, margin, 0);
            // A divider goes in before every button, so the group alternates divider and button,
            // starting with a line above the first address.
            addressGroup.addView(vw, lineParams);
            addressGroup.addView(radioButton, rbParams);
            radioButtons.add(radioButton);

            // index is captured per loop pass, so each button selects its own entry; RadioButtons
            // that are direct children of the RadioGroup are unchecked by the group when another
            // is checked.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedAddress = addresses.get(index);
                }
            });
        }
        // Checking the first button matches the default selectedAddress set in loadAddresses.
        radioButtons.get(0).setChecked(true);

    }

    private void submitLocation(final String addressId, final String addressLabel) {

        showProgressDialog(getString(com.beizi.fusion.R.string.loading), false);

        // The cache is updated from the values the server sends back, not from addressId and
        // addressLabel.
        CoachApi2.updateAddress(context,addressId, addressLabel, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                if (SessionHelper.ensureSession(context, result)) {
                    if (result.isSuccess()) {
                        try {
                            JSONObject response = result.getJson().getJSONObject("response");
                            //保存修改后的地址
                            CoachCfgBean coach = AppPrefs.getCoachCfg(context);
                            coach.setAddressLabel(response.getString("addressLabel"));
                            // The id is read back as an int even though it was sent as a string.
                            coach.setAddressId(response.getInt("addressId"));
                            coach.setCid(response.getLong("cid"));
                            AppPrefs.setCoachCfg(context, coach);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        showToast(getString(R.string.plan_location_set_success));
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
        setContentView(R.layout.activity_plan_set_train_location);
        loadAddresses();
        initViews();
    }
}
