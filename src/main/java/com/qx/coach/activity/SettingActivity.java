/*
 * Builds the settings screen and wires each row and switch to a preference, an API call or another
 * screen. onCreate stores the context, inflates the layout and calls initViews, which looks up the
 * views and then runs initSwitches and showVersion. Switch changes are written straight to
 * AppPrefs, and the bluetooth row's visibility follows the stored bluetooth flag. The update
 * check goes from the installed versionName through checkVersion to showUpdateDialog. Logout
 * clears the stored session and login data, then goes to LoginActivity. onResume reloads the saved
 * bluetooth device so its label stays current after the scanning screen returns.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.prefs.AppPrefs;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendatro.ui.component.TitleBar;
import com.rendatro.util.StringUtil;
import com.rendatro.util.PrefsStore;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.application.AppApplication;
import com.qx.coach.bean.BlueToothBean;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.config.AppConfig;
import com.qx.coach.dialog.AlertMessageTallDialog;
import com.qx.coach.event.FinishActivityEvent;
import com.qx.coach.net.api.PasswordApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.push.PushManager;
import com.qx.coach.service.BlueBoothService;
import com.qx.coach.utils.SessionHelper;
import com.qx.coach.widget.ShSwitchView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this in onCreate before initViews runs; every AppPrefs, API and dialog call in
     * this class reads it.
     */
    private Context context;
    private TitleBar titleBar;

    private RelativeLayout aboutLayout; // 关于我们
    private RelativeLayout changePasswordLayout; // 修改密码
    private RelativeLayout privacyLayout, // 隐私条款
    agreementLayout, versionLayout, logoutLayout; // 退出登录
    private RelativeLayout feedbackLayout; // 意见反馈
    private RelativeLayout bluetoothLayout; // 蓝牙设置
    private TextView bluetoothNameText, bluetoothHintText;
    private TextView versionText; // 版本
    private ShSwitchView bluetoothSwitch, reminderSwitch, messageSwitch, soundSwitch;

    private Handler delayHandler = new Handler();

    /**
     * Reloaded from AppPrefs on every refreshBluetoothState call; null means no device is
     * saved.
     */
    private BlueToothBean bluetoothBean;

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * 检测版本
     */
    private void checkUpdate() {
        // Reads the installed versionName and passes it to checkVersion; if the package lookup
        // fails, the exception is only logged and no request is sent.
        PackageManager manager = getPackageManager();
        try {
            PackageInfo packageInfo = manager.getPackageInfo(getPackageName(), 0);
            String version = packageInfo.versionName;
            checkVersion(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void openUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Created on the first result that needs it and reused by later checks, so settings from an
     * earlier call stay on the same instance.
     */
    private AlertMessageTallDialog updateDialog;

    private void checkVersion(String currentVersion) {
        // The loading dialog opened here is dismissed on every path of both callbacks below.
        showProgressDialog(getString(com.beizi.fusion.R.string.loading), false);
        LoginBean loginBean = AppPrefs.getLogin(context);
        PasswordApi.checkVersion(context, currentVersion, loginBean, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                // If ensureSession returns false, or the response is not a success, no toast is
                // shown and only the dialog dismissal below runs.
                if (SessionHelper.ensureSession(context, response)) {
                    if (response.isSuccess()) {
                        try {
                            // A null "response" object is treated the same as a server version
                            // that is not newer.
                            if (response.getJson().isNull("response")) {
                                showToast(getString(R.string.current_version_is_latest));
                            } else {
                                JSONObject jsonObject = response.getJson().getJSONObject("response");
                                // A statusCd of 1 selects the forced dialog; any other value gives
                                // the optional one.
                                int forceUpdate = jsonObject.getInt("statusCd");
                                String latestVersion = jsonObject.getString("version");
                                if (StringUtil.isNotEmpty(latestVersion)) {
                                    // A positive compareVersion result is the only case that opens
                                    // a dialog. For example, an installed "2.0.5" and a server
                                    // "2.1.0" show a dialog titled with the appName string
                                    // followed by "2.1.0"; equal or older versions show the toast.
                                    if (StringUtil.compareVersion(latestVersion, currentVersion) > 0) {
                                        if (forceUpdate == 1) {
                                            showUpdateDialog(true, jsonObject.getString("content"), getString(R.string.appName) + jsonObject.getString("version"), jsonObject.getString("url"));
                                        } else {
                                            showUpdateDialog(false, jsonObject.getString("content"), getString(R.string.appName) + jsonObject.getString("version"), jsonObject.getString("url"));
                                        }
                                    } else {
                                        showToast(getString(R.string.current_version_is_latest));
                                    }
                                } else {
                                    showToast(getString(R.string.current_version_is_latest));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError() {
                // On a network failure, the loading dialog closes first and then the error toast
                // is shown.
                dismissLoadingDialog();
                showToast(getString(R.string.net_error));
            }
        });

    }

    private void initViews() {
        titleBar = findViewById(com.beizi.ad.R.id.title_bar);
        titleBar.setActivity(this);

        feedbackLayout = findViewById(R.id.feedback_layout);
        feedbackLayout.setOnClickListener(this);
        versionLayout = findViewById(R.id.check_update_layout);
        versionLayout.setOnClickListener(this);

        bluetoothLayout = findViewById(R.id.bluetooth_layout);
        // 如果用户选择了关闭蓝牙，则「蓝牙管理」选项不显示
        if (AppPrefs.isBluetooth(context)) {
            bluetoothLayout.setVisibility(View.VISIBLE);
        } else {
            bluetoothLayout.setVisibility(View.GONE);
        }
        // The listener is attached even while the row is hidden, so it works as soon as the
        // bluetooth switch shows the row.
        bluetoothLayout.setOnClickListener(this);
        aboutLayout = findViewById(R.id.about_layout);
        aboutLayout.setOnClickListener(this);
        changePasswordLayout = findViewById(R.id.change_password_layout);
        changePasswordLayout.setOnClickListener(this);
        privacyLayout = findViewById(R.id.privacy_layout);
        privacyLayout.setOnClickListener(this);
        agreementLayout = findViewById(R.id.user_agreement_layout);
        agreementLayout.setOnClickListener(this);
        logoutLayout = findViewById(R.id.setting_logout_layout);
        logoutLayout.setOnClickListener(this);
        bluetoothNameText = findViewById(R.id.bluetooth_name_text);
        bluetoothHintText = findViewById(R.id.bluetooth_hint_text);
        bluetoothSwitch = findViewById(R.id.bluetooth_switch);
        reminderSwitch = findViewById(R.id.reminder_switch);
        messageSwitch = findViewById(R.id.setting_message_switch);
        soundSwitch = findViewById(R.id.setting_sound_switch);
        // initSwitches needs the four switch fields found above, and showVersion needs
        // versionText, so both must stay after their lookups.
        initSwitches();
        versionText = findViewById(R.id.version_text);
        showVersion();
    }

    /**
     * Called from onResume and after the bluetooth switch is turned off, so the label always
     * matches the device stored in AppPrefs.
     */
    private void refreshBluetoothState() {

        bluetoothBean = AppPrefs.getBlueToothBean(context);
        if (bluetoothBean != null) {
            // A saved device with no name still counts as connected; only the label prefix is
            // shown.
            if (bluetoothBean.getName() != null) {
                bluetoothNameText.setText(getString(R.string.bluetooth_name) + bluetoothBean.getName());
            } else {
                bluetoothNameText.setText(getString(R.string.bluetooth_name));
            }
            bluetoothHintText.setHint(getString(R.string.connected));
        } else {
            // With no saved device, the name is blanked and the hint switches to the disconnected
            // text.
            bluetoothNameText.setText("");
            bluetoothHintText.setHint(getString(R.string.disconnected));
        }
    }

    /**
     * Created during construction on the main thread, so its messages run on the main looper; only
     * what 1001 is acted on and anything else is just logged.
     */
    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1001: {
                    Log.d("SettingActivity", "Set alias in handler.");
                    // Each 1001 message becomes a push message whose alias is the message obj,
                    // sent with the enabled flag set.
                    PushManager.PushMessage pm = new PushManager.PushMessage();
                    pm.action = 3;
                    pm.alias = (String) message.obj;
                    pm.isAliasAction = true;
                    // The application context is used because logout finishes this activity before
                    // the queued message runs.
                    PushManager.getInstance().handleAction(
                            getApplicationContext(),
                            PushManager.sequence++, pm);
                }
                break;

                default:
                    Log.i("SettingActivity", "Unhandled msg - " + message.what);
            }
        }
    };

    /**
     * The message is posted instead of calling PushManager directly, so the send runs on a later
     * pass of the main loop, after onClick has returned.
     */
    private void sendAliasMessage() {
        Message message = messageHandler.obtainMessage(
                1001, // what
                ""); // obj
        messageHandler.sendMessage(message);
    }

    private void initSwitches() {
        // require android level 4.3 or above
        if (Build.VERSION.SDK_INT < 18) {
            // On older devices the switch is disabled but still shows the stored state below.
            bluetoothSwitch.setEnabled(false);
        }
        bluetoothSwitch.setOn(AppPrefs.isBluetooth(context));
        bluetoothSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChanged(boolean on) {
                // The flag is saved first; initViews reads it on the next open to decide whether
                // the bluetooth row is shown.
                AppPrefs.setBluetooth(context, on);
                if (on) {
                    bluetoothLayout.setVisibility(View.VISIBLE);
                } else {
                    bluetoothLayout.setVisibility(View.GONE);
                    // 设置蓝牙解绑
                    BlueBoothService.launch(context,
                            11, null);
                    // Clearing the saved device and refreshing right away makes the label show
                    // disconnected without waiting for onResume.
                    AppPrefs.setBlueToothBean(context, null);
                    refreshBluetoothState();
                }
            }
        });

        reminderSwitch.setOn(AppPrefs.isVibration(context));
        reminderSwitch
                .setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                    @Override
                    public void onSwitchStateChanged(boolean on) {
                        AppPrefs.setVibration(context, on);
                        if (on) {
                            delayHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                }
                            }, 2000);
                        } else {
                            delayHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                }
                            }, 2000);
                        }
                    }
                });

        messageSwitch.setOn(AppPrefs.isPush(context));
        messageSwitch
                .setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                    @Override
                    public void onSwitchStateChanged(boolean on) {
                        // The message and sound switches only save their flag; nothing else
                        // happens here when they change.
                        AppPrefs.setPush(context, on);
                    }
                });
        soundSwitch.setOn(AppPrefs.isVoice(context));
        soundSwitch
                .setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                    @Override
                    public void onSwitchStateChanged(boolean on) {
                        AppPrefs.setVoice(context, on);
                    }
                });
    }

    private void showVersion() {
        PackageManager manager = getPackageManager();
        try {
            PackageInfo packageInfo = manager.getPackageInfo(getPackageName(), 0);
            String version = packageInfo.versionName;
            // The label is the version string resource followed by versionName; on a lookup
            // failure the exception is only logged and the label keeps its layout text.
            versionText.setText(getString(R.string.version) + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void showUpdateDialog(boolean forceUpdate, String text, String title, final String url) {
        if (updateDialog == null) {
            updateDialog = new AlertMessageTallDialog(context);
        }

        // In the forced branch the button texts are set and the body becomes the forcedUpdate
        // string, so the server content is not shown. The optional branch never sets button texts,
        // so a reused dialog keeps whatever texts it already had.
        if (forceUpdate) {
            updateDialog.setButtonTexts(getString(com.hyphenate.easeui.R.string.exit_group), getString(R.string.immediately_update));
            updateDialog.setListener(new AlertMessageTallDialog.AlertMessageTallListener() {
                @Override
                public void onRightClick(View v) {
                    // The right button hands the download url to any app that handles ACTION_VIEW
                    // for it.
                    openUrl(url);
                }

                @Override
                public void onLeftClick(View v) {

                }
            });
            updateDialog.setTitle(title, getString(R.string.forcedUpdate));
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
            updateDialog.setTitle(title, text);
        }
        updateDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feedback_layout: // 意见反馈
                FeedBackActivity.start(this);
                break;
            case R.id.check_update_layout: // 检测更新
                checkUpdate();
                break;
            case R.id.bluetooth_layout: // 蓝牙管理
                // 设置蓝牙解绑
                BlueBoothService.launch(context,
                        11, null);
                ScanBlueToothActivity.start(context);
                AppPrefs.setBlueToothBean(context, null);
                break;
            case R.id.about_layout: // 关于我们
                AboutActivity.start(context);
                break;
            case R.id.change_password_layout: // 修改密码
                ChangePasswordActivity.start(context);
                break;
            case R.id.user_agreement_layout: // 用户协议
                WebActivity.startWithUrl(this, AppConfig.USER_AGREEMENT_URL, "用户协议");
                break;
            case R.id.privacy_layout: // 隐私条款
                WebActivity.startWithUrl(this, AppConfig.PRIVACY_POLICY_URL, "隐私条款");
                break;
            case R.id.setting_logout_layout: // 退出登录
                // All other activities are finished first. The push message is then queued, the
                // stored session, login info, token and account are cleared, and only then is
                // LoginActivity started and this screen finished.
                AppApplication.getInstance().finishAllActivities();
                Intent intent = new Intent(this, LoginActivity.class);
                // 解除推送
                sendAliasMessage();
                AppPrefs.setCoachCfg(context, null);
                AppPrefs.setLogin(context, null);
                PrefsStore.saveApiToken("");
                PrefsStore.saveUserCenterUsername("");
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Paired with the unregister(this) call in onDestroy on the same object; the two must be kept
        // together.
        de.greenrobot.event.EventBus.getDefault().register(this);
        setContentView(R.layout.activity_setting);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * Any FinishActivityEvent received here closes this screen; the event's contents are not read.
     */
    public void onEventMainThread(FinishActivityEvent user) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including after ScanBlueToothActivity.
        refreshBluetoothState();
    }
}
