/*
 * Signs a user in by phone number and SMS code: a code is requested through PasswordApi, kept in
 * memory and compared locally on login, and BillApi then checks whether the phone belongs to an
 * existing user. A known user's phone is saved to AppPrefs and the bill list replaces this screen;
 * an unknown user is sent to AddNewUserActivity. A 60-second CodeCountDownTimer keeps the send
 * button disabled between requests.
 */
package com.qx.coach.bill.activity;

import com.qx.coach.utils.prefs.AppPrefs;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bill.bean.NetBaseBean;
import com.qx.coach.bill.bean.SmscodeBean;
import com.qx.coach.common.api.BillApi;
import com.qx.coach.common.api.base.ApiClient.ResponseCallback;
import com.qx.coach.net.api.PasswordApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;

import org.json.JSONException;

public class BillLoginActivity extends BaseActivity {

    private Context context;

    private EditText phoneInput;
    private EditText codeInput;
    private TextView sendCodeButton;
    private CountDownTimer countDownTimer;
    private Button loginButton;
    private String smsCode;
    private String phoneNumber;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BillLoginActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so it no longer updates the button once the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_login);
        context = this;
        initViews();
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
     * After trimming, the phone must be non-empty and exactly 11 characters long; the characters
     * themselves are not checked.
     */
    private boolean checkPhoneValid() {
        if (phoneInput.getText().toString().trim().isEmpty()) {
            showToast(getString(R.string.user_password_null));
            return false;
        }
        if (phoneInput.getText().toString().trim().length() != 11) {
            showToast(getString(R.string.phone_error));
            return false;
        }
        return true;
    }

    private void requestSmsCode() {
        if (phoneInput.getText().toString().trim().isEmpty()) {
            showToast(getString(R.string.user_password_null));
            return;
        }
        if (phoneInput.getText().toString().trim().length() != 11) {
            showToast(getString(R.string.phone_error));
            return;
        }

        // Captured so the received code stays tied to the number it was sent to.
        final String phone = phoneInput.getText().toString().trim();

        showProgressDialog(getString(R.string.loading), false);
        PasswordApi.sendVerifyCode(context, phone, "2", new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.isSuccess()) {
                    try {
                        // Only the first item's smscode is kept; if parsing fails, the stored code
                        // and phone keep their earlier values, yet the countdown still starts.
                        smsCode = (response.toList(SmscodeBean.class)).get(0).getSmscode();
                        phoneNumber = phone;
                    } catch (JSONException e) {
                    }
                    countDownTimer.start();
                } else {
                    sendCodeButton.setEnabled(true);
                    showToast(response.getMsg());
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError() {
                sendCodeButton.setEnabled(true);
                dismissLoadingDialog();
                showToast(getString(R.string.server_error));
            }
        });

    }

    private void initViews() {
        phoneInput = (EditText) findViewById(R.id.phone);
        codeInput = (EditText) findViewById(R.id.code);
        sendCodeButton = (TextView) findViewById(R.id.getCode);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSmsCode();
            }
        });
        loginButton = (Button) findViewById(R.id.loginButton);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        // 60 s in total with one tick per second; created after sendCodeButton is assigned because
        // the timer's constructor uses it.
        countDownTimer = new CodeCountDownTimer(60000, 1000);
    }

    /**
     * Shows whole seconds left on the send button and keeps it disabled while running: 42000 ms
     * left shows 42 followed by the retry text. On finish, the default text returns and the button
     * is enabled again.
     */
    class CodeCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    表示以「 毫秒 」为单位倒计时的总数
         *                          例如 millisInFuture = 1000 表示 1 秒
         * @param countDownInterval 表示间隔多少毫秒调用一次 onTick() 方法
         *                          例如: countDownInterval = 1000 ; 表示每 1000 毫秒调用一次 onTick()
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            sendCodeButton.setEnabled(true);
        }

        @Override
        public void onFinish() {
            sendCodeButton.setText(getString(R.string.receive_code));
            sendCodeButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeButton.setText(millisUntilFinished / 1000 + getString(R.string.send_code_retry));
            sendCodeButton.setEnabled(false);
        }

    }

    private void login() {
        if (!checkPhoneValid()) {
            return;
        }
        String code = codeInput.getText().toString().trim();
        // Login needs a code already received, typed input equal to it, and the same phone the
        // code was sent to, so changing the number after requesting a code fails here.
        if (smsCode == null || code.isEmpty() || !code.equals(smsCode)
                || !phoneInput.getText().toString().trim().equals(phoneNumber)) {
            showToast("验证码错误");
            return;
        }

        showProgressDialog(getString(R.string.loading), false);
        this.phoneNumber = phoneInput.getText().toString().trim();
        new BillApi().checkUserExist(context, phoneNumber, new ResponseCallback<NetBaseBean>() {
            @Override
            public void onSuccess(NetBaseBean response) {
                dismissLoadingDialog();
                if (response.isAccess()) {
                    // "1" saves the phone and replaces this screen with the bill list; "2" opens
                    // the new-user screen and keeps this one; any other value only closes the
                    // loading dialog.
                    if ("1".equals(response.getIsexist())) {
                        AppPrefs.setBillLoginPhone(context, phoneNumber);
                        BillListActivity.start(context);
                        finish();
                    } else if ("2".equals(response.getIsexist())) {
                        showToast("该用户不存在，请先添加新用户！");
                        AddNewUserActivity.open(context);
                    }
                } else {
                    showToast(response.getMsgInfo());
                }
            }

            @Override
            public void onFailure(NetBaseBean error) {
                dismissLoadingDialog();
                showToast(getString(R.string.server_error));
            }
        });
    }
}
