/*
 * Shows the stored Bluetooth device's name with a connected or disconnected suffix, read from
 * BlueBoothService.connected. It also offers connect, unbind and reconnect rows, each of which
 * calls BlueBoothService.launch with a numeric code. The label is built in initViews and rebuilt
 * on each DeviceState event received while the activity is registered on EventBus.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.prefs.AppPrefs;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beizi.ad.R;
import com.rendatro.ui.component.TitleBar;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.BlueToothBean;
import com.qx.coach.event.DeviceState;
import com.qx.coach.service.BlueBoothService;

import de.greenrobot.event.EventBus;

public class CarMessageActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout connectLayout;
    private RelativeLayout unbindLayout;
    private RelativeLayout reconnectLayout;
    private TitleBar titleBar;
    private TextView deviceNameView;

    /**
     * Wires the three rows to onClick and fills the device label. With no stored BlueToothBean the
     * label keeps its layout text; a bean with a null name shows the not-bound text.
     */
    private void initViews() {
        connectLayout = (RelativeLayout) findViewById(R.id.connect_layout);
        unbindLayout = (RelativeLayout) findViewById(R.id.unbind_layout);
        reconnectLayout = (RelativeLayout) findViewById(R.id.reconnect_layout);
        reconnectLayout.setOnClickListener(this);
        unbindLayout.setOnClickListener(this);
        connectLayout.setOnClickListener(this);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setActivity(this);
        deviceNameView = (TextView) findViewById(R.id.device_name_view);
        BlueToothBean blueToothBean = AppPrefs.getBlueToothBean(this);
        if (blueToothBean != null) {
            if (blueToothBean.getName() != null) {
                String n = blueToothBean.getName();
                deviceNameView.setText(n + (BlueBoothService.connected ? getString(R.string.device_connected_suffix) : getString(R.string.device_disconnected_suffix)));
            } else {
                deviceNameView.setText(getString(R.string.device_not_bound));
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.connect_layout://连接
                // Connecting needs a stored bean, which is passed to the service; without one only
                // a toast is shown.
                BlueToothBean blueToothBean = AppPrefs.getBlueToothBean(this);
                if (blueToothBean != null) {
                    BlueBoothService.launch(this, 1, blueToothBean);
                } else {
                    showToast(getString(R.string.no_bound_device));
                }
                break;
            case R.id.unbind_layout:
                BlueBoothService.launch(this, 8, null);
                break;
            case R.id.reconnect_layout:
                // Reconnect acts only when the service is connected and qppSupported is set. It
                // uses code 7 once keys are exchanged; otherwise it uses 5 and then marks
                // handshakePending.
                if (BlueBoothService.connected && BlueBoothService.qppSupported) {
                    if (BlueBoothService.keyExchanged) {
                        BlueBoothService.launch(this, 7, null);
                    } else {
                        BlueBoothService.launch(this, 5, null);
                        BlueBoothService.handshakePending = true;
                    }

                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_message);
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Ignores the event's contents; it re-reads the stored bean and the connected flag, using the
     * same rule as initViews.
     */
    public void onEventMainThread(DeviceState order) {
        BlueToothBean blueToothBean = AppPrefs.getBlueToothBean(this);
        if (blueToothBean != null) {
            if (blueToothBean.getName() != null) {
                String n = blueToothBean.getName();
                deviceNameView.setText(n + (BlueBoothService.connected ? getString(R.string.device_connected_suffix) : getString(R.string.device_disconnected_suffix)));
            } else {
                deviceNameView.setText(getString(R.string.device_not_bound));
            }
        }
    }
}
