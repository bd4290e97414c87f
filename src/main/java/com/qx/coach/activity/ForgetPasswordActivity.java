/*
 * Resets a forgotten password. The user enters an 11-character phone number, requests an SMS code,
 * then submits the code and a new password through PasswordApi. The screen is wired up only when
 * the launching intent's "from" extra is "1"; then the phone field is prefilled from the "data"
 * extra and the buttons get their listeners. A 60-second SmsCountDownTimer starts after the server
 * accepts a code request and keeps the get-code button disabled while it shows the seconds left.
 */
package com.qx.coach.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rendatro.ui.component.TitleBar;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.net.api.PasswordApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar titleBar;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private Button confirmButton;
    private Button cancelButton;
    private TextView getCodeButton;
    private String phoneNumber;
    private Context context;
    /**
     * Created in onCreate only on the "from" = "1" path, and started by sendVerificationCode after
     * a successful response.
     */
    private SmsCountDownTimer countDownTimer;

    /**
     * Checks only the phone field: non-empty after trimming, exactly 11 characters, and starting
     * with "1". Each failure shows its own toast before returning false.
     */
    private boolean isPhoneValid() {
        if (phoneEdit.getText().toString().trim().isEmpty()) {
            showToast(getString(R.string.phone_number_hint));
            return false;
        }
        if (phoneEdit.getText().toString().trim().length() == 11
                && phoneEdit.getText().toString().trim().substring(0, 1).equals("1")) {
            return true;
        } else {
            showToast(getString(R.string.phone_number_hint_two));
            return false;
        }
    }

    /**
     * Applies the same phone rules as isPhoneValid. Then the code must be exactly 4 characters and
     * the password 6 to 20 characters, both after trimming. The first rule that fails shows its
     * toast and returns false. The emptiness checks use untrimmed text, so a code of only spaces
     * passes them and is caught by the length check.
     */
    private boolean isInputValid() {
        if (phoneEdit.getText().toString().trim().isEmpty()) {
            showToast(getString(R.string.phone_number_hint));
            return false;
        }
        if (phoneEdit.getText().toString().trim().length() == 11
                && phoneEdit.getText().toString().trim().substring(0, 1).equals("1")) {
            if (codeEdit.getText().toString().isEmpty()) {
                showToast(getString(R.string.input_vcode_hint));
                return false;
            }
            if (codeEdit.getText().toString().trim().length() != 4) {
                showToast(getString(R.string.input_vcode_hint_two));
                return false;
            }
            if (passwordEdit.getText().toString().isEmpty()) {
                showToast(getString(R.string.input_password_hint));
                return false;
            }
            if (passwordEdit.getText().toString().trim().length() < 6) {
                showToast(getString(R.string.register_password_hint_des));
                return false;
            }
            if (passwordEdit.getText().toString().trim().length() > 20) {
                showToast(getString(R.string.register_password_hint_des_two));
                return false;
            }
            return true;
        } else {
            showToast(getString(R.string.phone_number_hint_two));
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_forget_password);
        initViews();
        // The timer and the click listeners exist only on this path; with any other "from" value,
        // taps on the buttons do nothing.
        if (getIntent().getStringExtra("from").equals("1")) {
            phoneNumber = getIntent().getStringExtra("data");
            phoneEdit.setText(phoneNumber);
            // 60000 ms in total with a 1000 ms interval, so onTick fires about once a second for a
            // minute.
            countDownTimer = new SmsCountDownTimer(60000L, 1000L);
            initCountdown();
            bindClickListeners();
        }
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void initCountdown() {
    }

    /**
     * An inner class, so it can update getCodeButton directly. Each tick shows the whole seconds
     * left and disables the button; for example, 42500 ms shows 42. onFinish restores the get-code
     * label and enables the button.
     */
    class SmsCountDownTimer extends CountDownTimer {
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Runs at construction, so getCodeButton must already be found; onCreate calls
            // initViews before creating the timer.
            getCodeButton.setEnabled(true);
        }

        @Override
        public void onFinish() {
            getCodeButton.setText(getString(R.string.get_vcode));
            getCodeButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setText(millisUntilFinished / 1000 + getString(R.string.after_second));
            getCodeButton.setEnabled(false);
        }
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(com.beizi.ad.R.id.title_bar);
        titleBar.setActivity(this);
        phoneEdit = (EditText) findViewById(R.id.phone_number_edit);
        codeEdit = (EditText) findViewById(R.id.vcode_edit);
        passwordEdit = (EditText) findViewById(R.id.password_edit);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        getCodeButton = (TextView) findViewById(R.id.tv_get_code);
    }

    private void sendVerificationCode(String phone) {
        showProgressDialog(getString(com.beizi.fusion.R.string.loading), false);
        // Starts the countdown only when the server accepts the request. If the request is
        // rejected, the button that onClick disabled is enabled again and the server message is
        // shown.
        PasswordApi.sendVerifyCode(context, phone, "2", new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse responseData) {
                if (responseData.isSuccess()) {
                    countDownTimer.start();
                } else {
                    getCodeButton.setEnabled(true);
                    showToast(responseData.getMsg());
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError() {
                getCodeButton.setEnabled(true);
                showToast(getString(R.string.network_error));
                dismissLoadingDialog();
            }
        });
    }

    private void bindClickListeners() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
    }

    private void resetPassword(String phone, String password, String vCode) {
        showProgressDialog(getString(com.beizi.fusion.R.string.loading), false);
        // Success finishes the screen. A rejection shows the server message and keeps the form so
        // the user can try again.
        PasswordApi.resetPassword(context, phone, password, vCode, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse responseData) {
                if (responseData.isSuccess()) {
                    finish();
                    dismissLoadingDialog();
                } else {
                    showToast(responseData.getMsg());
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onError() {
                showToast(getString(R.string.network_error));
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_confirm:
                // The values are trimmed before sending, matching the trimmed lengths that
                // isInputValid checked.
                if (isInputValid())
                    resetPassword(phoneEdit.getText().toString().trim(),
                            passwordEdit.getText().toString().trim(),
                            codeEdit.getText().toString().trim());
                break;
            case R.id.tv_get_code:
                if (isPhoneValid()) {
                    sendVerificationCode(phoneEdit.getText().toString().trim());
                    // Disabled right after the request is sent, so repeated taps cannot send more
                    // requests before the response. After that, the success path hands the button
                    // to the timer.
                    getCodeButton.setEnabled(false);
                }
                break;
        }
    }
}
