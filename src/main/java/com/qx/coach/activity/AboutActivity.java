/*
 * Shows the app's about screen. On creation it reads the installed version name, displays it as
 * the current version, and asks the server for the newest version. If the reply carries a higher
 * version, the label switches to the new-version text and a dialog offers to open the download
 * URL. Tapping the ICP text asks for confirmation before opening the ICP filing lookup site in a
 * browser.
 */
package com.qx.coach.activity;

import app.dialog.ItemDialog;
import com.qx.coach.utils.prefs.AppPrefs;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rendatro.ui.component.TitleBar;
import com.rendatro.util.StringUtil;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.application.AppApplication;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.dialog.AlertMessageTallDialog;
import com.qx.coach.net.api.PasswordApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.DialogUtils;
import com.qx.coach.utils.SessionHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends BaseActivity {


    private TitleBar titleBar;
    private TextView versionText;
    private TextView icpText;
    /**
     * Created lazily on the first update prompt and reused after that.
     */
    private AlertMessageTallDialog updateDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    private void checkCurrentVersion() {
        PackageManager pm = getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
            String currentVersion = pi.versionName;
            // The label is first set to the already-latest text, so it stays that way when the
            // check fails or finds nothing newer. If the package lookup throws, no version check
            // is made at all.
            versionText.setText("已是最新版本\n版本号：V" + currentVersion);
            fetchLatestVersion(currentVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends an ACTION_VIEW intent so the system picks an app to show the URL.
     */
    private void openUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        startActivity(intent);
    }

    private void fetchLatestVersion(final String currentVersion) {
        // The loading dialog is shown before the request and dismissed in both callbacks.
        showProgressDialog(getString(com.beizi.fusion.R.string.loading), false);
        LoginBean loginBean = AppPrefs.getLogin(AppApplication.getInstance());
        PasswordApi.checkVersion(AppApplication.getInstance(), currentVersion, loginBean, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                // When ensureSession returns false, the rest of the reply is ignored and only the
                // loading dialog is closed.
                if (SessionHelper.ensureSession(AppApplication.getInstance(), response)) {
                    if (response.isSuccess()) {
                        try {
                            // A null or missing "response" object means there is no update data,
                            // and the current-version text stays in place.
                            if (!response.getJson().isNull("response")) {
                                JSONObject object = response.getJson().getJSONObject("response");
                                int updateStatus = object.getInt("statusCd");
                                String newVersion = object.getString("version");
                                if (StringUtil.isNotEmpty(newVersion)) {
                                    // Only a positive comparison result updates the label and
                                    // shows the prompt; any other result changes nothing.
                                    if (StringUtil.compareVersion(newVersion, currentVersion) > 0) {
                                        versionText.setText("有新的版本\n版本号：V" + newVersion);
                                        // A statusCd of 1 passes true, which selects the dialog
                                        // variant that sets its own button texts. Any other value
                                        // passes false.
                                        if (updateStatus == 1) {
                                            showUpdateDialog(true, object.getString("content"),
                                                    getString(R.string.new_version_prefix) + object.getString("version"),
                                                    object.getString("url"));
                                        } else {
                                            showUpdateDialog(false, object.getString("content"),
                                                    getString(R.string.new_version_prefix) + object.getString("version"),
                                                    object.getString("url"));
                                        }
                                    }
                                }

                            }
                        } catch (JSONException e) {
                            // A missing key such as version, content or url throws here, so no
                            // prompt is shown. The loading dialog is still dismissed below.
                            e.printStackTrace();
                        }
                    }

                }
                dismissLoadingDialog();

            }


            @Override
            public void onError() {
                dismissLoadingDialog();
                // On a network failure a toast is shown, and the version label keeps its
                // already-latest text.
                showToast(getString(R.string.network_error_toast));
            }
        });
    }

    /**
     * The parameter named title receives the server's content text, and content receives the
     * prefixed version string. The update branch sets new button texts and shows content with a
     * fixed string, while the other branch shows content and title. In both branches the right
     * button opens url and the left-button callback is empty.
     */
    private void showUpdateDialog(boolean update, String title, String content,
                                  final String url) {
        if (updateDialog == null) {
            updateDialog = new AlertMessageTallDialog(this);
        }

        if (update) {
            updateDialog.setButtonTexts(getString(com.hyphenate.easeui.R.string.exit_group), getString(R.string.update_now));
            updateDialog.setListener(new AlertMessageTallDialog.AlertMessageTallListener() {

                @Override
                public void onRightClick(View v) {
                    openUrl(url);
                }

                @Override
                public void onLeftClick(View v) {

                }
            });
            updateDialog.setTitle(content, getString(R.string.update_dialog_title));
        } else {
            updateDialog.setListener(new AlertMessageTallDialog.AlertMessageTallListener() {

                @Override
                public void onRightClick(View v) {
                    openUrl(url);
                }

                @Override
                public void onLeftClick(View v) {

                }
            });
            updateDialog.setTitle(content, title);
        }

        updateDialog.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        titleBar = findViewById(com.beizi.ad.R.id.title_bar);
        titleBar.setActivity(this);
        versionText = findViewById(R.id.version);

        icpText = findViewById(R.id.icp);
        // Confirmation comes first, and only onConfirm opens the browser.
        icpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showConfirmDialog(AboutActivity.this,
                        "是否跳转到手机浏览器打开ICP备案查询官网？",
                        "取消",
                        "确定",
                        new ItemDialog.ItemDialogListener() {
                            @Override
                            public void onSure(View view) {
                                openUrl("https://beian.miit.gov.cn/");
                            }

                            @Override
                            public void onCancel(View view) {

                            }
                        }
                );
            }
        });

        // Runs last, after versionText is assigned, because checkCurrentVersion writes to it.
        checkCurrentVersion();
    }
}
