/*
 * Scans codes with a continuous camera decoder and sends the first accepted text to
 * OrderApi.signInByCode. Each decode is posted to a main-thread handler as message 11. The
 * scanEnabled flag lets only one code through at a time: it is cleared when a code is accepted,
 * and set again only on a network error or when the user dismisses the failure dialog. After a
 * successful sign-in in Bluetooth mode, handler message 1 calls BlueBoothService.launch every 3
 * seconds while destroyed2 is false. The screen closes when a CountBox event arrives on EventBus,
 * and each accepted scan also beeps and vibrates.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.prefs.AppPrefs;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beizi.fusion.R;
import com.rendatro.ui.component.TitleBar;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.OrderBean;
import com.qx.coach.config.AppConfig;
import com.qx.coach.dialog.AlertMessageDialog;
import com.qx.coach.event.CountBox;
import com.qx.coach.event.OrderState;
import com.qx.coach.event.SignInSuccessEvent;
import com.qx.coach.net.api.OrderApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.service.BlueBoothService;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.utils.SessionHelper;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.List;

/**
 * 扫码页面
 */
public class CaptureActivity extends BaseActivity implements CompoundBarcodeView.TorchListener, View.OnClickListener {
    private CompoundBarcodeView barcodeView;
    /**
     * True while a decoded code may be accepted; message 11 clears it, and only onError or the
     * failure dialog's button sets it back.
     */
    private boolean scanEnabled = true;
    private Context context;
    /**
     * Stops the message-1 loop when true; it starts true, is cleared when a launch loop begins,
     * and is set again in onDestroy.
     */
    private boolean destroyed2 = true;
    private TitleBar titleBar;
    private AlertMessageDialog resultDialog;
    private LinearLayout actionLayout;
    private TextView helpView;
    private TextView signButton;
    /**
     * Called for each decoded frame; it forwards non-null text to the handler as message 11, so
     * verification and UI work run on the main thread.
     */
    private BarcodeCallback decodeCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            if (result.getText() == null) {
                return;
            }
            Message msg = new Message();
            msg.what = 11;
            msg.obj = result.getText();
            handler.sendMessage(msg);
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {

        }
    };
    /**
     * Set by initFeedback; when false, playFeedback skips the beep.
     */
    private boolean soundEnabled;
    private boolean vibrateEnabled;
    /**
     * Stays null if the beep resource fails to load, which makes playFeedback skip the sound.
     */
    private MediaPlayer beepPlayer;
    /**
     * Main-thread handler with two messages: 1 repeats a launch call every 3000 ms, and 11 carries
     * the scanned text to verification.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (destroyed2) {
                        break;
                    }
                    LogUtil.logError("CaptureActivity","我要点火");
                    // Resets the service's static handshakePending flag before each repeated
                    // launch call.
                    BlueBoothService.handshakePending = false;
                    BlueBoothService.launch(context, 4, null);
                    // Reschedules itself, so the call repeats until destroyed2 is true; for
                    // example, a 10 second wait gives calls at 0, 3, 6 and 9 seconds. A message
                    // already queued is not removed; it simply breaks on arrival.
                    handler.sendEmptyMessageDelayed(1, 3000);
                    break;
                case 11:
                    if (scanEnabled) {
                        // Cleared first, so later frames of the same code that are already queued
                        // as message 11 are dropped.
                        scanEnabled = false;
                        barcodeView.pause();
                        playFeedback();
                        verifyCode((String) msg.obj);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sound is on only when the ringer is in normal mode, so silent and vibrate modes turn the
     * beep off. Vibration is enabled in every case.
     */
    private void initFeedback() {
        soundEnabled = true;
        if (((AudioManager) getSystemService(AUDIO_SERVICE)).getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            soundEnabled = false;
        }
        prepareBeep();
        vibrateEnabled = true;
    }

    /**
     * Builds the beep player once from the raw resource, on the music stream at volume 0.1. On an
     * IO, argument or state error the player is dropped to null.
     */
    private void prepareBeep() {
        if (soundEnabled && beepPlayer == null) {
            // Makes the hardware volume keys control the same music stream that the beep plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(completionListener);
            AssetFileDescriptor file =
                    getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                // The asset descriptor is closed as soon as the data source has been handed to the
                // player.
                file.close();
                final float volume = (float) 0.1; // 这里根据设置音量大小，其值应该在0.0f~1.0f之间
                beepPlayer.setVolume(volume, volume);
                beepPlayer.prepare();
            } catch (IOException | IllegalArgumentException | IllegalStateException e) {
                beepPlayer = null;
            }
        }
    }

    /**
     * Rewinds to the start after each play, so the next start() plays the whole beep again.
     */
    private final MediaPlayer.OnCompletionListener completionListener =
            new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.seekTo(0);
                }
            };

    /**
     * Gives one beep (if sound is enabled and loaded) and a 200 ms vibration for each accepted
     * scan.
     */
    private void playFeedback() {
        if (soundEnabled && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrateEnabled) {
            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            v.vibrate(200);
        }
    }

    /**
     * Sends the scanned text to the sign-in API behind a progress dialog. Codes 0 and -1505 both
     * show the success dialog, but only 0 posts OrderState(2, 0) and SignInSuccessEvent. Any other
     * code shows the server message instead. If ensureSession returns false, no dialog appears and
     * scanning stays paused.
     */
    private void verifyCode(String data) {
        showCancelableProgressDialog(getString(R.string.loading), false, false);
        OrderApi.signInByCode(context, data, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (SessionHelper.ensureSession(context, response)) {
                    if (response.getCode() == 0 || response.getCode() == -1505) {
                        if (response.getCode() == 0) {
                            EventBus.getDefault().post(new OrderState(2, 0));
                            EventBus.getDefault().post(new SignInSuccessEvent());
                        }
                        showResultDialog(true, "");
                    } else {
                        showResultDialog(false, response.getMsg());
                    }
                }
                // Runs after every success branch, including when ensureSession rejects the
                // response.
                dismissLoadingDialog();
            }

            @Override
            public void onError() {
                // On a failed request, the scanner is resumed and accepts codes again, with no
                // dialog shown.
                dismissLoadingDialog();
                barcodeView.resume();
                scanEnabled = true;
            }
        });

    }

    @Override
    public void onTorchOn() {

    }

    @Override
    public void onTorchOff() {

    }

    /**
     * Builds the dialog once and reuses it, so each call replaces the listener, title and left
     * button text. When ifi is true, the left button either starts the launch loop (Bluetooth
     * mode) or closes the screen. When it is false, the title is the error text and the left
     * button resumes scanning.
     */
    private void showResultDialog(boolean ifi, String error) {
        if (resultDialog == null) {
            resultDialog = new AlertMessageDialog(context);
            resultDialog.setButtonTexts(getString(com.hyphenate.easeui.R.string.cancel), "");
            resultDialog.hideRightButton();

        }
        if (ifi) {
            resultDialog.setListener(new AlertMessageDialog.AlertMessageListener() {
                @Override
                public void onLeftClick(View view) {
                    if (AppPrefs.isBluetooth(context)) {//执行点火
                        // Clearing destroyed2 lets message 1 keep rescheduling itself until
                        // onDestroy sets it again.
                        destroyed2 = false;
                        showProgressDialog(getString(R.string.car_connecting), false);
                        handler.sendEmptyMessage(1);
                    } else {
                        finish();
                    }
                }

                @Override
                public void onRightClick(View view) {

                }
            });
            resultDialog.setTitle(getString(R.string.scan_result_dialog_title), "");
            resultDialog.setButtonTexts(getString(com.hyphenate.easeui.R.string.ok), "");
        } else {
            resultDialog.setListener(new AlertMessageDialog.AlertMessageListener() {
                @Override
                public void onLeftClick(View view) {
                    barcodeView.resume();
                    scanEnabled = true;
                    LogUtil.logError("CaptureActivity","1");
                }

                @Override
                public void onRightClick(View view) {
                    LogUtil.logError("CaptureActivity","2");
                }
            });
            resultDialog.setTitle(error, "");
            resultDialog.setButtonTexts(getString(R.string.scan_result_button), "");
        }
        resultDialog.show();
    }

    /**
     * The help view opens a web page under AppConfig.webBaseUrl. The sign button opens
     * VerificationCodeSignInActivity with the order's sid and rltId.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.help_view:
                String url = String.format("%sgoHelp.wp?c=helpSign", AppConfig.webBaseUrl);
                WebActivity.startWithUrl(context, url, getString(R.string.scan_result_title));
                break;
            case R.id.sign_button:
                // Expects the launching intent to carry an OrderBean under the key "OrderBean".
                OrderBean orderBean = (OrderBean) getIntent().getSerializableExtra("OrderBean");
                VerificationCodeSignInActivity.start(this, orderBean.getSid(), orderBean.getRltId());
                break;
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Registered here and unregistered in onDestroy, so CountBox events reach
        // onEventMainThread only while the activity exists.
        EventBus.getDefault().register(this);
        context = this;
        setContentView(R.layout.activity_capture);
        titleBar = (TitleBar) findViewById(com.beizi.ad.R.id.title_bar);
        titleBar.setActivity(this);
        findViewById(R.id.capture_flash_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the launch loop only when Bluetooth mode is on and the service reports a
                // connection; otherwise the tap does nothing.
                if (AppPrefs.isBluetooth(context) && BlueBoothService.connected) {
                    destroyed2 = false;
                    showProgressDialog(getString(R.string.car_connecting), false);
                    handler.sendEmptyMessage(1);
                }
            }
        });
        barcodeView = (CompoundBarcodeView) findViewById(R.id.barcode_view);
        // Decodes frames continuously; scanEnabled, not the view, limits how many results are
        // acted on.
        barcodeView.decodeContinuous(decodeCallback);
        initFeedback();
        actionLayout = (LinearLayout) findViewById(R.id.action_layout);
        Bundle extras = getIntent().getExtras();
        // Reads from getExtras(), so the intent must carry extras. If the isTopClick key is absent
        // it reads false and the action row is shown.
        boolean isTopClick = extras.getBoolean("isTopClick");
        if (isTopClick) {
            actionLayout.setVisibility(View.GONE);
        } else {
            actionLayout.setVisibility(View.VISIBLE);
        }
        helpView = (TextView) findViewById(R.id.help_view);
        signButton = (TextView) findViewById(R.id.sign_button);
        helpView.setOnClickListener(this);
        signButton.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Setting the flag ends the message-1 loop the next time that message is handled.
        destroyed2 = true;
        super.onDestroy();
    }

    /**
     * Handles CountBox counts from the bus. Counts -1, 1, 3, 4, 5 and 11 dismiss the dialog, toast
     * a result and close the screen. Counts 9 and 10 issue another launch and keep it open. Any
     * other count closes it without a toast.
     */
    public void onEventMainThread(CountBox countBox) {
        int count = countBox.getCount();
        switch (count) {
            case -1:
                dismissLoadingDialog();
                showToast(getString(R.string.car_operate_failed));
                finish();
                break;
            case 3:
                dismissLoadingDialog();
                finish();
                showToast(getString(R.string.car_engine_on));
                break;
            case 1:
                dismissLoadingDialog();
                finish();
                showToast(getString(R.string.car_operate_success));
                break;
            case 4:
                dismissLoadingDialog();
                finish();
                showToast(getString(R.string.car_trunk_open));
                break;
            case 5:
                dismissLoadingDialog();
                finish();
                showToast(getString(R.string.car_status_abnormal));
                break;
            case 9:
                // Chooses the launch code from the service's keyExchanged flag: 6 when it is set,
                // 5 otherwise.
                if (BlueBoothService.keyExchanged) {
                    BlueBoothService.launch(context, 6, null);
                } else {
                    BlueBoothService.launch(context, 5, null);
                }
                break;
            case 10:
                BlueBoothService.launch(context, 6, null);
                break;
            case 11:
                showToast(getString(R.string.car_door_unlocked));
                dismissLoadingDialog();
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets the key first; only keys it does not consume go to the default
        // handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the camera whenever the activity leaves the foreground.
        barcodeView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the camera on every resume, independent of scanEnabled.
        barcodeView.resume();
    }


}
