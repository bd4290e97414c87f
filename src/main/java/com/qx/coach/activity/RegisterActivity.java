/*
 * Registers a new account with a phone number, an SMS verification code and a password. The
 * send-code view and the register button both go through onClick, which validates the input and
 * then calls the network API. A 60-second countdown timer, created in onCreate, locks the
 * send-code view after a code is sent and is cancelled in onDestroy. A successful registration
 * stores the login result, phone and password in preferences, opens the message screen and closes
 * the tracked activities. The agreement text gets two clickable spans that open the user agreement
 * and privacy policy pages in a web screen.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.prefs.AppPrefs;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rendatro.ui.component.TitleBar;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.application.AppApplication;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.config.AppConfig;
import com.qx.coach.net.api.PasswordApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.widget.LinkSpan;

import org.json.JSONException;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private TitleBar titleBar;
    private EditText phoneInput;
    private EditText passwordInput;
    private EditText codeInput;
    private Button registerButton;
    private CodeCountdownTimer codeTimer;

    private TextView sendCodeView;

    private int fromType;

    /**
     * Countdown that turns the send-code view into a seconds display and keeps it disabled until
     * the period ends, then restores the label and re-enables it.
     */
    class CodeCountdownTimer extends CountDownTimer {

        public CodeCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // The timer is built in onCreate after initViews, so sendCodeView is already bound
            // when this runs.
            sendCodeView.setEnabled(true);
        }

        @Override
        public void onFinish() {
            sendCodeView.setText(getString(R.string.register_get_code_label));
            sendCodeView.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so with 59 800 ms left it shows 59 followed by the
            // suffix string. Disabling on every tick keeps the view locked for the whole
            // countdown.
            sendCodeView.setText(millisUntilFinished / 1000 + getString(R.string.second_after));
            sendCodeView.setEnabled(false);
        }
    }

    /**
     * Lighter check used before sending a code. It only requires a non-empty trimmed number of
     * exactly 11 characters and reports the first problem as a toast.
     */
    private boolean validatePhone() {
        if (phoneInput.getText().toString().trim().isEmpty()) {
            showToast(getString(R.string.login_phone_hint));
            return false;
        }
        if (phoneInput.getText().toString().trim().length() != 11) {
            showToast(getString(R.string.login_phone_error_hint));
            return false;
        }
        return true;
    }

    /**
     * The checks run in order and stop at the first failure, so only one toast appears. The phone
     * must be 11 trimmed characters starting with "1", the code exactly 4 trimmed characters, and
     * the password 6 to 20 trimmed characters. The emptiness tests on code and password use
     * untrimmed text, so input of only spaces passes them and is caught by the length checks. For
     * example, "   " as the code trims to length 0 and shows the code-length toast.
     */
    private boolean validateRegisterForm() {
        if (phoneInput.getText().toString().trim().isEmpty()) {
            showToast(getString(R.string.login_phone_hint));
            return false;
        }
        if (phoneInput.getText().toString().trim().length() != 11 || ! phoneInput.getText().toString().trim().substring(0, 1).equals("1")) {
            showToast(getString(R.string.login_phone_error_hint));
            return false;
        }
        if (codeInput.getText().toString().isEmpty()) {
            showToast(getString(R.string.register_code_input_hint));
            return false;
        }
        if(codeInput.getText().toString().trim().length() != 4){
            showToast(getString(R.string.register_code_limit_hint));
            return false;
        }
        if (passwordInput.getText().toString().isEmpty()) {
            showToast(getString(R.string.login_password_hint));
            return false;
        }
        if (passwordInput.getText().toString().trim().length() < 6) {
            showToast(getString(R.string.login_password_hint_limit));
            return false;
        }
        if(passwordInput.getText().toString().trim().length() > 20){
            showToast(getString(R.string.login_password_hint_limit0));
            return false;
        }

        return true;
    }

    /**
     * Sends the registration while a non-cancelable progress dialog is up. Every callback path
     * dismisses that dialog.
     */
    private void register(final String phone, final String password, final String authCode) {
        showProgressDialog(getString(com.beizi.fusion.R.string.loading), false);
        PasswordApi.register(context, phone, password, authCode, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                // Only code 0 counts as success; any other code shows the server's message.
                if (response.getCode() == 0) {
                    try {
                        LoginBean loginBean = response.toObject(LoginBean.class);
                        // Login data, phone and password are saved before navigating, so they
                        // persist after this screen and the others are closed.
                        AppPrefs.setLogin(getApplicationContext(), loginBean);
                        //save to AppPrefs current user
                        AppPrefs.setAccount(context, phone);
                        AppPrefs.setPassword(context, password);
                        MyMessageActivity.startWithFrom(RegisterActivity.this, 1);
                        finish();
                        // Closes this screen and then asks the application to finish all the
                        // activities it tracks.
                        AppApplication.getInstance().finishAllActivities();
                        dismissLoadingDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                        showToast(getString(R.string.network_anomaly));
                    }
                } else {
                    showToast(response.getMsg());
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onError() {
                showToast(getString(R.string.network_anomaly));
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Requests an SMS code for the number, passing the extra "1" argument as is. The countdown
     * starts only on code 0, so a rejected request leaves the view re-enabled for another try.
     */
    private void sendVerificationCode(String phoneNo) {
        showProgressDialog(getString(com.beizi.fusion.R.string.loading), false);
        PasswordApi.sendVerifyCode(context, phoneNo, "1", new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.getCode() == 0) {
                    codeTimer.start();
                } else {
                    // The caller disabled the view before the request, so both failure paths
                    // re-enable it to allow a retry.
                    sendCodeView.setEnabled(true);
                    showToast(response.getMsg());
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError() {
                dismissLoadingDialog();
                sendCodeView.setEnabled(true);
                showToast(getString(R.string.network_anomaly));
            }
        });
    }


    private void initViews() {
        titleBar = findViewById(com.beizi.ad.R.id.title_bar);
        titleBar.setActivity(this);
        phoneInput = findViewById(R.id.input_phone);
        passwordInput = findViewById(R.id.input_password);
        codeInput = findViewById(R.id.input_code);
        registerButton = findViewById(R.id.btn_confirm_register);
        sendCodeView = findViewById(R.id.send_code);
        sendCodeView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.f_remote_protocol);
        String rprotocol = context.getString(R.string.f_remote_protocol);
        SpannableString spannableString = new SpannableString(rprotocol);
        LinkSpan linkSpan1 = new LinkSpan(getResources().getString(R.color.red));
        linkSpan1.setListener(new LinkSpan.OnTextClickListener() {
            @Override
            public void onTextClicked(String s) {
                WebActivity.startWithUrl(context, AppConfig.USER_AGREEMENT_URL, "用户协议");
            }
        });
        LinkSpan linkSpan2 = new LinkSpan(getResources().getString(R.color.red));
        linkSpan2.setListener(new LinkSpan.OnTextClickListener() {
            @Override
            public void onTextClicked(String s) {
                WebActivity.startWithUrl(context, AppConfig.PRIVACY_POLICY_URL, "隐私条款");
            }
        });
        // Each span starts at a bracketed title and covers 6 characters: the two brackets plus the
        // four-character title. The resource text must contain both titles, because indexOf
        // returns -1 otherwise and setSpan rejects a negative start.
        int index1 = rprotocol.indexOf("《用户协议》");
        int index2 = rprotocol.indexOf("《隐私条款》");
        spannableString.setSpan(linkSpan1, index1, index1 + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(linkSpan2, index2, index2 + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // LinkMovementMethod is needed for taps on the spans to reach their listeners.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_code:
                if (validatePhone()) {
                    sendVerificationCode(phoneInput.getText().toString().trim());
                    // Disabling right after the request is queued blocks a second send while the
                    // first is pending. Afterwards the callbacks re-enable the view on failure, or
                    // the timer takes over on success.
                    sendCodeView.setEnabled(false);
                }
                break;
            case R.id.btn_confirm_register:
                if (validateRegisterForm()) {
                    // Values are trimmed here to match the trimmed lengths that
                    // validateRegisterForm checked.
                    register(phoneInput.getText().toString().trim(), passwordInput.getText().toString().trim(),codeInput.getText().toString().trim());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_register);
        fromType = getIntent().getIntExtra("from", 0);
        initViews();
        // 60 000 ms with 1 000 ms ticks gives about sixty one-second updates. The timer must be
        // created after initViews because its constructor touches sendCodeView.
        codeTimer = new CodeCountdownTimer(60 * 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating the view after the screen is destroyed.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        super.onDestroy();
    }

}
