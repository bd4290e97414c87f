/*
 * Runs as a foreground service that owns one BLE GATT connection to a stored device, keeps
 * reconnecting it and exchanges framed hex commands and replies over it. Callers start it through
 * launch with a type: type 1 stores the target bean and may start a reconnect loop on the handler,
 * types 3 to 8 queue one outgoing command, and 11 stops it. The GATT callback moves from connected
 * to services discovered to a first command 8. Incoming chunks are assembled into packets in
 * registerDataListener and turned into EventBus CountBox or DeviceState events. The static flags
 * are shared with other classes and gate which commands may go out.
 */
package com.qx.coach.service;

import com.qx.coach.utils.prefs.AppPrefs;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.qq.e.R;
import com.qx.coach.activity.CarMessageActivity;
import com.qx.coach.bean.BlueToothBean;
import com.qx.coach.ble.ByteUtil;
import com.qx.coach.ble.CryptoUtil;
import com.qx.coach.ble.HexUtil;
import com.qx.coach.ble.gatt.BleGattHelper;
import com.qx.coach.ble.gatt.GattDataListener;
import com.qx.coach.event.CountBox;
import com.qx.coach.event.DeviceState;
import com.qx.coach.utils.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

@TargetApi(18)
public class BlueBoothService extends Service {

    /**
     * These UUIDs are handed to BleGattHelper.checkConnected after service discovery to decide
     * qppSupported.
     */
    protected static String serviceUuid = "";
    protected static String characteristicUuid = "";
    /**
     * Static, so closeGatt, connect and the callbacks share one connection; connect sets it and
     * closeGatt clears it.
     */
    public static BluetoothGatt gatt;
    /**
     * connected follows the GATT link state, and qppSupported records whether discovery found the
     * expected service; onStartCommand queues commands 3 to 8 only when both are true.
     */
    public static boolean connected;
    public static boolean qppSupported;
    /**
     * keyExchanged turns true once a type 5 reply is decoded and is reset on disconnect; without
     * it, commands 6 and 7 build an empty command. handshakePending makes that key reply go on to
     * send command 7.
     */
    public static boolean keyExchanged;
    public static boolean handshakePending;


    private Context appContext;
    private Toast toast;
    private NotificationManager notificationManager;
    private Notification notification;


    private BluetoothManager bluetoothManager;

    private BluetoothAdapter bluetoothAdapter;

    /**
     * Local adapter address read in initAdapter; formatAddress turns it into the payload of
     * commands 3, 6, 7 and 9.
     */
    private String adapterAddress = "";

    /**
     * Reassembly state for incoming packets: packetType and expectedLength come from the latest
     * header chunk, and receivedBytes collects chunks until it holds expectedLength bytes.
     */
    private int packetType;
    private int expectedLength;
    private ArrayList<Byte> receivedBytes = new ArrayList<>();
    /**
     * Target device set by start types 1 and 3. connect, the reconnect loop, command 3 and the
     * DeviceState events all read it, so it has to be set before any of them run.
     */
    private BlueToothBean bean;
    /**
     * Hex key for commands 6 and 7. Command 5 sets it to the hex of its random bytes, and the type
     * 5 reply appends the hex of the decrypted device bytes.
     */
    private String sessionKey = "";

    /**
     * Binding hands back an empty binder with no methods; all work is driven through
     * onStartCommand.
     */
    private final IBinder binder = new LocalBinder();


    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {

    }

    /**
     * Puts the service in the foreground with notification 3001, whose tap opens
     * CarMessageActivity. It then clears the link flags and sets up the adapter; if no adapter is
     * available, initBluetooth stops the service again.
     */
    @Override
    public void onCreate() {
        super.onCreate();


        LogUtil.logError("BlueBoothService dsfagkj is  ", ByteUtil.buildMessage("2101", ""));
        appContext = this;

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);//获取NOTIFICATION_SERVICE对象
        notification = new Notification(R.mipmap.icon_notification, "蓝牙服务开启", System.currentTimeMillis());
        //PendingIntent 是将Intent封装的一个意图，方便传入intent
        Intent intent = new Intent(this, CarMessageActivity.class);
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);
        notification.contentIntent = pIntent;
        // Later notify calls reuse id 3001, so they update this foreground notification rather
        // than adding new ones.
        this.startForeground(3001, notification);
        notificationManager.notify(3001, notification);//利用notification管理器将通知发出去。

        LogUtil.logError("BlueBoothService", "onCreate() executed");
        connected = false;
        qppSupported = false;

        initBluetooth();

    }

    /**
     * Tears down in order: leave the foreground, disconnect and close the GATT, and reset all four
     * static flags so other classes see no link. Then any queued command and any pending reconnect
     * message are dropped, so nothing fires after the service is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logWarn("BlueBoothService", "onDestroy() executed");
        stopForeground(true);
        disconnectGatt();
        closeGatt();
        BlueBoothService.qppSupported = false;
        BlueBoothService.connected = false;
        BlueBoothService.keyExchanged = false;
        BlueBoothService.handshakePending = false;
        removeCallbacks(handler, commandRunnable);
        handler.removeMessages(10);
    }

    /**
     * Each start is dispatched on the int extra "type", where a missing extra gives 0 and does
     * nothing. A null intent, as on a sticky restart, just returns START_STICKY.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        LogUtil.logInfo("BlueBoothService", "onStartCommand() executed");

        if (intent == null) {
            return START_STICKY;
        }

        int type = intent.getIntExtra("type", 0);

        switch (type) {

            case 11:
                stopForeground(true);
                stopSelf();
                break;

            // Commands 4 to 8 only set pendingCommand and post commandRunnable 100 ms later. The
            // value is read when the runnable runs, so two starts inside that window both send the
            // later command.
            case 8:
                if (connected && qppSupported) {
                    pendingCommand = 8;
                    handler.postDelayed(commandRunnable, 100);
                }
                break;

            case 7:
                if (connected && qppSupported) {
                    pendingCommand = 7;
                    handler.postDelayed(commandRunnable, 100);
                }
                break;

            case 6:
                if (connected && qppSupported) {
                    pendingCommand = 6;
                    handler.postDelayed(commandRunnable, 100);
                }
                break;

            case 5:
                if (connected && qppSupported) {
                    pendingCommand = 5;
                    handler.postDelayed(commandRunnable, 100);
                }
                break;

            case 4:
                if (connected && qppSupported) {
                    pendingCommand = 4;
                    handler.postDelayed(commandRunnable, 100);
                }
                break;

            case 3:
                // The bean must be stored first, because command 3 appends bean.getMsg() to the
                // formatted adapter address.
                bean = (BlueToothBean) intent.getSerializableExtra("bean");
                if (connected && qppSupported) {
                    pendingCommand = 3;
                    handler.postDelayed(commandRunnable, 100);
                }
                break;

            case 1:
                // Type 1 records the target and, with no usable link yet, starts the reconnect
                // loop in message 10; with a usable link it only swaps the bean.
                bean = (BlueToothBean) intent.getSerializableExtra("bean");
                if (!connected || !qppSupported) {
                    if (bean != null)
                        handler.sendEmptyMessageDelayed(10, 100);
                }
                break;
        }

        return super.onStartCommand(intent, flags, startId);

    }

    /**
     * Called from onCreate and again before each reconnect attempt. It refreshes the adapter and
     * registers the packet listener, or stops the service when no adapter exists.
     */
    private void initBluetooth() {
        if (initAdapter()) {
            LogUtil.logError("BlueBoothService", " initialize Bluetooth ok");

            registerDataListener();

        } else {
            stopForeground(true);
            stopSelf();
        }

    }

    /**
     * The default constructor binds this handler to the thread that creates the service. Toasts
     * (message 9) and reconnect work (message 10) therefore run there, not on the thread
     * delivering GATT callbacks.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Message 10 is the reconnect loop, and it does nothing once connected and
                // qppSupported are both true.
                case 10:
                    LogUtil.logError("BlueBoothService", "DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD" + connected + " " + qppSupported);

                    if (!connected || !qppSupported) {
                        // When the stored bean matches the current target, it retries every 5000
                        // ms until the link is usable, and while the adapter is off it only
                        // reschedules. Any other target gets a single attempt with no retry.
                        if (AppPrefs.getBlueToothBean(appContext) != null && AppPrefs.getBlueToothBean(appContext).getAddress().equals(bean.getAddress())) {


                            LogUtil.logError("BlueBoothService", "gggggggggggggggggggggggggggggggggg");
                            if (bluetoothAdapter.isEnabled()) {
                                // Closing first nulls gatt, so connect skips its reuse branch and
                                // opens a fresh connection on each attempt.
                                closeGatt();
                                initBluetooth();
                                connect(bean.getAddress());
                                LogUtil.logError("BlueBoothService", "");
                                handler.sendEmptyMessageDelayed(10, 5000);
                            } else {
                                LogUtil.logError("BlueBoothService", "hhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhhh");
                                handler.sendEmptyMessageDelayed(10, 5000);
                            }


                        } else {
                            initBluetooth();
                            connect(bean.getAddress());
                        }
                    }

                    break;
                case 9:
                    showToast((String) msg.obj);
                    break;
            }

            super.handleMessage(msg);
        }

    };

    /**
     * Reuses one centred Toast, so rapid messages replace the visible text instead of queueing new
     * toasts.
     */
    public void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * Static entry point for other classes: it packs the type and bean into an explicit intent.
     * startService delivers that intent to onStartCommand, creating the service first if needed.
     */
    public static void launch(Context c, int type, BlueToothBean bean) {
        Intent i = new Intent(c, BlueBoothService.class);
        i.putExtra("type", type);
        i.putExtra("bean", bean);// bean 实现了serializable 才可以传递
        c.startService(i);
    }


    /**
     * A null gatt makes this a no-op; otherwise the client is closed and the static field nulled,
     * so the next connect builds a new connection.
     */
    public void closeGatt() {
        if (gatt == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            gatt.close();
        }
        gatt = null;
    }

    /**
     * Returns false when the system BluetoothManager or adapter is missing, which makes
     * initBluetooth stop the service. The manager is fetched once and kept, while the adapter and
     * its address are refreshed on every call.
     */
    @TargetApi(18)
    private boolean initAdapter() {

        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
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

        adapterAddress = bluetoothAdapter.getAddress();

        return true;

    }

    /**
     * Returns false on a missing adapter or address, or an unknown device. If gatt still exists
     * and the address equals bean's, it reconnects that object; otherwise it opens a new
     * connection whose events arrive in gattCallback. True only means an attempt started, and the
     * outcome arrives later in onConnectionStateChange. bean must be non-null here.
     */
    public boolean connect(final String address) {
        LogUtil.logError("BlueBoothService", address);
        if (bluetoothAdapter == null) {
            LogUtil.logError("BlueBoothService", "BluetoothAdapter not initialized");
        }
        if (bluetoothAdapter == null || address == null) {
            LogUtil.logError("BlueBoothService", "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        // Previously connected device.  Try to reconnect.
        if (bean.getAddress() != null && address.equals(bean.getAddress())
                && gatt != null) {
            LogUtil.logError("BlueBoothService", "Trying to use an existing mBluetoothGatt for connection.");
            if (gatt.connect()) {
                return true;
            } else {
                return false;
            }
        }

        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            LogUtil.logError("BlueBoothService", "Device not found.  Unable to connect.");
            return false;
        }
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            gatt = device.connectGatt(this, false, gattCallback);
        }
        LogUtil.logError("BlueBoothService", "Trying to create a new connection. Gatt: " + gatt);
        return true;
    }

    /**
     * Only requests a disconnect: the object stays until closeGatt, and the resulting state change
     * reaches gattCallback.
     */
    public void disconnectGatt() {

        if (bluetoothAdapter == null || gatt == null) {
            LogUtil.logError("BlueBoothService", "BluetoothAdapter not initialized");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            gatt.disconnect();
        }
    }

    /**
     * Callbacks for the connection opened in connect; they update the shared flags, refresh
     * notification 3001 and post DeviceState events.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status,
                                            final int newState) {
            Log.e("BlueBoothService", "onConnectionStateChange : " + status + "  newState : " + newState);

            // Service discovery starts as soon as the link comes up. qppSupported is settled later
            // in onServicesDiscovered, so queued commands are still refused until then.
            if (newState == BluetoothProfile.STATE_CONNECTED) {

                BlueBoothService.gatt.discoverServices();
                connected = true;
                LogUtil.logError("BlueBoothService", " mConnected = true");
                Intent notificationIntent = new Intent(appContext, CarMessageActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, notificationIntent, 0);
                notification.contentIntent = pendingIntent;
                notificationManager.notify(3001, notification);

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {

                LogUtil.logError("BlueBoothService", " mConnected = false");
                // On disconnect all three link flags are cleared, listeners get DeviceState(false,
                // bean), and message 10 starts the reconnect loop at once.
                connected = false;
                qppSupported = false;
                keyExchanged = false;
                Intent notificationIntent = new Intent(appContext, CarMessageActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, notificationIntent, 0);
                notification.contentIntent = pendingIntent;
                notificationManager.notify(3001, notification);
                DeviceState deviceState = new DeviceState(false, bean);
                EventBus.getDefault().post(deviceState);

                handler.sendEmptyMessage(10);

            }
        }

        @Override
        public void onDescriptorWrite(
                BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            Log.w("BlueBoothService", "onDescriptorWrite");
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Incoming characteristic values go to BleGattHelper, the same helper that
            // registerDataListener gives its listener to.
            BleGattHelper.dispatchValue(gatt,characteristic);
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            // When the expected service and characteristic are present, the link becomes usable
            // and command 8 goes out after 1000 ms as the first exchange. A DeviceState carrying
            // the result is posted either way.
            if (BleGattHelper.checkConnected(BlueBoothService.gatt, serviceUuid, characteristicUuid)) {
                LogUtil.logError("BlueBoothService", "qpp_support");
                qppSupported = true;


                Intent notificationIntent = new Intent(appContext, CarMessageActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, notificationIntent, 0);
                notification.contentIntent = pendingIntent;
                notificationManager.notify(3001, notification);
                pendingCommand = 8;
                handler.postDelayed(commandRunnable, 1000);

            } else {
                qppSupported = false;
                LogUtil.logError("BlueBoothService", "qpp_not_support");


            }
            DeviceState deviceState = new DeviceState(qppSupported, bean);
            EventBus.getDefault().post(deviceState);

        }
    };


    /**
     * Single slot read by commandRunnable when it runs: whichever value is set last before the
     * delay expires decides what is sent.
     */
    private int pendingCommand = 0;

    Runnable commandRunnable = new Runnable() {

        @Override
        public void run() {
            sendCommand();
            LogUtil.logError("BlueBoothService", "");
        }
    };

    private void registerDataListener() {
        BleGattHelper.setListener(new GattDataListener() {

            @Override
            public void onData(BluetoothGatt gatt, String characteristicUuid, byte[] message) {

                // A packet header starts a new packet: reset the buffer and read its length and type
                if (ByteUtil.isPacketHeader(message)) {
                    receivedBytes.clear();
                    // The payload length plus the 10 bytes ahead of the payload. For example, a
                    // data length of 8 gives 18, which matches the key case reading indices 10 to
                    // 17.
                    expectedLength = ByteUtil.getDataLength(message) + 10;
                    packetType = ByteUtil.getType(message);
                }

                Log.e("", HexUtil.bytesToHex(message));
                Log.e("", ByteUtil.toRawString(message));


                // packetType stays 0 until the first header, so chunks arriving before any header
                // are dropped.
                if (packetType != 0) {
                    Log.e("", HexUtil.bytesToHex(message));
                    Log.e("", ByteUtil.toRawString(message));
                    for (int i = 0; i < message.length; i++) {
                        receivedBytes.add(message[i]);
                    }

                    // Dispatch happens only on an exact match. The buffer is not cleared
                    // afterwards, so further non-header chunks push the size past expectedLength
                    // and are ignored until the next header resets it.
                    if (receivedBytes.size() == expectedLength) {
                        LogUtil.logError("BlueBoothService", "获取数据已经成功，执行下一步操作");

                        switch (packetType) {
                            case 0x03:
                                // Each case first checks the buffer is long enough for the indices
                                // it reads, so a short packet is skipped instead of throwing.
                                if (receivedBytes.size() <= 10) {
                                    break;
                                }
                                if (receivedBytes.get(10) == 0x01) {
                                    EventBus.getDefault().post(new CountBox(8));
                                } else {
                                    EventBus.getDefault().post(new CountBox(7));
                                }
                                break;

                            case 0x04:
                                if (receivedBytes.size() <= 32) {
                                    break;
                                }
                                // Indices 30 to 32 are tested in priority order: carclock 1 wins,
                                // then trunk 1, then engine 1. All three 0 gives CountBox(9), and
                                // any other mix gives 5; for example 0, 2, 0 falls through to
                                // CountBox(5).
                                byte carclock = receivedBytes.get(30);
                                byte trunk = receivedBytes.get(31);
                                byte engine = receivedBytes.get(32);
                                if (carclock == 1) {
                                    EventBus.getDefault().post(new CountBox(11));
                                } else {
                                    if (trunk == 1) {
                                        EventBus.getDefault().post(new CountBox(4));
                                    } else {
                                        if (engine == 1) {
                                            EventBus.getDefault().post(new CountBox(3));
                                        } else {
                                            if (carclock == 0 && trunk == 0 && engine == 0) {
                                                EventBus.getDefault().post(new CountBox(9));
                                            } else {
                                                EventBus.getDefault().post(new CountBox(5));
                                            }
                                        }
                                    }
                                }
                                break;

                            //得到key
                            case 0x05:
                                if (receivedBytes.size() < 18) {
                                    break;
                                }
                                // Bytes 10 to 17 are decrypted with CryptoUtil.DEFAULT_KEY and
                                // their hex is appended to sessionKey. Command 5 must therefore
                                // have set the first half before this reply arrives.
                                byte[] bytes = new byte[8];
                                for (int i = 0; i < bytes.length; i++) {
                                    bytes[i] = receivedBytes.get(i + 10);
                                }
                                byte[] iv = CryptoUtil.DEFAULT_KEY;
                                byte[] decrypt = CryptoUtil.decrypt(iv, bytes);
                                String after = HexUtil.bytesToHex(decrypt);
                                sessionKey += HexUtil.bytesToHex(CryptoUtil.decrypt(iv, bytes));
                                LogUtil.logError("BlueBoothService", "得到的数据为 " + HexUtil.bytesToHex(bytes));
                                keyExchanged = true;
                                // With handshakePending set, the key reply goes straight on to
                                // command 7; otherwise listeners get CountBox(10).
                                if (handshakePending) {
                                    pendingCommand = 7;
                                    handler.postDelayed(commandRunnable, 100);

                                } else {
                                    EventBus.getDefault().post(new CountBox(10));
                                }
                                break;

                            case 0x06:
                                LogUtil.logError("BlueBoothService", "");
                                String messages = HexUtil.bytesToHex(message);

                                if (receivedBytes.size() <= 10) {
                                    break;
                                }
                                byte str = receivedBytes.get(10);

                                if (str == 0x01) {
                                    EventBus.getDefault().post(new CountBox(1));
                                } else {

                                    EventBus.getDefault().post(new CountBox(-1));
                                }


                                break;

                            case 0x07:
                                LogUtil.logError("BlueBoothService", "");

                                String message7 = HexUtil.bytesToHex(message);

                                if (receivedBytes.size() <= 10) {
                                    break;
                                }
                                byte str7 = receivedBytes.get(10);

                                if (str7 == 0x01) {
                                    // The toast travels as handler message 9 so it shows on the
                                    // handler's thread; then CountBox(2) or CountBox(6) reports
                                    // the result to listeners.
                                    Message message1 = new Message();
                                    message1.what = 9;
                                    message1.obj = getString(R.string.close_car);
                                    handler.sendMessage(message1);


                                    EventBus.getDefault().post(new CountBox(2));
                                } else {


                                    Message message1 = new Message();
                                    message1.what = 9;
                                    message1.obj = getString(R.string.open_car);
                                    handler.sendMessage(message1);

                                    EventBus.getDefault().post(new CountBox(6));


                                }

                                break;


                            case 0x08:
                                if (receivedBytes.size() <= 10) {
                                    break;
                                }
                                LogUtil.logError("BlueBoothService", "清理设备的异常" + receivedBytes.get(10));
                                // This packet's result is only logged; no event is posted.
                                if (receivedBytes.get(10) == 0x01) {

                                    LogUtil.logError("BlueBoothService", "清理设备的异常成功");
                                } else {

                                    LogUtil.logError("BlueBoothService", "");

                                }


                                break;

                            case 0x09:
                                LogUtil.logError("BlueBoothService", "提交地址信息");
                                // Answers with command 9 and the formatted adapter address, but
                                // only when a device is stored in AppPrefs.
                                if (AppPrefs.getBlueToothBean(appContext) != null) {
                                    pendingCommand = 9;
                                    handler.postDelayed(commandRunnable, 100);
                                }
                                break;
                        }
                    }
                }
            }
        });
    }


    /**
     * Converts the hex string for pendingCommand to bytes and writes it; a false result from
     * BleGattHelper.writeData posts CountBox(12).
     */
    private void sendCommand() {
        boolean result = BleGattHelper.writeData(gatt, HexUtil.hexToBytes(buildCommand(pendingCommand)));
        if (!result) {
            Log.e("BlueBoothService", "send data failed");
            EventBus.getDefault().post(new CountBox(12));
        }
    }

    private void removeCallbacks(Handler handler, Runnable runnable) {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Strips colons and prefixes four zeros; for example AA:BB:CC:DD:EE:FF becomes
     * 0000AABBCCDDEEFF.
     */
    private String formatAddress(String address) {
        return "0000" + address.replace(":", "").trim();
    }

    /**
     * Maps a command number to a hex message from ByteUtil.buildMessage. Unknown numbers, and 6 or
     * 7 before keyExchanged, yield an empty string.
     */
    private String buildCommand(int type) {
        String command = "";


        switch (type) {
            case 3:
                command = ByteUtil.buildMessage("1002", formatAddress(adapterAddress)+bean.getMsg());

                break;

            case 4:
                command = ByteUtil.buildMessage("2101", "");

                break;

            case 5:
                // Command 5 sends fresh random bytes through ByteUtil.encryptBytes and keeps their
                // hex as the first half of sessionKey, which the type 5 reply then extends.
                byte[] key = ByteUtil.generateRandomBytes();
                LogUtil.logError("BlueBoothService", "我发送的随机码，未加密前"+key.toString());
                String sendOutRequest = ByteUtil.encryptBytes(key);
                LogUtil.logError("BlueBoothService", "我发送的随机码，加密后"+sendOutRequest);
                sessionKey = HexUtil.bytesToHex(key);
                command = ByteUtil.buildMessage("1001", sendOutRequest);
                break;

            case 6:
                if (keyExchanged) {
                    LogUtil.logError("BlueBoothService", "打开开关的指令 加密前" + formatAddress(adapterAddress));
                    // Commands 6 and 7 both encrypt the formatted adapter address with sessionKey
                    // and differ only in the message code.
                    String encryptedPassword = ByteUtil.encrypt(sessionKey, formatAddress(adapterAddress));
                    LogUtil.logError("BlueBoothService", "打开开关的指令 加密后" + encryptedPassword);
                    command = ByteUtil.buildMessage("2103", encryptedPassword);
                    break;
                }
                command = "";
                break;
            case 7:
                if (keyExchanged) {
                    LogUtil.logError("BlueBoothService", "关闭开关的指令 加密前" + formatAddress(adapterAddress));
                    String encryptedPassword7 = ByteUtil.encrypt(sessionKey, formatAddress(adapterAddress));
                    LogUtil.logError("BlueBoothService", "关闭开关的指令 加密后" + encryptedPassword7);
                    command = ByteUtil.buildMessage("2104", encryptedPassword7);
                }

                break;

            case 8:
                command = ByteUtil.buildMessage("2102", "");
                break;
            case 9:
                command = ByteUtil.buildMessage("2003", formatAddress(adapterAddress));
                break;
        }
        LogUtil.logError("BlueBoothService", "message is " + command);
        return command;
    }

}
