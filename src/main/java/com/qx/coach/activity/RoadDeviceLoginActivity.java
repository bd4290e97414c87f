/*
 * Confirmation sheet for logging in to a road device. onCreate binds the views, fills the text
 * from the "road_device_text" extra and then attaches the listeners, in that order, because both
 * later steps use the fields initViews sets. Confirming hands the work to QrCodeHandler under a
 * wait dialog. Cancel and the close icon both dismiss the screen with a slide-down exit animation.
 */
package com.qx.coach.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.utils.QrCodeHandler;

/**
 * 道路设备登录确认页面
 */
public class RoadDeviceLoginActivity extends BaseActivity {
    private Button confirmButton;
    private Button cancelButton;
    private ImageView closeIcon;
    private TextView deviceTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_device_up);
        initViews();
        showDeviceText();
        bindListeners();
    }

    private void showDeviceText() {
        // The extra is null when absent, and setText then shows empty text.
        String deviceText = getIntent().getStringExtra("road_device_text");
        deviceTextView.setText(deviceText);
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The wait dialog is shown first. The base class's loadingDialog is then passed
                // along with the fixed "0" argument, and QrCodeHandler carries on the flow.
                showWaitDialog();
                QrCodeHandler.confirmRobotQr("0", RoadDeviceLoginActivity.this, loadingDialog);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Called right after finish() so the closing screen slides down with no entering
                // animation for the screen beneath.
                overridePendingTransition(0, R.anim.translate_down_out);
            }
        });

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(0, R.anim.translate_down_out);
            }
        });
    }

    private void initViews() {
        confirmButton = findViewById(R.id.confirm);
        cancelButton = findViewById(R.id.cancel);
        closeIcon = findViewById(R.id.close_icon);
        deviceTextView = findViewById(R.id.device_text);
    }
}
