/*
 * Collects a new customer's name, phone, plate number, region and school name, verifies the phone
 * with an SMS code, and submits the record through BillApi. Text rows are filled through one
 * shared InputDialog opened from row clicks. The region comes from a city picker that is built on
 * first use and that also sets the province and city fields. The send-code link asks the server
 * for a code, keeps the returned code and the number it went to, and starts a one-minute
 * countdown. The submit button checks every field against those two values, then builds a
 * CustomerBean and calls submitCustomer, which on success stores the phone in preferences and
 * moves to the bill list.
 */
package com.qx.coach.bill.activity;

import com.qx.coach.utils.prefs.AppPrefs;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jeesoft.widget.pickerview.CharacterPickerWindow;

import com.rendatro.ui.component.TitleBar;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bill.bean.CustomerBean;
import com.qx.coach.bill.bean.NetBaseBean;
import com.qx.coach.bill.bean.SmscodeBean;
import com.qx.coach.common.api.BillApi;
import com.qx.coach.common.api.base.ApiClient.ResponseCallback;
import com.qx.coach.common.api.http.BillResponse;
import com.qx.coach.dialogs.InputDialog;
import com.qx.coach.widget.picker.CityPickerPopup;

import org.json.JSONException;

public class AddNewUserActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar titleBar;
    private RelativeLayout nameLayout, mobileLayout, plateLayout, regionLayout, schoolLayout;
    private TextView nameText, mobileText, plateText, regionText, schoolText;
    private Button submitButton;
    private Context context;

    /**
     * Set only by the region picker callback and copied into the CustomerBean on submit; both stay
     * null until a region has been picked.
     */
    private String province, city;
    /**
     * Code returned by the last successful send request, and the number it was sent to. Submit
     * accepts only when the typed code equals smsCode and the current phone equals sentMobile, so
     * changing the number after sending forces a new request. Both are null until the first send
     * succeeds, and equals on a String never matches null, so submit fails before then.
     */
    private String smsCode;
    private String sentMobile;

    private EditText smsCodeEdit;
    private TextView sendCodeView;
    private CountDownTimer smsTimer;

    private CharacterPickerWindow regionPopup;
    private InputDialog inputDialog;

    public static void open(Context context) {
        Intent intent = new Intent(context, AddNewUserActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addnewuser);
        context = this;
        initViews();
    }

    /**
     * Shows a non-cancelable progress dialog and posts the customer; both callbacks dismiss the
     * dialog. On an accepted reply the submitted mobile is saved as the bill login phone, the bill
     * list opens, and this screen finishes so back does not return to the form. Otherwise the
     * server's message is shown.
     */
    private void submitCustomer(final CustomerBean customer) {
        showProgressDialog(getString(R.string.loading), false);
        BillApi userApi = new BillApi();
        userApi.addCustomer(context, customer, new ResponseCallback<NetBaseBean>() {
            @Override
            public void onSuccess(NetBaseBean obj) {
                dismissLoadingDialog();
                if (obj.isAccess()) {
                    AppPrefs.setBillLoginPhone(context, customer.getMobile());
                    BillListActivity.start(context);
                    finish();

                } else {
                    showToast(obj.getMsgInfo());
                }
            }

            @Override
            public void onFailure(NetBaseBean error) {
                dismissLoadingDialog();
                showToast(getString(R.string.server_response_null));
            }
        });
    }

    private void requestSmsCode() {
        // Checks only emptiness and length here, so any 11 characters pass; the stricter all-digit
        // check happens on submit.
        if (mobileText.getText().toString().trim().isEmpty()) {
            showToast(getString(R.string.enter_phone_num));
            return;
        }
        if (mobileText.getText().toString().trim().length() != 11) {
            showToast(getString(R.string.input_right_phone_num));
            return;
        }

        final String phone = mobileText.getText().toString().trim();

        showProgressDialog(getString(R.string.loading), false);
        BillApi userApi = new BillApi();
        userApi.sendSmsCode(context, phone, new ResponseCallback<BillResponse>() {
            @Override
            public void onSuccess(BillResponse response) {
                // The code is taken from the first item of the parsed list. On a parse error the
                // link is re-enabled and the method returns early, so it dismisses the dialog
                // itself because the shared dismissal below is skipped.
                if (response.isSuccess()) {
                    try {
                        SmscodeBean bean = response.parseList(SmscodeBean.class).get(0);
                        smsCode = bean.getSmscode();
                        sentMobile = phone;
                    } catch (JSONException e) {
                        sendCodeView.setEnabled(true);
                        showToast(getString(R.string.server_response_null));
                        dismissLoadingDialog();
                        return;
                    }

                    // The countdown starts only after a code was stored; its ticks keep the link
                    // disabled until onFinish.
                    smsTimer.start();
                } else {
                    // Failure paths re-enable the link so the user can retry at once.
                    sendCodeView.setEnabled(true);
                    showToast(response.getMessage());
                }
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(BillResponse error) {
                sendCodeView.setEnabled(true);
                showToast(getString(R.string.server_response_null));
                dismissLoadingDialog();
            }
        });
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setActivity(this);

        smsCodeEdit = findViewById(R.id.et_smscode);

        sendCodeView = findViewById(R.id.tv_sendsmscode);
        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestSmsCode();
            }
        });

        // Must run after sendCodeView is found, because the timer constructor enables that view.
        // 60000 ms in total with 1000 ms ticks locks the link for about one minute.
        smsTimer = new SmsCountDownTimer(60000, 1000);
        nameLayout = findViewById(R.id.rl_item_1);
        mobileLayout = findViewById(R.id.rl_item_2);
        plateLayout = findViewById(R.id.rl_item_4);
        regionLayout = findViewById(R.id.rl_item_3);
        schoolLayout = findViewById(R.id.rl_item_5);

        // The region row gets no listener here; the region text view itself opens the picker
        // below.
        nameLayout.setOnClickListener(this);
        mobileLayout.setOnClickListener(this);
        plateLayout.setOnClickListener(this);
        schoolLayout.setOnClickListener(this);

        nameText = findViewById(R.id.name);
        mobileText = findViewById(R.id.mobile);
        plateText = findViewById(R.id.plate);
        regionText = findViewById(R.id.region);
        schoolText = findViewById(R.id.school);


        regionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRegionPicker();
            }
        });

        submitButton = findViewById(R.id.btn_ok);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure, so each press shows at most
                // one toast.
                final String name = nameText.getText().toString().trim();
                if (name.equals("")) {
                    showToast("用户姓名不能为空");
                    return;
                }

                final String mobile = mobileText.getText().toString().trim();
                if (mobile.equals("")) {
                    showToast("手机号不能为空");
                    return;
                }
                // Requires exactly eleven digits: 13800138000 passes, while 1380013800a fails.
                if (!mobile.matches("\\d{11}")) {
                    showToast("手机号格式不正确");
                    return;
                }

                // The emptiness check uses the untrimmed text, while the comparison below trims
                // it, so spaces around the code are ignored when matching.
                if (smsCodeEdit.getText().toString().isEmpty()) {
                    showToast(getString(R.string.input_sms_code_message));
                    return;
                }

                if (!smsCodeEdit.getText().toString().trim().equals(smsCode)) {
                    showToast(getString(R.string.verify_sms_code_failed));
                    return;
                }

                if (!mobile.equals(sentMobile)) {
                    showToast("手机号与验证码不匹配");
                    return;
                }

                String plate = plateText.getText().toString().trim();
                if (plate.equals("")) {
                    showToast("车牌号不能为空");
                    return;
                }

                String region = regionText.getText().toString().trim();
                if (region.equals("")) {
                    showToast("所属地区不能为空");
                    return;
                }

                String school = schoolText.getText().toString().trim();
                if (school.equals("")) {
                    showToast("驾校名称不能为空");
                    return;
                }

                //添加一个用户提交服务
                final CustomerBean customer = new CustomerBean();
                // The plate goes into the code field and the school name into the name field, with
                // the person's name as linkman. Province and city come from the picker fields, not
                // from the region text.
                customer.setMobile(mobile);
                customer.setLinkman(name);
                customer.setCode(plate);
                customer.setCity(city);
                customer.setProvince(province);
                customer.setName(school);

                submitCustomer(customer);
            }
        });
    }

    /**
     * The popup is built once and reused; a tap while it is already showing does nothing.
     */
    private void showRegionPicker() {
        if (regionPopup != null && regionPopup.isShowing()) {
            return;
        }

        if (regionPopup == null) {
            regionPopup = CityPickerPopup.create(this, new CityPickerPopup.CityPickListener() {
                @Override
                public void onPicked(String selectedProvince, String provinceCode, String selectedCity,
                                     String cityCode, String selectedCounty, String countyCode) {

                    Log.e("地址：", selectedProvince + selectedCity + selectedCounty + provinceCode + cityCode + countyCode);

                    // Municipalities use the province name as the city
                    if (selectedProvince.equals("上海市") || selectedProvince.equals("重庆市")
                            || selectedProvince.equals("北京市") || selectedProvince.equals("天津市")) {

                        // For the four listed province names, only the province is shown and it is
                        // stored as both province and city, so province equals city. Other picks
                        // store the chosen city and show province, city and county joined with no
                        // separators.
                        province = selectedProvince;
                        city = selectedProvince;
                        regionText.setText(selectedProvince);

                    } else {
                        province = selectedProvince;
                        city = selectedCity;
                        regionText.setText(selectedProvince + selectedCity + selectedCounty);
                    }
                }
            });
        }
        regionPopup.showAtLocation(regionText, Gravity.CENTER, 0, 0);
    }

    /**
     * One dialog instance serves every text row. Its title, hint and digit-only flag are reset and
     * its listener is replaced on each call, so the title string alone decides which field the
     * confirmed text goes to. These titles must match those passed from onClick exactly. Empty
     * input leaves the field unchanged, and confirm dismisses the dialog either way.
     */
    private void showInputDialog(final String title, boolean digitNum) {
        if (inputDialog == null) {
            inputDialog = new InputDialog(this);
        }

        inputDialog.setup(title, "请输入" + title, digitNum);
        inputDialog.setListener(new InputDialog.OnInputListener() {
            @Override
            public void onCancel(View view) {

            }

            @Override
            public void onConfirm(View view, String result) {
                if (!inputDialog.isInputEmpty()) {
                    if (title.equals("姓名")) {
                        nameText.setText(result);
                    } else if (title.equals("手机号码")) {
                        mobileText.setText(result);
                    } else if (title.equals("车牌号")) {
                        plateText.setText(result);
                    } else if (title.equals("驾校名称")) {
                        schoolText.setText(result);
                    }
                }
                inputDialog.dismissDialog();
            }
        });
        inputDialog.showDialog();
    }

    @Override
    public void onClick(View view) {
        // The region row has no case here; region picking goes through the region text view.
        switch (view.getId()) {
            case R.id.rl_item_1:
                showInputDialog("姓名", false);
                break;

            case R.id.rl_item_2:
                showInputDialog("手机号码", true);
                break;

            case R.id.rl_item_4:
                showInputDialog("车牌号", false);
                break;

            case R.id.rl_item_5:
                showInputDialog("驾校名称", false);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating the link after the screen is gone.
        if (smsTimer != null) {
            smsTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Drives the send-code link. Each tick shows whole seconds left and keeps the link disabled:
     * 42500 ms left shows 42 followed by the resend text. onFinish restores the send text and
     * enables the link again.
     */
    class SmsCountDownTimer extends CountDownTimer {
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Enables the link at construction, so sendCodeView must already be set.
            sendCodeView.setEnabled(true);
        }

        @Override
        public void onFinish() {
            sendCodeView.setText(getString(R.string.send_code_text));
            sendCodeView.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeView.setText(millisUntilFinished / 1000 + getString(R.string.resend_code_text));
            sendCodeView.setEnabled(false);
        }
    }
}
