/*
 * Runs a foreground Android service that connects to one Bluetooth LE device, authenticates with
 * it, and then sends it encrypted position data from two location sources. Callers start it
 * through dispatchCommand. onStartCommand connects, the GATT callback tracks the connection and
 * service discovery, and a HandshakeEvent from the event bus starts the exchange. Replies are
 * reassembled into whole frames and dispatched by command byte in handleResponse: 0x01 yields the
 * session key and triggers the 0x02 authentication packet, a successful 0x02 starts the 10-second
 * location loop, and 0x03 marks assisted positioning active. The connection flags are public
 * static, so other classes can read them without binding.
 */
package com.qx.coach.service;

import com.qx.coach.utils.prefs.AppPrefs;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.rendatro.util.StringUtil;
import com.rendatro.util.PrefsStore;
import com.qx.coach.activity.AssistGpsActivity;
import com.qx.coach.application.AppApplication;
import com.qx.coach.bean.BlueToothBean;
import com.qx.coach.bean.GpsAuthBean;
import com.qx.coach.ble.AesCipher;
import com.qx.coach.ble.HexUtil;
import com.qx.coach.ble.codec.PacketEncoder;
import com.qx.coach.ble.gatt.BleGattHelper;
import com.qx.coach.ble.gatt.GattDataListener;
import com.qx.coach.ble.model.AccountInfo;
import com.qx.coach.event.DeviceState;
import com.qx.coach.event.HandshakeEvent;
import com.qx.coach.event.SendPacketEvent;
import com.qx.coach.event.StopLocationEvent;
import com.qx.coach.event.ViewState;
import com.qx.coach.utils.CoordinateCorrector;
import com.qx.coach.utils.DateUtils;
import com.qx.coach.utils.LogUtil;

import de.greenrobot.event.EventBus;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Foreground service that holds the BLE connection state, the frame reassembly buffer, the
 * handshake timeout and the latest location fixes. Its work is driven by callbacks from the
 * Bluetooth stack, the event bus, the location providers and a main-thread Handler.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BlueBoothNewService extends Service {

    /**
     * LocalBinder declares no members, so a bound client receives an object that exposes no
     * methods of this service.
     */
    private final IBinder binder = new LocalBinder();
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * initAdapter overwrites this with the local adapter's address. The remote device's address is
     * passed to connect separately and shadows this field there.
     */
    private String address = "";
    /**
     * Collects the bytes of one incoming frame across several notifications. Only the arrival of a
     * new frame start clears it; completing a frame does not.
     */
    private ArrayList<Byte> receiveBuffer = new ArrayList<Byte>();
    /**
     * The disconnect callback posts a disabled ViewState only while this is true. Frame
     * completion, service discovery, timeouts and write failures all reset it.
     */
    private boolean connecting = false;
    /**
     * The single active GATT connection, shared statically. connect assigns it on a worker thread;
     * the disconnect callback and closeGatt close it and set it to null.
     */
    public static BluetoothGatt gatt;
    public static boolean connected;
    /**
     * Set only when service discovery succeeds. It gates the handshake, the location sends and
     * queued packet writes.
     */
    public static boolean qppSupported;
    /**
     * True after a successful 0x03 reply. Disconnect and onDestroy clear it.
     */
    public static boolean assistPositioning;
    /**
     * Set on the first onCreate in the process; onDestroy does not clear it.
     */
    private static boolean serviceStarted;
    private NotificationManager notificationManager;
    private Notification notification;
    /**
     * Shared by the initial foreground notification and every updateNotification call, so all
     * status updates land in one channel.
     */
    private String channelId = "1999";
    private String channelName = "蓝牙连接";
    private Context appContext;
    private BlueToothBean blueToothBean;
    private LocationManager locationManager;
    /**
     * Total byte count of the frame being assembled: the header's length field plus 8.
     */
    private int expectedLength;
    /**
     * The location loop sends only while both this flag and qppSupported are true.
     */
    public static boolean locationEnabled;
    private AMapLocationClient aMapClient;
    /**
     * Eight random characters, regenerated for each handshake. The key saved after the 0x01 reply
     * is the device's eight characters followed by this value.
     */
    private String randomKey;
    /**
     * Set to 1 once the handshake is sent and to 2 once authentication is sent. The timeout task
     * resends the handshake only while this is 1.
     */
    private byte authStep;
    /**
     * Created lazily by scheduleTimeout, and discarded together with timeoutTask by cancelTimeout.
     */
    private Timer timer;
    private TimerTask timeoutTask;
    private String deviceId;
    /**
     * Time of the most recent write, set on the writer thread just before each BLE write.
     */
    private String sendTime;

    /**
     * Describes the preferred provider for getBestProvider: fine accuracy, low power and no cost,
     * with speed and bearing but without altitude.
     */
    private Criteria createCriteria() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(true);
        criteria.setCostAllowed(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setSpeedRequired(true);
        return criteria;
    }

    public class LocalBinder extends Binder {
    }

    /**
     * Type 1 connects to the address in the serialized bean. Type 11 stops the location loop,
     * clears pending handler messages and stops the service. Any other type only replaces
     * blueToothBean. The system delivers a null intent when it restarts a sticky service; that
     * case changes nothing.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logWarn("BlueBoothService", "onStartCommand() executed");
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        int type = intent.getIntExtra("type", 0);
        // Replaced on every start command, so later DeviceState events carry whichever bean
        // arrived last.
        blueToothBean = (BlueToothBean) intent.getSerializableExtra("bean");

        if (type == 1) {
            connect(blueToothBean.getAddress());
        } else if (type == 11) {
            stopLocationLoop();
            // Drops every pending packet-handler message, including delayed what==2 sends, before
            // the service stops.
            handler.removeCallbacksAndMessages(null);
            stopForeground(true);
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The foreground notice comes first because a service started with startForegroundService on
     * Android O and later must call startForeground promptly. initBluetooth may call stopSelf when
     * no adapter exists, but both location sources are still started afterwards in this call.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        EventBus.getDefault().register(this);
        startForegroundNotice();
        // Static flags can outlive an earlier instance in the same process, so each new instance
        // starts from the disconnected state.
        connected = false;
        qppSupported = false;
        initBluetooth();
        if (!serviceStarted) {
            serviceStarted = true;
        }
        startAMapLocation();
        startGpsLocation();
    }

    /**
     * Requests a link disconnect and then closes the GATT at once, so cleanup here does not wait
     * for the disconnect callback. Both location sources are unregistered so their listeners stop
     * writing fields of a destroyed service.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LogUtil.logDebug("BlueBoothService", "onDestroy() executed");
        stopForeground(true);
        stopLocationLoop();
        cancelTimeout();
        disconnect();
        closeGatt();
        assistPositioning = false;
        qppSupported = false;
        connected = false;
        if (aMapClient != null) {
            aMapClient.unRegisterLocationListener(aMapListener);
            aMapClient.stopLocation();
        }
        try {
            if (locationManager != null) {
                locationManager.removeUpdates(gpsListener);
            }
        } catch (SecurityException e) {
            e.getStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    /**
     * Greenrobot EventBus calls onEventMainThread methods on the main thread. The handshake starts
     * only after service discovery has set qppSupported. The timeout then resends the handshake
     * unless a 0x01 reply cancels it first.
     */
    public void onEventMainThread(HandshakeEvent handshakeEvent) {
        if (qppSupported) {
            sendHandshake();
            // The value goes straight to Timer.schedule, which reads delays in milliseconds.
            scheduleTimeout(3 * 1000);
        }
    }

    /**
     * The Bluetooth stack invokes these callbacks on its own binder thread, not on the main
     * thread.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.e("BlueBoothService", "onConnectionStateChange : " + status + "  newState : " + newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Characteristics cannot be used until discovery finishes; its result arrives in
                // onServicesDiscovered.
                BlueBoothNewService.gatt.discoverServices();
                connected = true;
                connecting = false;
                LogUtil.logError("BlueBoothService", " mConnected = true");
                updateNotification("已经连接蓝牙设备（正在校验）");
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The location loop is stopped first so it makes no further writes to a connection
                // that is going away.
                stopLocationLoop();
                receiveBuffer.clear();   // a frame cut off by the drop is not continued by the next link's
                expectedLength = 0;
                LogUtil.logError("BlueBoothService", " mConnected = false");
                connected = false;
                qppSupported = false;
                assistPositioning = false;
                // A disabled ViewState labelled with deviceId tells the UI that an attempt in
                // flight failed, rather than that a working link dropped.
                if (connecting) {
                    ViewState viewState=new ViewState(null);
                    viewState.setEnabled(false);
                    viewState.setText(deviceId);
                    EventBus.getDefault().post(viewState);
                }
                connecting = false;
                updateNotification("已经断开连接");
                final DeviceState deviceState = new DeviceState(false, blueToothBean);
                EventBus.getDefault().post(deviceState);
                // Closing and nulling releases the connection object, so the next connect builds a
                // fresh one.
                if (BlueBoothNewService.gatt != null) {
                    BlueBoothNewService.gatt.close();
                    BlueBoothNewService.gatt = null;
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Only a successful discovery marks the device as usable; HandshakeEvent handling
            // checks this flag.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogUtil.logError("BlueBoothService", "qpp_support");
                qppSupported = true;
                updateNotification("已经连接车辆");

            } else {
                qppSupported = false;
                assistPositioning = false;
                LogUtil.logError("BlueBoothService", "qpp_not_support");
            }
            // Notifications are enabled whatever the discovery status. DeviceState then reports
            // qppSupported to subscribers so the UI can react.
            BleGattHelper.enableNotifications(BlueBoothNewService.gatt, true);
            connecting = false;
            DeviceState deviceState = new DeviceState(qppSupported, blueToothBean);
            EventBus.getDefault().post(deviceState);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Passes the raw notification to BleGattHelper, the same helper that holds the
            // listener registered in setupDataCallback.
            BleGattHelper.dispatchValue(gatt, characteristic);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

        }
    };

    /**
     * Releases the connection object without waiting for a disconnect callback. Callers that want
     * a link-level disconnect call disconnect first, as onDestroy does.
     */
    public void closeGatt() {
        if (gatt != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                gatt.close();
            }
            gatt = null;
        }
    }

    ///////以下蓝牙部分

    private void initBluetooth() {
        // When no manager or adapter is available, the service stops itself. Otherwise the
        // reassembly listener is registered before any connection exists.
        boolean initialized = initAdapter();
        if (initialized) {
            LogUtil.logError("BlueBoothService", " initialize Bluetooth ok");
            setupDataCallback();
        } else {
            stopForeground(true);
            stopSelf();
        }
    }

    private void setupDataCallback() {
        BleGattHelper.setListener(new GattDataListener() {
            @Override
            public void onData(BluetoothGatt gatt, String address, byte[] data) {
                LogUtil.logError("接收到的数据  ", HexUtil.bytesToHex(data));
                // a full-size packet while a frame is still short of its length is that frame's next part
                if (receiveBuffer.size() >= expectedLength && HexUtil.isFrameStart(data)) {
                    receiveBuffer.clear();
                    // Example: a frame start whose length field reads 16 sets this to 24. A
                    // 20-byte notification followed by a 4-byte one then completes the frame on
                    // the second call.
                    expectedLength = AccountInfo.readLength(new byte[]{data[6], data[7]}) + 8;
                }
                for (int i = 0; i < data.length; i++) {
                    receiveBuffer.add(data[i]);
                }
                // The comparison is exact. If chunks overshoot the expected size, the frame is
                // never dispatched and the buffer keeps growing until the next frame start clears
                // it.
                if (receiveBuffer.size() == expectedLength) {//表示接收到了数据
                    // AccountInfo parses the whole buffer. ViewState carries it to the UI before
                    // handleResponse acts on it.
                    AccountInfo accountInfo = new AccountInfo(receiveBuffer);
                    ViewState viewState = new ViewState(accountInfo);
                    viewState.setText(deviceId);
                    EventBus.getDefault().post(viewState);
                    connecting = false;
                    handleResponse(accountInfo);
                }
            }
        });
    }


    //==========定位需要的

    private void startGpsLocation() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            //根据设置的Criteria对象，获取最符合此标准的provider对象
            String currentProvider = locationManager.getBestProvider(createCriteria(), true);
            //根据当前provider对象获取最后一次位置信息
            if (currentProvider != null) {
                locationManager.getLastKnownLocation(currentProvider);
            }
            // Subscribes to the GPS provider with a 3000 ms minimum interval and zero minimum
            // distance, so fixes keep arriving while the device is stationary.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 0, gpsListener);
        } catch (SecurityException e) {
            e.getStackTrace();
        }

    }

    /**
     * The AMap client polls every 3000 ms in battery-saving mode without address lookup, and
     * delivers its results to aMapListener.
     */
    private void startAMapLocation() {
        //初始化定位
        aMapClient = new AMapLocationClient(this);
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mLocationOption.setNeedAddress(false);
        mLocationOption.setInterval(3000);
        //给定位客户端对象设置定位参数
        aMapClient.setLocationOption(mLocationOption);
        aMapClient.setLocationListener(aMapListener);
        //启动定位
        aMapClient.startLocation();
    }

    private AMapLocationListener aMapListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                LatLng latLng = new LatLng(amapLocation.getLatitude(),
                        amapLocation.getLongitude());
                // Coordinates pass through CoordinateCorrector, and the corrected value, not the
                // raw one, is what gets encoded.
                latLng = CoordinateCorrector.correctGpsCoordinate(latLng, getApplicationContext());
                LogUtil.logDebug("BlueBoothService", "baidu:" + amapLocation.getLongitude() + "," + amapLocation.getLatitude() + "speed:" + amapLocation.getSpeed() + "  bearing:" + amapLocation.getBearing());
                LogUtil.logDebug("BlueBoothService", "baidu->gps:" + latLng.longitude + "," + latLng.latitude);
                // Degrees are scaled by one million, rounded to an int and packed into 4 bytes;
                // for example 39.9042 becomes 39904200. Longitude is placed before latitude,
                // giving 16 hex characters.
                String lat = HexUtil.bytesToHex(HexUtil.intToBytes((int) Math.round(latLng.latitude * 1000000), 4));//纬度  4位
                String log = HexUtil.bytesToHex(HexUtil.intToBytes((int) Math.round(latLng.longitude * 1000000), 4));
                baiduPosition = log + lat;

                // AMap speed is truncated to an int without the 3.6 factor the GPS path applies.
                // Bearing degrees are truncated into 2 bytes. Speed plus bearing gives 8 hex
                // characters.
                String speed = HexUtil.bytesToHex(HexUtil.intToBytes((int) amapLocation.getSpeed(), 2));
                String radian = HexUtil.bytesToHex(HexUtil.intToBytes((int) (amapLocation.getBearing()), 2));
                baiduSpeed = speed + radian;
            }
        }
    };

    private LocationListener gpsListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                LogUtil.logDebug("BlueBoothService", "gps:" + location.getLongitude() + "," + location.getLatitude() + "  speed:" + location.getSpeed() * 3.6f + "  bearing:" + location.getBearing());
                // Same layout as the AMap path: a scaled, rounded 4-byte latitude and longitude,
                // with longitude first.
                String lat = HexUtil.bytesToHex(HexUtil.intToBytes((int) Math.round(location.getLatitude() * 1000000), 4));//纬度  4位
                String log = HexUtil.bytesToHex(HexUtil.intToBytes((int) Math.round(location.getLongitude() * 1000000), 4));
                gpsPosition = log + lat;

                // Location.getSpeed is in metres per second, so multiplying by 3.6 gives km/h; 10
                // m/s becomes 36. A bearing of 271.8 truncates to 271.
                String speed = HexUtil.bytesToHex(HexUtil.intToBytes((int) (location.getSpeed() * 3.6f), 2));
                String radian = HexUtil.bytesToHex(HexUtil.intToBytes((int) (location.getBearing()), 2));
                gpsSpeed = speed + radian;
            }
        }

        @Override
        public void onStatusChanged(String arg0, int status, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String arg0) {
            try {
                // When the provider is switched back on, its last known fix is encoded at once, so
                // the GPS fields are refreshed before the first new fix arrives.
                Location location = locationManager.getLastKnownLocation(arg0);
                if (location != null) {
                    LogUtil.logDebug("BlueBoothService", "gps:" + location.getLongitude() + "," + location.getLatitude() + "speed:" + location.getSpeed() + "  bearing:" + location.getBearing());
                    String lat = HexUtil.bytesToHex(HexUtil.intToBytes((int) Math.round(location.getLatitude() * 1000000), 4));//纬度  4位
                    String log = HexUtil.bytesToHex(HexUtil.intToBytes((int) Math.round(location.getLongitude() * 1000000), 4));
                    gpsPosition = log + lat;

                    String speed = HexUtil.bytesToHex(HexUtil.intToBytes((int) (location.getSpeed() * 3.6f), 2));
                    String radian = HexUtil.bytesToHex(HexUtil.intToBytes((int) (location.getBearing()), 2));
                    gpsSpeed = speed + radian;
                }
            } catch (SecurityException e) {
                e.getStackTrace();
            }

        }

        @Override
        public void onProviderDisabled(String arg0) {
        }

    };
    /**
     * Created while the service is constructed on the main thread, so locationRunnable also runs
     * on the main thread.
     */
    private Handler mainHandler = new Handler();
    /**
     * The defaults are all-zero hex of the right width: 8 bytes for position and 4 bytes for speed
     * plus bearing. sendLocation's emptiness check therefore passes, and it can send before any
     * fix exists.
     */
    private String gpsPosition = "0000000000000000";
    private String gpsSpeed = "00000000";
    private String baiduPosition = "0000000000000000";
    private String baiduSpeed = "00000000";

    /**
     * Dispatches on the first command byte, which matches the command byte sendHandshake, sendAuth
     * and sendLocation put in their packets.
     */
    private void handleResponse(AccountInfo accountInfo) {
        if (accountInfo != null) {
            if (accountInfo.getCommand()[0] == 0x01) {
                if ("00".equals(accountInfo.getResultCode()) && accountInfo.getData() != null) {
                    //获取到秘钥
                    String temp = HexUtil.convertPayload(accountInfo.getData());
                    String safetyKey = HexUtil.decodeKey(temp);
                    // A decoded key must be exactly 8 characters. The saved key is those 8
                    // followed by the 8-character randomKey, 16 in all, and sendAuth encrypts with
                    // it.
                    if (safetyKey != null && safetyKey.length() == 8) {
                        PrefsStore.saveKey(AppApplication.getInstance(), safetyKey + randomKey);
                        sendAuth();
                    }
                    // Any successful 0x01 reply cancels the timeout, even when the decoded key is
                    // rejected, so no handshake resend follows in that case.
                    cancelTimeout();
                }
            } else if (accountInfo.getCommand()[0] == 0x02) {
                if ("00".equals(accountInfo.getResultCode()) && accountInfo.getData() != null) {
                    // The location loop starts only when the status is "00" and a payload is
                    // present.
                    startLocationLoop();
                }
            } else if (accountInfo.getCommand()[0] == 0x03) {
                if ("00".equals(accountInfo.getResultCode())) {
                    assistPositioning = true;
                } else {
                    if (mainHandler != null) {
                        mainHandler.removeCallbacks(locationRunnable);
                    }
                }
                // The notification status changes for every 0x03 reply, success or not.
                updateNotification("辅助定位中");
            }
        }
    }

    /**
     * The runnable reschedules itself every 10 seconds whether or not it sent anything. The loop
     * keeps running while the flags are false and resumes sending once they are true; only
     * removeCallbacks stops it.
     */
    private Runnable locationRunnable = new Runnable() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void run() {
            if (qppSupported && locationEnabled) {
                sendLocation();
            }
            mainHandler.postDelayed(locationRunnable, 10 * 1000);
        }
    };

    /**
     * Each write runs on a newly started thread, so the BLE write never blocks the caller, which
     * may be the main thread or the Bluetooth callback thread.
     */
    private synchronized void sendBytes(final byte[] value) {//发送字节
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtil.logError("发送时的数据", HexUtil.bytesToHex(value) + "");
                sendTime = DateUtils.getDateTime();
                BleGattHelper.writeData(gatt, value);
            }
        }).start();
    }

    /**
     * Builds a payload of one version byte followed by the ciphertext bytes, encrypts it with the
     * key saved in handleResponse, and sends it as command 0x02. Nothing is sent when either
     * stored string is empty.
     */
    private void sendAuth() {
        GpsAuthBean authInfo = AppPrefs.getAuthBean(AppApplication.getInstance());
        if (authInfo != null) {
            if (StringUtil.isNotEmpty(authInfo.getCiphertext()) && StringUtil.isNotEmpty(authInfo.getCipherversion())) {
                String cipherversion = authInfo.getCipherversion();
                String ciphertext = authInfo.getCiphertext();
                byte[] zhangHaoFile = HexUtil.toFixedBytes(ciphertext, ciphertext.length());
                ByteBuffer byteBuffer = ByteBuffer.allocate(1 + zhangHaoFile.length);
                // cipherversion must be decimal text, or Integer.parseInt throws
                // NumberFormatException. Values above 127 wrap when cast to byte, so 200 is sent
                // as -56.
                byteBuffer.put((byte) Integer.parseInt(cipherversion));
                byteBuffer.put(zhangHaoFile);

                String key = PrefsStore.getStoredKey(AppApplication.getInstance());
                byte[] destAuth = AesCipher.encrypt(key, byteBuffer.array());
                LogUtil.logError("BlueBoothService", "destAuth:" + HexUtil.bytesToHex(destAuth));
                PacketEncoder packetEncoder = new PacketEncoder((byte) 0x02, (byte) 0x00, destAuth);
                sendBytes(packetEncoder.toBytes());
                authStep = 2;
            }
        }
    }

    /**
     * The plaintext is GPS position, corrected AMap position, GPS speed and AMap speed: 16+16+8+8
     * = 48 hex characters, or 24 bytes. It is encrypted with the session key and sent as command
     * 0x03, whose reply sets assistPositioning.
     */
    private void sendLocation() {
        if (StringUtil.isNotEmpty(gpsPosition) && StringUtil.isNotEmpty(baiduPosition) && StringUtil.isNotEmpty(gpsSpeed) && StringUtil.isNotEmpty(baiduSpeed)) {
            String locationContent = gpsPosition + baiduPosition + gpsSpeed + baiduSpeed;
            byte[] dataBytes = HexUtil.hexToBytes(locationContent);
            byte[] destData = AesCipher.encrypt(PrefsStore.getStoredKey(AppApplication.getInstance()), dataBytes);
            PacketEncoder sendPacket = new PacketEncoder((byte) 0x03, (byte) 0x00, destData);
            sendBytes(sendPacket.toBytes());
        }
    }

    /**
     * Every call replaces randomKey, so the key saved on the next 0x01 reply pairs the device
     * value with the latest random value. The packet carries those 8 characters as bytes under
     * command 0x01.
     */
    private void sendHandshake() {
        randomKey = HexUtil.randomString(8);
        PacketEncoder discoverPacket = new PacketEncoder((byte) 0x01, (byte) 0x00, HexUtil.toFixedBytes(randomKey, 8));
        sendBytes(discoverPacket.toBytes());
        authStep = 1;
    }


    /**
     * On O and later, a channel must exist before a notification is posted to it. Id 3001 is
     * reused by updateNotification, so later status updates replace this notification.
     */
    private void startForegroundNotice() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            if (notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {//如果用户主动关闭了通知

                //引导用户跳转到通知设置页面
                Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, notificationChannel.getId());
                startActivity(intent);

                Toast.makeText(BlueBoothNewService.this, "通知不能关闭，请手动将通知打开", Toast.LENGTH_SHORT).show();
            } else {
                notificationManager.createNotificationChannel(notificationChannel);

                Intent asistGpsIntent = new Intent(BlueBoothNewService.this, AssistGpsActivity.class);
                asistGpsIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 100.
                // FLAG_ACTIVITY_SINGLE_TOP reuses AssistGpsActivity if it is already on top.
                PendingIntent asistGpsPendingIntent = PendingIntent.getActivity(this, 100, asistGpsIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                notification = new Notification.Builder(this, channelId)
                        .setTicker("蓝牙服务正在运行")
                        .setContentTitle("蓝牙服务正在运行，当前没有连接设备")
                        .setContentText("当前没有连接设备")
                        .setSmallIcon(android.R.drawable.stat_sys_data_bluetooth)
                        .setContentIntent(asistGpsPendingIntent)
                        .setChannelId(channelId).build();
                startForeground(3001, notification);
                notificationManager.notify(3001, notification);
            }
        } else {
            Intent asistGpsIntent = new Intent(BlueBoothNewService.this, AssistGpsActivity.class);
            asistGpsIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent asistGpsPendingIntent = PendingIntent.getActivity(this, 100, asistGpsIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            notification = new Notification.Builder(this)
                    .setTicker("蓝牙服务正在运行")
                    .setContentTitle("蓝牙服务正在运行，当前没有连接设备")
                    .setContentText("当前没有连接设备")
                    .setSmallIcon(android.R.drawable.stat_sys_data_bluetooth)
                    .setContentIntent(asistGpsPendingIntent).build();
            startForeground(3001, notification);
            notificationManager.notify(3001, notification);
        }
    }

    /**
     * what==2 messages carry an AccountInfo. While the device is usable the packet is written on a
     * worker thread; otherwise a disabled ViewState reports that it was not sent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                if (qppSupported) {
                    sendPacketAsync((AccountInfo) msg.obj);
                } else {
                    connecting = false;
                    ViewState viewState = new ViewState((AccountInfo) msg.obj);
                    viewState.setEnabled(false);
                    viewState.setText(deviceId);
                    LogUtil.logError("sendMessageDelayed", "==" + viewState.getText());
                    EventBus.getDefault().post(viewState);
                }
            }
        }
    };

    /**
     * Removing first keeps at most one pending runnable, so repeated 0x02 successes cannot start
     * parallel loops. The first send comes after 1 second.
     */
    private void startLocationLoop() {
        mainHandler.removeCallbacks(locationRunnable);
        mainHandler.postDelayed(locationRunnable, 1 * 1000);
    }

    private void stopLocationLoop() {
        mainHandler.removeCallbacks(locationRunnable);
    }


    /**
     * Rebuilds the whole notification with the new status in its title and reposts it under 3001.
     * Creating a channel whose id already exists updates that channel instead of adding another.
     */
    private void updateNotification(String msg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            Intent asistGpsIntent = new Intent(this, AssistGpsActivity.class);
            asistGpsIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent asistGpsPendingIntent = PendingIntent.getActivity(this, 100, asistGpsIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            notification = new Notification.Builder(this, channelId)
                    .setTicker("蓝牙服务正在运行")
                    .setContentTitle("蓝牙服务正在运行，" + msg + "")
                    .setSmallIcon(android.R.drawable.stat_sys_data_bluetooth)
                    .setContentIntent(asistGpsPendingIntent)
                    .setChannelId(channelId).build();
            notificationManager.notify(3001, notification);
        } else {
            Intent asistGpsIntent = new Intent(this, AssistGpsActivity.class);
            asistGpsIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent asistGpsPendingIntent = PendingIntent.getActivity(this, 100, asistGpsIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            notification = new Notification.Builder(this)
                    .setTicker("蓝牙服务正在运行")
                    .setContentTitle("蓝牙服务正在运行，" + msg + "")
                    .setSmallIcon(android.R.drawable.stat_sys_data_bluetooth)
                    .setContentIntent(asistGpsPendingIntent).build();
            notificationManager.notify(3001, notification);
        }

    }

    /**
     * Command 11 stops the service directly through stopService, so onStartCommand never receives
     * it from here and onDestroy performs the cleanup. Any other command starts the service or
     * delivers to the running one, through startForegroundService on O and later.
     */
    public static void dispatchCommand(Context context, final int cmd, final BlueToothBean bean) {
        Intent intent = new Intent(context, BlueBoothNewService.class);
        intent.putExtra("bean", bean);
        intent.putExtra("type", cmd);
        if (cmd == 11) {
            context.stopService(intent);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
    }

    @TargetApi(18)
    private boolean initAdapter() {
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Log.e("BlueBoothService", "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Log.e("BlueBoothService", "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        address = bluetoothAdapter.getAddress();
        return true;
    }

    /**
     * Closes any previous connection first, so only one GATT object exists. Returns true as soon
     * as the connecting thread starts; the real outcome arrives through gattCallback.
     */
    public boolean connect(final String address) {
        LogUtil.logError("BlueBoothService", address);
        closeGatt();

        if (bluetoothAdapter == null) {
            LogUtil.logError("BlueBoothService", "BluetoothAdapter not initialized");

        }
        if (bluetoothAdapter == null || address == null) {
            LogUtil.logError("BlueBoothService", "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        final BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(address);
        if (remoteDevice == null) {
            LogUtil.logError("BlueBoothService", "Device not found.  Unable to connect.");
            return false;
        }

        connecting = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // autoConnect false requests a direct connection. gatt is assigned on this
                    // worker thread, so the log line below may still show the old or null value.
                    gatt = remoteDevice.connectGatt(BlueBoothNewService.this, false, gattCallback);
                }
            }).start();
        }
        LogUtil.logError("BlueBoothService", "Trying to create a new connection. Gatt: " + gatt);
        return true;
    }

    /**
     * Only requests the disconnect. The state reset and close happen when STATE_DISCONNECTED
     * reaches gattCallback.
     */
    public void disconnect() {
        if (bluetoothAdapter == null || gatt == null) {
            LogUtil.logError("BlueBoothService", "BluetoothAdapter not initialized");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            gatt.disconnect();
        }
    }


    /**
     * Stops only the location loop; a pending handshake timeout is left in place.
     */
    public void onEventMainThread(StopLocationEvent stopLocationEvent) {
        stopLocationLoop();
    }

    public void onEventMainThread(SendPacketEvent sendPacketEvent) {
        Message msg = new Message();
        msg.what = 2;
        // Always ends in a NullPointerException.
        throw null;
    }

    /**
     * The write runs on a new thread. A false result from BleGattHelper.writeData resets connecting
     * and posts a hidden ViewState labelled with deviceId.
     */
    private synchronized void sendPacketAsync(final AccountInfo packet) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtil.logError("发送时的数据", packet.getHexString() + "");
                sendTime = DateUtils.getDateTime();
                boolean writeResult = BleGattHelper.writeData(BlueBoothNewService.gatt, packet.getHeader());
                if (!writeResult) {//如果发送消息没有成功
                    LogUtil.logError("BlueBoothService", "send data failed");
                    connecting = false;
                    ViewState viewState = new ViewState(packet);
                    viewState.setVisible(false);
                    viewState.setText(deviceId);
                    EventBus.getDefault().post(viewState);
                }
            }
        }).start();
    }

    /**
     * Any pending task is cancelled first, then a new one is created. On expiry it cancels itself and the timer, then
     * resends the handshake if authentication has not moved past step 1, without scheduling
     * another timeout.
     */
    public void scheduleTimeout(long time) {
        cancelTimeout();
        if (timer == null) {
            timer = new Timer();
        }
        if (timeoutTask == null) {
            timeoutTask = new TimerTask() {
                @Override
                public void run() {
                    cancelTimeout();
                    connecting = false;
                    LogUtil.logError("timeout", "timeout");
                    if (authStep == 0x01) {//启动前超时
                        sendHandshake();
                    }

                }
            };
        }
        if (timer != null && timeoutTask != null) {
            timer.schedule(timeoutTask, time);
        }
    }

    /**
     * Cancels and nulls both, so the next scheduleTimeout starts with a fresh Timer; a cancelled
     * Timer rejects new tasks with IllegalStateException.
     */
    public void cancelTimeout() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }
}
