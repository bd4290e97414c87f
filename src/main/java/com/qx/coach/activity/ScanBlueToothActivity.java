/*
 * Scans for Bluetooth LE devices, lists them, and binds the one the user picks using a PIN. A scan
 * runs for 10 seconds on resume or when the rescan view is tapped, stops on pause, and adds each
 * address once. Tapping a device asks BlueBoothService to connect. DeviceState events then open a
 * 4-digit PIN dialog or report failure. Confirming the PIN starts a loop that resends the bind
 * command every 3 seconds until a CountBox result or a disconnection stops it. On success the
 * device is saved in preferences and the screen closes.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.prefs.AppPrefs;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qx.coach.R;
import com.qx.coach.adapter.BlueToothAdapter;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.BlueToothBean;
import com.qx.coach.dialog.InputDialog;
import com.qx.coach.event.CountBox;
import com.qx.coach.event.DeviceState;
import com.qx.coach.ble.HexUtil;
import com.qx.coach.service.BlueBoothService;
import com.qx.coach.utils.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ScanBlueToothActivity extends BaseActivity {

	private ListView deviceListView;

	private ArrayList<BlueToothBean> devices;
	private BlueToothAdapter deviceAdapter;
	private BluetoothAdapter bluetoothAdapter;
	private boolean scanning;
	private Handler handler;
	private InputDialog pinDialog;
	private boolean hasConnected=false;

	/**
	 * Scan results are moved to the UI thread, so the list and adapter are only touched there.
	 * Devices are matched by address ignoring case, so repeated advertisements from one device add
	 * a single row.
	 */
	private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice devicecc, final int rssi,
                             byte[] scanRecord) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LogUtil.logError("dsssssssssss",rssi+"");
					boolean contains = false;
					for(int i=0;i<devices.size();i++){
						if(devices.get(i).getAddress().equalsIgnoreCase(devicecc.getAddress())){
							contains=true;
							break;
						}
					}

					if (!contains){
						BlueToothBean blueToothBean = new BlueToothBean();
						blueToothBean.setAddress(devicecc.getAddress());
						blueToothBean.setName(devicecc.getName());
						devices.add(blueToothBean);
						deviceAdapter.notifyDataSetChanged();
					}
				}
			});
		}
	};
	private Context context;
	/**
	 * The device being connected or bound. It is replaced on each list tap, and its msg field
	 * receives the hex-encoded PIN before binding.
	 */
	BlueToothBean selectedDevice = new BlueToothBean();
	/**
	 * Keeps the bind retry loop running. It is cleared by a bind result, a disconnection or
	 * onDestroy.
	 */
	private boolean awaitingBind = false;

	/**
	 * On message 11 while awaitingBind, launches the service with code 3 for selectedDevice and
	 * schedules itself again 3000 ms later. With no result, the command goes out at 0, 3, 6
	 * seconds and so on. Once the flag is false, the next message does nothing and the loop ends.
	 */
	protected Handler bindHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			if (msg.what == 11 && awaitingBind) {
				//重发发送绑定指令
				LogUtil.logError("ScanBlueToothActivity", "我要绑定");
				BlueBoothService.launch(context, 3,selectedDevice);
				bindHandler.sendEmptyMessageDelayed(11,3000);
			}
			super.handleMessage(msg);
		}
	};

	public static void start(Context context){
		context.startActivity(new Intent(context,ScanBlueToothActivity.class));
	}

	/**
	 * When the adapter is off, asks the system to turn Bluetooth on, using request code 1.
	 */
	private void requestBluetoothEnable() {
		if (!bluetoothAdapter.isEnabled()) {
			if (!bluetoothAdapter.isEnabled()) {
				Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(enableBtIntent,1);
			}
		}
	}

	private ImageView backButton;
	private TextView titleView;
	private TextView rescanView;
	private ProgressBar progressBar;

	private void initViews() {
		deviceListView = findViewById(R.id.lv_coach_info);
		// The list is shared with the adapter, so adding to it and calling notifyDataSetChanged is
		// how new rows appear.
		devices = new ArrayList<>();
		deviceAdapter = new BlueToothAdapter(this, devices, R.layout.item_bluetooth_device);
		deviceListView.setAdapter(deviceAdapter);
		deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				//发送连接指令
				BlueBoothService.launch(context,1, devices.get(i));
				// This cancelable progress dialog stays up until a DeviceState event dismisses it.
				showCancelableProgressDialog(getString(R.string.connecting_to_the_device_hint),false,true);
				selectedDevice = devices.get(i);
			}
		});

		backButton = findViewById(R.id.back);
		titleView = findViewById(R.id.title);
		progressBar = findViewById(R.id.pb);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		titleView.setText(getString(R.string.search_bluetooth_device_label));
		rescanView = findViewById(R.id.right);
		rescanView.setText(getString(R.string.scan_label));
		rescanView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		rescanView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setScanning(true);
			}
		});
	}

	@TargetApi(18)
	private void setScanning(boolean enable) {
		handler.removeCallbacksAndMessages(null);
		if (enable) {

			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					scanning = false;
					rescanView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					bluetoothAdapter.stopLeScan(scanCallback);
					invalidateOptionsMenu();
				}
			}, 10_000);

			scanning = true;
			progressBar.setVisibility(View.VISIBLE);
			rescanView.setVisibility(View.GONE);
			bluetoothAdapter.startLeScan(scanCallback);
		} else {
			scanning = false;
			rescanView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			bluetoothAdapter.stopLeScan(scanCallback);
		}
	}



	@Override
    @TargetApi(18)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_device_list);
		handler = new Handler();
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, "ble_not_supported", Toast.LENGTH_SHORT).show();
			finish();
		}
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();
		// With no adapter, the screen ends before the views, the enable request and event
		// registration are set up.
		if (bluetoothAdapter == null) {
			Toast.makeText(this, "error_bluetooth_not_supported", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		initViews();
		requestBluetoothEnable();
		// Registering lets the two onEventMainThread methods receive DeviceState and CountBox
		// events on the main thread; onDestroy undoes it.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Clearing the flag and removing any queued message 11 stops the retry loop from launching
		// the service after the screen is gone.
		awaitingBind = false;
		bindHandler.removeMessages(11);
		// When no bound device has been saved, the service is launched with code 11 and a null
		// device.
		if(AppPrefs.getBlueToothBean(context)==null){
			BlueBoothService.launch(context,11,null);
		}
	}

	/**
	 * On connect, swaps the progress dialog for the PIN dialog and records the connection. On
	 * disconnect, hasConnected separates a drop after connecting (cancel-binding toast) from a
	 * failed attempt (connection-failed toast). Both disconnect cases stop the bind loop and
	 * launch the service with code 11.
	 */
	public void onEventMainThread(DeviceState event) {
		if (event.isConnected()) {
			dismissLoadingDialog();
			showPinDialog(event.getDevice());
			hasConnected=true;
		} else {
			if (hasConnected){
				// pinDialog exists here because hasConnected is set only after showPinDialog has
				// run.
				pinDialog.close();
				dismissLoadingDialog();
				awaitingBind = false;
				showToast(getString(R.string.cancel_binding_tip));
				BlueBoothService.launch(context,11,null);
				hasConnected=false;
			}else {
				dismissLoadingDialog();
				awaitingBind = false;
				showToast(getString(R.string.bluetooth_connection_failed));
				BlueBoothService.launch(context,11,null);
				hasConnected=false;
			}
		}
	}

	/**
	 * The dialog is built once and reused; later calls only refresh its text with the new device
	 * name and show it.
	 */
	private void showPinDialog(final BlueToothBean blueToothBean) {
		if (pinDialog == null) {
			pinDialog = new InputDialog(this);
			pinDialog.getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
			pinDialog.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER);
			pinDialog.getConfirmButton().setEnabled(false);
			pinDialog.getInputView().addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

				}

				@Override
				public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

				}

				@Override
				public void afterTextChanged(Editable editable) {
					// The length filter caps input at 4 and the input type limits it to digits.
					// Confirm is enabled only at exactly 4 characters: "123" leaves it disabled,
					// "1234" enables it.
					if (editable.toString().length() < 4) pinDialog.getConfirmButton().setEnabled(false);
					else pinDialog.getConfirmButton().setEnabled(true);
				}
			});
			pinDialog.setListener(new InputDialog.InputDialogListener() {
				@Override
				public void onCancel(View view) {
					BlueBoothService.launch(context, 11,null);

				}

				@Override
				public void onConfirm(View view, String value) {
					// The PIN is stored hex-encoded on selectedDevice before the loop sends it.
					// sendEmptyMessage fires the first bind at once.
					selectedDevice.setMsg(HexUtil.stringToHex(value));
					awaitingBind = true;
					bindHandler.sendEmptyMessage(11);
					showProgressDialog(getString(R.string.binding_hint),false);
				}
			});
		}
		pinDialog.setDialogText(getString(R.string.connecting_tip) + blueToothBean.getName(), getString(R.string.input_pin_label), getString(com.hyphenate.easeui.R.string.cancel), getString(R.string.confirm));
		pinDialog.show();
	}

	@Override
	@TargetApi(18)
	protected void onPause() {
		super.onPause();
		// Stopping here also removes the pending 10 s stop runnable.
		setScanning(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setScanning(true);
	}


	/**
	 * Only values 7 and 8 are handled; others are ignored. On 7, the bind-error toast shows, the
	 * loop stops, and the PIN dialog stays open for another try. On 8, the device is saved, so
	 * onDestroy skips its code-11 launch, and the screen closes.
	 */
	public void onEventMainThread(CountBox event) {
		int signal = event.getCount();
		switch (signal) {
			case 7:
				showToast(getString(R.string.bind_error_label));
				awaitingBind = false;
				dismissLoadingDialog();
				break;
			case 8:
				pinDialog.close();
				AppPrefs.setBlueToothBean(context,selectedDevice);//保存
				showToast(getString(R.string.bind_success));
				awaitingBind = false;
				dismissLoadingDialog();
				ScanBlueToothActivity.this.finish();
				break;

		}
	}

}
