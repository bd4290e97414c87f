/*
 * Scans for Bluetooth LE devices, lists those whose names start with "WEIER_" ordered by signal
 * strength, and asks BlueBoothNewService to connect to the one the user confirms. onCreate checks
 * for LE support and an adapter, then either requests location permission and scans, or asks the
 * user to turn Bluetooth on and scans once the result comes back. Each scan is stopped by a
 * 10-second timer on the shared handler, by onPause, or just before a connection request. Reports
 * arrive in scanCallback, which updates the list on the UI thread and connects at once when it
 * sees the device cached in AppPrefs. The outcome comes back as a DeviceState event through
 * EventBus.
 */
package com.qx.coach.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rendatro.util.StringUtil;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.application.AppApplication;
import com.qx.coach.bean.BlueToothBean;
import com.qx.coach.service.BlueBoothNewService;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.utils.prefs.AppPrefs;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import app.adapter.BlueToothListAdapter;
import app.dialog.TwoSelectDialog;
import com.qx.coach.event.DeviceState;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 描述：蓝牙扫描的activity<br/>
 */
public class ScanBlueToothNewActivity extends BaseActivity {

    /**
     * Set once in onCreate, which finishes the activity when it is null; every scan start and stop
     * goes through it.
     */
    private BluetoothAdapter bluetoothAdapter;
    private boolean scanning;
    /**
     * Holds only the scan-stop timer; removeCallbacksAndMessages(null) clears every pending
     * message on it, so anything else posted here would be cancelled too.
     */
    private Handler handler;

    /**
     * Replaced by the tapped row before the dialog is shown; starts as an empty bean.
     */
    private BlueToothBean selectedBean = new BlueToothBean();

    private Context context;
    private BlueToothListAdapter adapter;
    /**
     * Backing list handed to the adapter; the scan callback changes it only inside runOnUiThread,
     * followed by notifyDataSetChanged.
     */
    private ArrayList<BlueToothBean> devices;
    private ListView listView;
    private ImageView backView;
    private TextView titleView;
    private ProgressBar progressBar;
    private TextView scanView;

    /**
     * Created on first use and reused; its listener is replaced on each show.
     */
    private TwoSelectDialog confirmDialog;

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_blue_tooth);
        devices = new ArrayList<BlueToothBean>();
        adapter = new BlueToothListAdapter(this, devices, R.layout.item_blue_tooth);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes devices directly because the adapter was built on
                // this same list.
                selectedBean = devices.get(position);
                showConnectDialog();
            }
        });


        backView = (ImageView) findViewById(R.id.title_iv_back);
        titleView = (TextView) findViewById(R.id.title_tv);
        progressBar = (ProgressBar) findViewById(R.id.progress_view);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setText(getString(R.string.scan_blue_tooth));
        scanView = (TextView) findViewById(R.id.title_tv_ok);
        scanView.setText(getString(R.string.scan_blue));
        // Both start hidden; scanning shows the progress bar, and every stop path swaps back to
        // the scan button.
        scanView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        scanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissionAndScan(true);
            }
        });
    }

    private void showConnectDialog() {
        if (confirmDialog == null) {
            confirmDialog = new TwoSelectDialog(context);
        }
        // The message wraps the device name between two string resources. The listener is set anew
        // on each call, so onOk always acts on the current selectedBean.
        confirmDialog.setTitleAndMessage(getString(R.string.affirm_blue_hint1) + selectedBean.getName() + getString(R.string.affirm_blue_hint2), "");
        confirmDialog.setButtonTexts(getString(R.string.cancel), getString(R.string.ok));
        confirmDialog.setListener(new TwoSelectDialog.TwoSelectListener() {
            @Override
            public void onCancel(View v) {
            }

            @Override
            public void onOk(View v) {
                // When the flag is false, the scan is stopped first, then command 1 is sent with
                // the chosen device and a loading dialog stays up until onEventMainThread
                // dismisses it. When the flag is true, only a toast is shown.
                if (!BlueBoothNewService.qppSupported) {
                    checkPermissionAndScan(false);
                    BlueBoothNewService.dispatchCommand(context, 1, selectedBean);
                    showCancelableProgressDialog(getString(R.string.connect_loading), false, true);
                } else {
                    showToast("连接成功");
                }
            }
        });
        confirmDialog.show();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void checkPermissionAndScan(final boolean enable) {
        if (enable) {
            AndPermission.with(this)
                    .runtime()
                    .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            scanLeDevices(enable);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // On denial the permission is checked again directly; -1 is
                            // PackageManager.PERMISSION_DENIED. API 23 and up show a dialog, older
                            // versions a toast. If this check finds the permission granted after
                            // all, scanning still goes ahead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                int permissionCheck = checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
                                if (permissionCheck == -1) {
                                    showPermissionDialog("您要为本应用打开【位置信息】权限，才能正常使用此页面功能");
                                    return;
                                }
                            } else {
                                // Below API 23 this branch checks the location permission as well.
                                int permissionCheck = checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
                                if (permissionCheck == -1) {
                                    showToast("您要为本应用打开【位置信息】权限，才能正常使用此页面功能");
                                    return;
                                }
                            }
                            scanLeDevices(enable);
                        }
                    })
                    .start();
        } else {
            // Cancelling the timer here keeps a stale 10-second stop from firing later against a
            // newer scan.
            handler.removeCallbacksAndMessages(null);
            scanView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            bluetoothAdapter.stopLeScan(scanCallback);
        }
    }

    /**
     * With enable true and Bluetooth off, only the enable request is made; scanning resumes from
     * onActivityResult. Otherwise the list is cleared, the timer reset, and the scan started. The
     * false branch does not cancel the timer, which later repeats the same stop.
     */
    private void scanLeDevices(boolean enable) {
        if (enable) {
            if (!bluetoothAdapter.isEnabled()) {
                enableBluetooth();
            } else {
                devices.clear();
                adapter.notifyDataSetChanged();
                // Stops scanning after a pre-defined scan period.
                handler.removeCallbacksAndMessages(null);
                // Removing older callbacks first means a restarted scan gets a full 10000 ms (10
                // s) window instead of being cut short by the earlier timer.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scanning = false;
                        scanView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        bluetoothAdapter.stopLeScan(scanCallback);
                    }
                }, 10000);

                progressBar.setVisibility(View.VISIBLE);
                scanView.setVisibility(View.GONE);
                // startLeScan is called on a new background thread; results still reach the list
                // through runOnUiThread in the callback.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        bluetoothAdapter.startLeScan(scanCallback);
                    }
                }).start();
            }
        } else {
            scanView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            bluetoothAdapter.stopLeScan(scanCallback);
        }
    }

    /**
     * The same callback instance is passed to startLeScan and every stopLeScan, so stopping
     * matches the scan that was registered.
     */
    private BluetoothAdapter.LeScanCallback scanCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(final BluetoothDevice device, final int rssi,
                                     byte[] scanRecord) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.logError("dsssssssssss", rssi + "," + device.getName());

                            // Duplicates are matched by address, ignoring case. A device already
                            // in the list is skipped, but one rejected by the name filter below is
                            // processed again on every report.
                            for (int i = 0; i < devices.size(); i++) {
                                if (devices.get(i).getAddress().equalsIgnoreCase(device.getAddress())) {
                                    return;
                                }
                            }
                            // The bean is built for every new report, even when the name filter
                            // then leaves it out.
                            BlueToothBean blueToothBean = new BlueToothBean();
                            blueToothBean.setAddress(device.getAddress());
                            blueToothBean.setName(device.getName());
                            blueToothBean.setRssi(rssi);

                            //显示名称以“WEIER_”开头的设备
                            if (StringUtil.isNotBlank(device.getName()) && device.getName().startsWith("WEIER_")) {
                                devices.add(blueToothBean);
                            }
                            //devices按信号强度从大到小排序
                            Collections.sort(devices, new Comparator<BlueToothBean>() {
                                @Override
                                public int compare(BlueToothBean lhs, BlueToothBean rhs) {
                                    return rhs.getRssi() - lhs.getRssi();
                                }
                            });
                            adapter.notifyDataSetChanged();

                            //扫描到上次保存的设备时直接连接
                            BlueToothBean cachedBlueToothBean = AppPrefs.getBlueToothBean(AppApplication.getInstance());
                            // Auto-connect needs the isBluetooth flag, a cached bean and an exact,
                            // case-sensitive address match. It is checked for any new report,
                            // including names that do not start with "WEIER_".
                            if (AppPrefs.isBluetooth(AppApplication.getInstance()) && cachedBlueToothBean != null && cachedBlueToothBean.getAddress().equals(device.getAddress())) {
                                //已存在的4.0设备
                                checkPermissionAndScan(false);
                                BlueBoothNewService.dispatchCommand(context, 1, cachedBlueToothBean);
                                showCancelableProgressDialog(getString(R.string.connect_loading), false, true);
                            }
                        }
                    });
                }
            };

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers with EventBus before anything else so that DeviceState results reach
        // onEventMainThread. The handler is created before any scan can post to it. The activity
        // exits early without LE support or without an adapter.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        context = this;
        setContentView(R.layout.activity_scan_blue_tooth);
        initViews();
        handler = new Handler();
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            finish();
            return;
        }
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        // Checks if Bluetooth is supported on the device.
        if (bluetoothAdapter == null) {
            finish();
            return;
        }
        // Scans now, or waits for the user to enable Bluetooth; the answer arrives in
        // onActivityResult.
        if (bluetoothAdapter.isEnabled()) {
            checkPermissionAndScan(true);
        } else {
            enableBluetooth();
        }
    }

    @TargetApi(18)
    @Override
    protected void onPause() {
        super.onPause();
        checkPermissionAndScan(false);
    }

    /**
     * Request code 1 is the code onActivityResult checks.
     */
    private void enableBluetooth() {
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK starts a scan; a refusal starts nothing and changes
        // no views here.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            checkPermissionAndScan(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (AppPrefs.getBlueToothBean(AppApplication.getInstance()) == null) {
            BlueBoothNewService.dispatchCommand(context, 11, null);
        }
    }

    /**
     * EventBus calls methods with this name on the main thread. The handler dismisses the loading
     * dialog from onOk or from auto-connect. On success it saves the device and returns RESULT_OK
     * to the caller. On failure it shows a toast and sends command 11, as onDestroy does when
     * nothing is saved.
     */
    public void onEventMainThread(DeviceState event) {
        boolean connected = event.isConnected();
        dismissLoadingDialog();
        if (connected) {
            AppPrefs.setBlueToothBean(AppApplication.getInstance(), event.getDevice());
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            showToast(getString(R.string.connect_blue_fail_toast));
            BlueBoothNewService.dispatchCommand(context, 11, null);
        }
    }
}
