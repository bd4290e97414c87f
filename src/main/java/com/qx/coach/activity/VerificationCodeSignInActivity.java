/*
 * Collects a four-digit code and sends it with sid and rltId to OrderApi.verifyCode. On success it
 * posts SignInSuccessEvent, opens MainActivity and closes itself. On a rejected code it shows the
 * server message. The progress dialog is dismissed on every outcome.
 */
package com.qx.coach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.beizi.ad.R;
import com.rendatro.ui.component.TitleBar;
import com.jungly.gridpasswordview.GridPasswordView;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.event.SignInSuccessEvent;
import com.qx.coach.net.api.OrderApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.LogUtil;

import de.greenrobot.event.EventBus;

public class VerificationCodeSignInActivity extends BaseActivity implements View.OnClickListener {
    private Button signInButton;
    private Context context;
    private String rltId, sid;
    private TitleBar titleBar;
    private GridPasswordView passwordView;


    /**
     * Both ids travel as extras and are read back in onCreate before the views are wired.
     */
    public static void start(Context context, String sid, String rltId) {
        Intent intent = new Intent(context, VerificationCodeSignInActivity.class);
        intent.putExtra("rltId", rltId);
        intent.putExtra("sid", sid);
        context.startActivity(intent);
    }

    private void initViews() {
        findViews();
        setupViews();
    }

    private void setupViews() {
        titleBar.setActivity(this);
        passwordView.clearPassword();
        signInButton.setOnClickListener(this);
    }

    private void findViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        passwordView = (GridPasswordView) findViewById(R.id.pswView);
        signInButton = (Button) findViewById(R.id.bt_sign_in);
    }

    /**
     * The dialog shown here is dismissed in both callbacks, whether the server accepts or rejects
     * the code or the network fails.
     */
    private void submitCode(String code) {
        showCancelableProgressDialog(getString(com.beizi.fusion.R.string.loading), false, false);
        OrderApi.verifyCode(this, sid, rltId, code, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.isSuccess()) {
                    // The event is posted before MainActivity starts, so registered subscribers
                    // learn of the sign-in first.
                    EventBus.getDefault().post(new SignInSuccessEvent());

                    Intent intent = new Intent(context, MainActivity.class);
                    context.startActivity(intent);
                    finish();
                } else {
                    showToast(response.getMsg());
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError() {
                showToast(getString(R.string.error_internet));
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Submits only when exactly four characters are entered; for example, "123" shows the
        // enter-code prompt and sends nothing.
        if (id == R.id.bt_sign_in) {
            LogUtil.logError("VerificationCodeSignInActivity", "dsgasdrgkjhdskgbskjdgbkdjfngr");
            if (passwordView.getPassWord().length() == 4) {
                submitCode(passwordView.getPassWord());
            } else {
                showToast(getString(R.string.enter_verification_code));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_verification_code_sign_in);
        // Read before initViews, so both ids are set before any click can call submitCode, which
        // passes them unchanged to verifyCode.
        sid = getIntent().getStringExtra("sid");
        rltId = getIntent().getStringExtra("rltId");
        initViews();
    }
}
