/*
 * Lets the logged-in user change the password. The screen has three fields, each with a show/hide
 * toggle, and validates them on submit. Both passwords are then hashed with DigestUtil.md5 and
 * sent with the stored login to PasswordApi. On success, every activity is finished, the stored
 * login and coach config are cleared, a LogoutEvent is posted and the login screen opens. On
 * failure, the server message or a network toast is shown.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.prefs.AppPrefs;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.beizi.ad.R;
import com.rendatro.ui.component.TitleBar;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.application.AppApplication;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.event.LogoutEvent;
import com.qx.coach.net.api.PasswordApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.DigestUtil;

import de.greenrobot.event.EventBus;

public class ChangePasswordActivity extends BaseActivity {

    private Context context;
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private CheckBox oldPasswordToggle;
    private CheckBox newPasswordToggle;
    private CheckBox confirmPasswordToggle;
    private Button submitButton;


    /**
     * Starts this screen from any Context; no extras are needed.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ChangePasswordActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_change_password);
        initViews();
        initListeners();
    }

    /**
     * Reads the stored login, hashes both passwords, and sends them to the server. The progress
     * dialog shown by the submit click is dismissed in both callbacks.
     */
    private void changePassword(String oldPassword, String newPassword) {
        final LoginBean user = AppPrefs.getLogin(context);
        try {
            oldPassword = DigestUtil.md5(oldPassword);
            newPassword = DigestUtil.md5(newPassword);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PasswordApi.changePassword(context, oldPassword, newPassword, user, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.isSuccess()) {
                    showToast(getString(R.string.change_password_success));
                    //退出
                    AppApplication.getInstance().finishAllActivities();
                    Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
                    AppPrefs.setLogin(context, null);
                    AppPrefs.setCoachCfg(context, null);
                    // Tells other subscribers that the session ended.
                    EventBus.getDefault().post(new LogoutEvent());
                    startActivity(intent);
                    finish();
                } else {
                    showToast(response.getMsg());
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

    /**
     * 判断 新密码 和再次输入密码 是否一致
     */
    private boolean validateInput() {
        // Checks run in order and stop at the first failure with a toast: the old password is
        // non-empty, the new one is non-empty after trimming, and its trimmed length is 6 to 20.
        // For example, "  abc  " trims to 3 and fails as too short. The final match against the
        // confirm field compares untrimmed text.
        if (oldPasswordInput.getText().toString().trim().isEmpty()) {
            showToast(getString(R.string.old_password_empty));
            return false;
        }
        if (newPasswordInput.getText().toString().trim().isEmpty()) {
            showToast(getString(R.string.new_password_empty));
            return false;
        }
        if (newPasswordInput.getText().toString().trim().length() < 6) {
            showToast(getString(R.string.password_too_short));
            return false;
        }
        if (newPasswordInput.getText().toString().trim().length() > 20) {
            showToast(getString(R.string.password_too_long));
            return false;
        }
        if (newPasswordInput.getText().toString().trim().length() < 6) {
            showToast(getString(R.string.password_too_short));
            return false;
        }
        if (!newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
            showToast(getString(R.string.password_not_same));
            return false;
        }
        return true;
    }

    /**
     * Binds the fields and title bar, and gives each checkbox control over its own field's
     * visibility.
     */
    private void initViews() {
        oldPasswordInput = (EditText) findViewById(R.id.old_password_input);
        newPasswordInput = (EditText) findViewById(R.id.new_password_input);
        confirmPasswordInput = (EditText) findViewById(R.id.confirm_password_input);
        oldPasswordToggle = (CheckBox) findViewById(R.id.old_password_toggle);
        newPasswordToggle = (CheckBox) findViewById(R.id.new_password_toggle);
        confirmPasswordToggle = (CheckBox) findViewById(R.id.confirm_password_toggle);
        submitButton = (Button) findViewById(R.id.submit_button);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setActivity(this);
        oldPasswordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unchecked restores masked text input; checked switches to the visible-password
                // variation so the characters show.
                if (!b) {
                    oldPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    oldPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });
        newPasswordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Same toggle rule, applied to the new-password field.
                if (!b) {
                    newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    newPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });
        confirmPasswordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Same toggle rule, applied to the confirm field.
                if (!b) {
                    confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    confirmPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });
    }

    private void initListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the raw field text only after validation passes; the dialog shown here is
                // closed by changePassword's callbacks.
                if (validateInput()) {
                    showProgressDialog(getString(com.beizi.fusion.R.string.loading), false);
                    changePassword(oldPasswordInput.getText().toString(), newPasswordInput.getText().toString());
                }
            }
        });
    }
}
