/*
 * Lets a coach apply for phone-assisted positioning for a terminal and then start or stop it,
 * keeping the screen in step with static flags on BlueBoothNewService (qppSupported,
 * assistPositioning, locationEnabled). onCreate binds views, restores any saved GpsAuthBean and
 * login details, checks fine location permission, and calls EventBus.getDefault().register(this), which onDestroy
 * undoes with unregister(this). The one action button is routed by its current label: apply when there is
 * no expiry date, otherwise start or stop assistance through confirmation dialogs that post start
 * or stop events. updateUi rebuilds labels, visibility and status from the expiry date, Bluetooth
 * state and the service flags, and reruns after each change, while the ViewState and DeviceState
 * handlers patch the status as results arrive.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.prefs.AppPrefs;
import android.Manifest;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.rendatro.util.StringUtil;
import com.rendatro.ui.component.TitleBar;
import com.google.gson.Gson;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.application.AppApplication;
import com.qx.coach.bean.GpsAuditBean;
import com.qx.coach.bean.GpsAuthBean;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.bluetooth.ErrorMessages;
import com.qx.coach.ble.model.AccountInfo;
import com.qx.coach.dialog.MessageDialog;
import com.qx.coach.event.HandshakeEvent;
import com.qx.coach.event.StopLocationEvent;
import com.qx.coach.event.DeviceState;
import com.qx.coach.event.ViewState;
import com.qx.coach.net.api.CoachApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.service.BlueBoothNewService;
import com.qx.coach.utils.DateUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssistGpsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shown and hidden together: visible only while a current authorization exists.
     */
    private LinearLayout infoLayout, timeLayout, countLayout;
    private Button enableLocationButton, settingsButton, actionButton;
    private TextView expiryText, statusText, tipText, permissionTipText;
    private EditText nameEdit, phoneEdit, terminalCodeEdit;
    private ImageView statusIcon, locationIcon, scanIcon;
    private LoginBean loginBean;
    /**
     * expiryDate starts empty so that, with no saved authorization, every tap on the action button
     * goes to submitAudit. terminalType and terminalCode are set only by a QR scan, so an audit
     * sent with a typed or restored code carries whatever terminalType the last scan left,
     * possibly null.
     */
    private String expiryDate = "", terminalType, terminalCode;
    /**
     * Remaining applications, parsed from getResiduenum with Integer.parseInt, which throws
     * NumberFormatException on non-numeric text.
     */
    private int residueCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assist_gps);
        // bindViews must run before initData, which uses the bound fields straight away.
        bindViews();
        initData();
        // Paired with EventBus.getDefault().unregister(this) in onDestroy; the two calls must stay matched over the
        // activity's lifetime.
        EventBus.getDefault().register(this);
    }

    private void bindViews() {
        nameEdit = findViewById(R.id.tv_apply_user_name);
        phoneEdit = findViewById(R.id.tv_apply_user_phone);
        terminalCodeEdit = findViewById(R.id.tv_apply_device_code);
        enableLocationButton = findViewById(R.id.btn_enable_location);
        settingsButton = findViewById(R.id.btn_go_settings);
        expiryText = findViewById(R.id.tv_apply_expiry_time);
        statusText = findViewById(R.id.tv_gps_use_status);
        actionButton = findViewById(R.id.btn_start_use_gps);
        tipText = findViewById(R.id.tv_open_location_tip);
        permissionTipText = findViewById(R.id.tv_location_permission_tip);
        infoLayout = findViewById(R.id.ll_apply_gps_info);
        timeLayout = findViewById(R.id.ll_apply_expiry_time);
        countLayout = findViewById(R.id.ll_apply_res_count);
        statusIcon = findViewById(R.id.iv_gps_use_status);
        locationIcon = findViewById(R.id.iv_location_permission_enabled);
        scanIcon = findViewById(R.id.iv_assist_scan_device);
    }

    private void initData() {
        ((TitleBar) findViewById(R.id.title_bar)).setActivity(this);
        actionButton.setOnClickListener(this);
        enableLocationButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        scanIcon.setOnClickListener(this);

        // A saved authorization restores the expiry date, remaining count and terminal code before
        // updateUi runs. Without one, the three info sections are hidden and expiryDate stays
        // empty, so the button stays on the apply path.
        GpsAuthBean auth = AppPrefs.getAuthBean(AppApplication.getInstance());
        if (auth != null) {
            expiryDate = auth.getExpirydate();
            residueCount = Integer.parseInt(auth.getResiduenum());
            terminalCodeEdit.setText(auth.getTerminalcode());
            updateUi();
        } else {
            infoLayout.setVisibility(View.GONE);
            timeLayout.setVisibility(View.GONE);
            countLayout.setVisibility(View.GONE);
        }

        // The result is dereferenced at once, so this screen requires a saved login.
        loginBean = AppPrefs.getLogin(this);
        nameEdit.setText(loginBean.getFullName());
        phoneEdit.setText(loginBean.getUserAccout());

        // Fine location is checked on entry. The first Action marks the permission row as done and
        // hides the settings shortcut. The second shows them again and prompts with a dialog from
        // API 23 up, and only a toast below that.
        AndPermission.with(this).runtime()
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        settingsButton.setVisibility(View.GONE);
                        permissionTipText.setVisibility(View.GONE);
                        locationIcon.setImageResource(R.mipmap.ico_circle_select);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        settingsButton.setVisibility(View.VISIBLE);
                        permissionTipText.setVisibility(View.VISIBLE);
                        locationIcon.setImageResource(R.mipmap.ico_circle);
                        if (Build.VERSION.SDK_INT >= 23) {
                            showPermissionDialog("您要为本应用打开【定位】权限，才能正常使用此页面功能");
                        } else showToast("您要为本应用打开【定位】权限，才能正常使用此页面功能");
                    }
                })
                .start();
    }

    /**
     * Assumes a Bluetooth adapter exists: BluetoothManager.getAdapter() returns null on devices
     * without one, and this call would then throw.
     */
    private boolean isBluetoothEnabled() {
        return ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().isEnabled();
    }

    /**
     * Nothing happens unless the state is visible and has a model. A result counts as success only
     * when resultCode is "00" and data is non-null. Commands 1 and 2 show a dialog only on
     * failure. Command 3 updates the status either way.
     */
    public void onEventMainThread(ViewState state) {
        AccountInfo info = state.getModel();
        if (info != null && state.isVisible()) {
            if (info.getCommand()[0] == 1) {
                if (!("00".equals(info.getResultCode()) && info.getData() != null))
                    showDialog(ErrorMessages.getMessage(info.getResultCode()));
            } else if (info.getCommand()[0] == 2) {
                if (!("00".equals(info.getResultCode()) && info.getData() != null))
                    showDialog(ErrorMessages.getMessage(info.getResultCode()));
            } else if (info.getCommand()[0] == 3) {
                // Example: command 3 with code "00" and data present shows the normal text in the
                // normal colour. Any other code shows the abnormal text and a dialog with
                // ErrorMessages.getMessage(code). Both cases switch the button to the stop label
                // and call dismissLoadingDialog.
                if ("00".equals(info.getResultCode()) && info.getData() != null) {
                    statusText.setText("手机定位正常");
                    statusText.setTextColor(Color.parseColor("#ff42ab9e"));
                } else {
                    statusText.setText("手机定位异常");
                    statusText.setTextColor(Color.parseColor("#ffff696d"));
                    showDialog(ErrorMessages.getMessage(info.getResultCode()));
                }
                actionButton.setText("断开辅助定位");
                dismissLoadingDialog();
            }
        }
    }

    /**
     * Connecting only enables the button and hides the connect prompt; it leaves the label and
     * status text alone. Disconnecting resets everything a stop would and dismisses the loading
     * dialog, so a link lost while starting does not leave the progress dialog showing.
     */
    public void onEventMainThread(DeviceState eventBean) {
        if (eventBean.isConnected()) {
            enableLocationButton.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
            actionButton.setEnabled(true);
            statusIcon.setImageResource(R.mipmap.ico_circle_select);
        } else {
            showToast("断开连接");
            enableLocationButton.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.VISIBLE);
            actionButton.setEnabled(false);
            BlueBoothNewService.locationEnabled = false;
            actionButton.setText("开始使用");
            statusText.setTextColor(Color.parseColor("#ffff696d"));
            statusText.setText("终端未在使用手机定位");
            statusIcon.setImageResource(R.mipmap.ico_circle);
            dismissLoadingDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Information only: no listener is attached, so neither button triggers anything.
     */
    private void showDialog(String msg) {
        new MessageDialog(this, "提示", msg, false, "取消", "确认", false).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // While qppSupported is set, scanning first asks to drop the current session;
            // otherwise the scanner opens directly.
            case R.id.iv_assist_scan_device:
                if (BlueBoothNewService.qppSupported) {
                    confirmReconnect();
                } else {
                    startQrScan();
                }
                break;
            case R.id.btn_start_use_gps:
                // The label acts as the button's state. With an expiry date, "开始使用" (start) opens
                // the start confirmation, "断开辅助定位" (stop) opens the stop confirmation, and any
                // other label, such as "发起申请" (apply), submits an application. With no expiry date
                // it always submits. Changing one of these strings here but not in updateUi breaks
                // the routing.
                if (StringUtil.isNotEmpty(expiryDate)) {
                    if ("开始使用".equals(actionButton.getText().toString())) {
                        confirmStartAssist();
                        // This runs as soon as the dialog is shown, before it is answered, so with
                        // Bluetooth off qppSupported is cleared at once.
                        if (!isBluetoothEnabled()) BlueBoothNewService.qppSupported = false;
                    } else if ("断开辅助定位".equals(actionButton.getText().toString())) {
                        confirmStopAssist();
                        if (!isBluetoothEnabled()) BlueBoothNewService.qppSupported = false;
                    } else submitAudit();
                } else submitAudit();
                break;
            case R.id.btn_enable_location:
                // Goes to the device scan screen only once location permission is granted.
                requestLocationPermission();
                break;
            case R.id.btn_go_settings:
                openAppSettings(this);
                break;
        }
    }

    private void startQrScan() {
        QrConfig options = new QrConfig.Builder()
                .e("(识别二维码)")
                .o(false)
                .p(true)
                .q(true)
                .n(false)
                .c(-1)
                .g(-1)
                .h(2000)
                .k(1)
                .l(1)
                .d(25)
                .j(true)
                .i(false)
                .f(true)
                .t("设备自检扫码")
                .s(Color.parseColor("#28c4b2"))
                .u(-1)
                .r(false)
                .b(false)
                .m(1)
                .a();
        // The scanned content is "terminalType,terminalCode"
        QrManager.getInstance().init(options).startScan(this, result -> {
            // Content without a comma is ignored. Otherwise, for example "T1,0012" gives
            // terminalType T1 and terminalCode 0012; any fields after the second are dropped. The
            // code fills the edit box and the button switches to the apply label, enabled, so the
            // next tap reaches submitAudit.
            if (result.getContent().length() > 0 && result.getContent().contains(",")) {
                String[] parts = result.getContent().split(",");
                if (parts != null && parts.length > 1) {
                    terminalType = parts[0];
                    terminalCode = parts[1];
                    terminalCodeEdit.setText(terminalCode);
                    actionButton.setText("发起申请");
                    actionButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * The reset runs in the dialog's onCancel callback; onConfirm is empty.
     */
    private void confirmReconnect() {
        MessageDialog dialog = new MessageDialog(this, "提示", "断开连接重新申请辅助定位，是否继续？", false, "取消", "确认", true);
        dialog.setListener(new MessageDialog.DialogClickListener() {
            @Override
            public void onConfirm(View view) {
            }

            @Override
            public void onCancel(View view) {
                // The scanner opens first, then command 11 is sent with no payload, the stop event
                // is posted and all three flags are cleared. Because qppSupported is now false,
                // updateUi disables the button until a scan result enables it again.
                startQrScan();
                BlueBoothNewService.dispatchCommand(AssistGpsActivity.this, 11, null);
                EventBus.getDefault().post(new StopLocationEvent());
                BlueBoothNewService.qppSupported = false;
                BlueBoothNewService.assistPositioning = false;
                BlueBoothNewService.locationEnabled = false;
                updateUi();
            }
        });
        dialog.show();
    }

    /**
     * The reset runs in onCancel, as in confirmReconnect. It only sets locationEnabled, shows
     * progress and posts the start event. The status text and stop label arrive later with the
     * command 3 ViewState result, or are reset by a DeviceState disconnect.
     */
    private void confirmStartAssist() {
        MessageDialog dialog = new MessageDialog(this, "提示", "开始使用后将开启手机辅助定位，是否继续？", false, "取消", "确认", true);
        dialog.setListener(new MessageDialog.DialogClickListener() {
            @Override
            public void onConfirm(View view) {
            }

            @Override
            public void onCancel(View view) {
                BlueBoothNewService.locationEnabled = true;
                showProgressDialog("开启辅助定位中", true);
                EventBus.getDefault().post(new HandshakeEvent());
            }
        });
        dialog.show();
    }

    /**
     * Label and status are set to stopped before command 11 and the stop event go out. The final
     * updateUi sees qppSupported false, so the button stays disabled and the connect prompt shows
     * until the terminal is connected again.
     */
    private void confirmStopAssist() {
        MessageDialog dialog = new MessageDialog(this, "提示", "是否停止使用辅助定位？", false, "取消", "确认", true);
        dialog.setListener(new MessageDialog.DialogClickListener() {
            @Override
            public void onConfirm(View view) {
            }

            @Override
            public void onCancel(View view) {
                BlueBoothNewService.locationEnabled = false;
                actionButton.setText("开始使用");
                statusText.setTextColor(Color.parseColor("#ffff696d"));
                statusText.setText("终端未在使用手机定位");
                BlueBoothNewService.dispatchCommand(AssistGpsActivity.this, 11, null);
                EventBus.getDefault().post(new StopLocationEvent());
                BlueBoothNewService.qppSupported = false;
                BlueBoothNewService.assistPositioning = false;
                BlueBoothNewService.locationEnabled = false;
                updateUi();
            }
        });
        dialog.show();
    }

    /**
     * Later blocks override earlier ones, so their order matters. The expiry block sets a first
     * label and the sections, the connection block sets the enabled state and status, and the last
     * block picks the final label from expiryDate and locationEnabled.
     */
    private void updateUi() {
        // With Bluetooth off, all three flags are cleared first, so every block below treats the
        // terminal as disconnected.
        if (!isBluetoothEnabled()) {
            BlueBoothNewService.qppSupported = false;
            BlueBoothNewService.assistPositioning = false;
            BlueBoothNewService.locationEnabled = false;
        }
        expiryText.setText(DateUtils.formatMinute(expiryDate));

        // A current authorization shows the info sections. An expired one shows the apply label
        // and enables the button, which the connection block may disable again.
        if (DateUtils.isExpired(expiryDate)) {
            actionButton.setText("开始使用");
            infoLayout.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.VISIBLE);
            countLayout.setVisibility(View.VISIBLE);
        } else {
            actionButton.setText("发起申请");
            actionButton.setEnabled(true);
            infoLayout.setVisibility(View.GONE);
            timeLayout.setVisibility(View.GONE);
            countLayout.setVisibility(View.GONE);
        }

        // When assistPositioning is false only the colour is set here. The text comes from the
        // final block when locationEnabled is false, and otherwise keeps its previous value.
        if (BlueBoothNewService.qppSupported) {
            enableLocationButton.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
            actionButton.setEnabled(true);
            statusIcon.setImageResource(R.mipmap.ico_circle_select);
            if (BlueBoothNewService.assistPositioning) {
                statusText.setText("手机定位正常");
                statusText.setTextColor(Color.parseColor("#ff42ab9e"));
                actionButton.setEnabled(true);
            } else {
                statusText.setTextColor(Color.parseColor("#ffff696d"));
            }
        } else {
            statusText.setTextColor(Color.parseColor("#ffff696d"));
            statusText.setText("终端未在使用手机定位");
            statusIcon.setImageResource(R.mipmap.ico_circle);
            enableLocationButton.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.VISIBLE);
            actionButton.setEnabled(false);
        }

        // Example: with a date set, qppSupported true and locationEnabled true, the result is the
        // stop label on an enabled button. With qppSupported false, the same date gives the start
        // label on a disabled button. An empty expiryDate forces the apply label and enables the
        // button even without a connection.
        if (StringUtil.isNotEmpty(expiryDate)) {
            if (BlueBoothNewService.locationEnabled) {
                actionButton.setText("断开辅助定位");
            } else {
                statusText.setTextColor(Color.parseColor("#ffff696d"));
                statusText.setText("终端未在使用手机定位");
                actionButton.setText("开始使用");
            }
        } else {
            actionButton.setEnabled(true);
            actionButton.setText("发起申请");
        }
    }

    private void submitAudit() {
        // Fields are checked in order, and the first empty one stops the request with its own
        // toast.
        if (TextUtils.isEmpty(nameEdit.getText())) {
            showToast("姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(phoneEdit.getText())) {
            showToast("手机号码不能为空");
            return;
        }
        if (TextUtils.isEmpty(terminalCodeEdit.getText())) {
            showToast("设备编号不能为空");
            return;
        }

        // The request body is a one-element list. terminalType comes from the last QR scan and
        // terminalCode from the edit box.
        List<GpsAuditBean> list = new ArrayList<>();
        GpsAuditBean bean = new GpsAuditBean();
        bean.setCustom_name(nameEdit.getText().toString());
        bean.setCustom_tel(phoneEdit.getText().toString());
        bean.setTerminalcode(terminalCodeEdit.getText().toString());
        bean.setTerminaltype(terminalType);
        bean.setCustom_corporation(loginBean.getSchoolLabel());
        list.add(bean);

        CoachApi.submitGpsAudit(this, list, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.isSuccess()) {
                    JSONObject jsonObject = response.getJson();
                    try {
                        // Only the first element of resultData is read. It is saved as the new
                        // authorization before the message is chosen.
                        JSONArray array = jsonObject.getJSONArray("resultData");
                        GpsAuthBean auth = new Gson().fromJson(array.get(0).toString(), GpsAuthBean.class);
                        if (auth != null) {
                            AppPrefs.setAuthBean(AppApplication.getInstance(), auth);
                            expiryDate = auth.getExpirydate();
                            residueCount = Integer.parseInt(auth.getResiduenum());
                            // Example: residueCount 0 with an expired date shows the used-up
                            // dialog and disables the button. A count of 0 with a date still valid
                            // reports the expiry and "0" remaining instead. The updateUi call that
                            // follows rebuilds the button state, so its later blocks can re-enable
                            // the button.
                            if (residueCount == 0 && !DateUtils.isExpired(expiryDate)) {
                                showDialog("设备本周申请次数已用完，若设备定位损坏，请尽快联系工作人员更换设备，若想继续使用，请联系工作人员");
                                actionButton.setEnabled(false);
                            } else {
                                showDialog("设备本次申请于" + DateUtils.formatMinute(expiryDate) + "到期，本周还可以申请" + residueCount + "次，若设备定位损坏，请尽快联系工作人员更换设备");
                            }
                            updateUi();
                        }
                    } catch (JSONException e) {
                        // A missing or empty resultData array throws JSONException and is only
                        // logged, so the screen keeps its earlier state.
                        e.printStackTrace();
                    }
                } else {
                    // A refusal shows the server message, clears expiryDate to null and hides the
                    // info sections, without calling updateUi, so the status area keeps its
                    // earlier state.
                    showToast(response.getMsg());
                    actionButton.setText("发起申请");
                    expiryDate = null;
                    infoLayout.setVisibility(View.GONE);
                    timeLayout.setVisibility(View.GONE);
                    countLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError() {
                // A network failure only shows a toast; nothing else changes.
                showToast(getString(R.string.network_error));
            }
        });
    }

    private void requestLocationPermission() {
        // Same permission check as on entry, but a grant opens ScanBlueToothNewActivity instead of
        // updating the permission row, and a denial only prompts.
        AndPermission.with(this).runtime()
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        navigateTo(ScanBlueToothNewActivity.class);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            showPermissionDialog("您要为本应用打开【定位】权限，才能正常使用此页面功能");
                        } else showToast("您要为本应用打开【定位】权限，才能正常使用此页面功能");
                    }
                })
                .start();
    }
}
