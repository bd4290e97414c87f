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

    private void initViews() {
        connectLayout = (RelativeLayout) findViewById(2131297446);
        unbindLayout = (RelativeLayout) findViewById(2131297447);
        reconnectLayout = (RelativeLayout) findViewById(2131297448);
        reconnectLayout.setOnClickListener(this);
        unbindLayout.setOnClickListener(this);
        connectLayout.setOnClickListener(this);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setActivity(this);
        deviceNameView = (TextView) findViewById(2131298180);
        BlueToothBean blueToothBean = AppPrefs.getBlueToothBean(this);
        if (blueToothBean != null) {
            if (blueToothBean.getName() != null) {
                String n = blueToothBean.getName();
                deviceNameView.setText(n + (BlueBoothService.connected ? getString(2131755819) : getString(2131755820)));
            } else {
                deviceNameView.setText(getString(2131755947));
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case 2131297446://连接
                BlueToothBean blueToothBean = AppPrefs.getBlueToothBean(this);
                if (blueToothBean != null) {
                    BlueBoothService.launch(this, 1, blueToothBean);
                } else {
                    showToast(getString(2131755909));
                }
                break;
            case 2131297447:
                BlueBoothService.launch(this, 8, null);
                break;
            case 2131297448:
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
        setContentView(2131492904);
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(DeviceState order) {
        BlueToothBean blueToothBean = AppPrefs.getBlueToothBean(this);
        if (blueToothBean != null) {
            if (blueToothBean.getName() != null) {
                String n = blueToothBean.getName();
                deviceNameView.setText(n + (BlueBoothService.connected ? getString(2131755819) : getString(2131755820)));
            } else {
                deviceNameView.setText(getString(2131755947));
            }
        }
    }
}
