/*
 * Collects free-text feedback and submits it, with the app's version name, through FeedbackApi.
 * The title bar's right button requires non-empty trimmed text, shows a progress dialog and sends
 * the request. A success response closes the screen with a toast; a failure response shows the
 * server message. A text watcher keeps the character counter under the editor up to date.
 */
package com.qx.coach.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendatro.ui.component.TitleBar;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.net.api.FeedbackApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.SessionHelper;

public class FeedBackActivity extends BaseActivity {
    private Context context;
    private TitleBar titleBar;
    private ImageView backButton;
    private TextView submitButton;
    private EditText contentEdit;
    private TextView countText;

    /**
     * Launches this screen from any Context; no extras are needed.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    /**
     * The response is acted on only when SessionHelper.ensureSession accepts it. The progress
     * dialog is dismissed on every path, and a network error shows no message.
     */
    private void submitFeedback(String content) {
        showProgressDialog(getString(com.beizi.fusion.R.string.loading), false);
        FeedbackApi.submit(context, content, getAppVersionName(), new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse responseData) {
                if (SessionHelper.ensureSession(context, responseData)) {
                    if (responseData.isSuccess()) {
                        finish();
                        showToast(getString(R.string.feedback_success));
                    } else {
                        showToast(responseData.getMsg());
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Reads versionName from this package's PackageInfo and returns an empty string if the lookup
     * throws NameNotFoundException.
     */
    private String getAppVersionName() {
        String appVersionName = "";
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            appVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersionName;
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(com.beizi.ad.R.id.title_bar);
        titleBar.setActivity(this);
        backButton = (ImageView) titleBar.findViewById(R.id.ib_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitButton = (TextView) titleBar.findViewById(R.id.tv_button);
        submitButton.setText(getString(com.hyphenate.easeui.R.string.ok));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty and only shows the hint toast. The text is
                // trimmed before it is sent.
                if (contentEdit.getText().toString().trim().length() > 0) {
                    submitFeedback(contentEdit.getText().toString().trim());
                } else {
                    showToast(getString(R.string.feedback_content_hint_des));
                }
            }
        });
        contentEdit = (EditText) findViewById(R.id.et_content);
        countText = (TextView) findViewById(R.id.tv_count);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts the untrimmed text, so "ab " shows 3/250. The 250 is only displayed here;
                // this code enforces no limit.
                countText.setText(editable.toString().length() + "/250");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initViews because submitFeedback passes this field to FeedbackApi and
        // SessionHelper from inside anonymous callbacks.
        context = this;
        setContentView(R.layout.activity_feed_back);
        initViews();
    }
}
