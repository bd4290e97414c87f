/*
 * Lets the user pick a speech voice (male 0, female 1) and a speaking speed, preview them, and
 * save them. onCreate registers for EventBus events and requests storage permission, and granting
 * it prepares TtsPlayer. It then creates the player and calls initViews, which restores the saved
 * speed and voice from AppPrefs. The fields playing and settingChanged drive the play button:
 * after a change it speaks a fresh sample sentence, otherwise it toggles between pause and resume.
 * TtsPlayStartEvent closes the loading dialog, TtsPlayEndEvent resets the state, and the save
 * action stores values locally only after the server accepts them.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.prefs.AppPrefs;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.beizi.fusion.R;
import com.rendatro.ui.component.TitleBar;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.event.TtsPlayEndEvent;
import com.qx.coach.event.TtsPlayStartEvent;
import com.qx.coach.net.api.VoiceApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.tts.TtsPlayer;
import com.qx.coach.utils.LogUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SetTtsSettingActivity extends BaseActivity {

    private TitleBar titleBar;

    private Button playButton;

    private SeekBar speedSeekBar;

    private ImageView femaleSelected;

    private ImageView maleSelected;

    private ImageView femaleOption;

    private ImageView maleOption;

    private TtsPlayer ttsPlayer;

    /**
     * Defaults until initViews copies the saved speed; voiceType is 0 for male and 1 for female,
     * the same values the option handlers pass to ttsPlayer.
     */
    private int speed = 5;
    private int voiceType = 0;

    /**
     * The two boxes for each voice always change together: a voice tap checks both of its boxes
     * and clears both of the other voice's.
     */
    private CheckBox femaleCheckFirst;
    private CheckBox maleCheckFirst;
    private CheckBox femaleCheckSecond;
    private CheckBox maleCheckSecond;

    /**
     * playing is the button's view of whether the sample is speaking; settingChanged means the
     * next play must start a fresh speak instead of resuming.
     */
    private boolean playing;
    private boolean settingChanged;

    private Context context;

    public static void start(Context context) {
        Intent intent = new Intent(context, SetTtsSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Local settings are written only after the server accepts them, so a failed request leaves
     * the old voice and speed stored; the screen closes only on success.
     */
    private void saveSettings() {
        showCancelableProgressDialog(getString(R.string.loading), false, false);
        LoginBean loginBean = AppPrefs.getLogin(context);
        VoiceApi.saveTtsSetting(context, String.valueOf(speed), voiceType, loginBean, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    showToast(getString(R.string.setting_success));
                    AppPrefs.setVoiceType(context, voiceType);
                    AppPrefs.setVoiceSpeed(context, speed);
                    finish();
                } else {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onError() {
                dismissLoadingDialog();
                showToast(getString(R.string.network_or_server_exception));
            }
        });
    }

    private void initViews() {
        titleBar = findViewById(com.beizi.ad.R.id.title_bar);
        playButton = findViewById(R.id.btn_play);
        speedSeekBar = findViewById(R.id.seekbar_speed);
        femaleSelected = findViewById(R.id.iv_female_selected);
        maleSelected = findViewById(R.id.iv_male_selected);
        femaleOption = findViewById(R.id.iv_female);
        maleOption = findViewById(R.id.iv_male);
        femaleCheckFirst = findViewById(R.id.cb_female_first);
        maleCheckFirst = findViewById(R.id.cb_male_first);
        femaleCheckSecond = findViewById(R.id.cb_female_second);
        maleCheckSecond = findViewById(R.id.cb_male_second);
        titleBar.setRightText(getString(com.hyphenate.easeui.R.string.save));
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back leaves without saving; the right text, set to the save label above,
                // triggers saveSettings.
                switch (view.getId()) {
                    case R.id.leftImage:
                        finish();
                        break;
                    case R.id.rightText:
                        saveSettings();
                        break;
                }
            }
        });
        femaleOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                femaleSelected.setVisibility(View.VISIBLE);
                maleSelected.setVisibility(View.INVISIBLE);
                femaleCheckFirst.setChecked(true);
                femaleCheckSecond.setChecked(true);
                maleCheckFirst.setChecked(false);
                maleCheckSecond.setChecked(false);
                // Stops playback and marks the setting changed, so the next play tap speaks again
                // with the new voice instead of resuming the old one.
                ttsPlayer.stop();
                ttsPlayer.setSpeaker(1);
                settingChanged = true;
                playing = false;
                voiceType = 1;
            }
        });
        maleOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                maleSelected.setVisibility(View.VISIBLE);
                femaleSelected.setVisibility(View.INVISIBLE);
                femaleCheckFirst.setChecked(false);
                femaleCheckSecond.setChecked(false);
                maleCheckFirst.setChecked(true);
                maleCheckSecond.setChecked(true);
                ttsPlayer.stop();
                ttsPlayer.setSpeaker(0);
                settingChanged = true;
                playing = false;
                voiceType = 0;
            }
        });
        // The player gets its speed before performClick so the restored voice is applied through
        // the same handler as a user tap; that handler also sets voiceType and the check boxes.
        ttsPlayer.setSpeed(AppPrefs.getVoiceSpeed(context));
        if (AppPrefs.getVoiceType(context) == 0) {
            maleOption.performClick();
        } else {
            femaleOption.performClick();
        }
        // The seek bar position is used directly as the speed value, so its range sets the allowed
        // speeds; progress 5 is saved as "5".
        speedSeekBar.setProgress(AppPrefs.getVoiceSpeed(context));
        speed = AppPrefs.getVoiceSpeed(context);
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Applied only when the drag ends, not on every progress tick, so the player is
                // stopped and reconfigured once per adjustment.
                ttsPlayer.stop();
                ttsPlayer.setSpeed(seekBar.getProgress());
                settingChanged = true;
                playing = false;
                speed = seekBar.getProgress();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: after a change, the first tap speaks the sample and shows a loading
                // dialog until TtsPlayStartEvent; a second tap pauses; a third resumes because
                // settingChanged is now false; when playback ends, TtsPlayEndEvent sets
                // settingChanged again so the next tap starts over.
                if (!playing) {
                    if(settingChanged) {
                        LoginBean loginBean = AppPrefs.getLogin(context);
                        String name = loginBean.getFullName();
                        // The sample sentence places the logged-in user's full name between two
                        // string resources.
                        String whole = getString(R.string.test_sentence_pre) + name + getString(R.string.test_sentence_suf);
                        ttsPlayer.speak(whole);
                        showCancelableProgressDialog(getString(R.string.loading), false, false);
                        settingChanged = false;
                    } else {
                        ttsPlayer.resume();
                    }
                    playing = true;
                } else {
                    ttsPlayer.pause();
                    playing = false;
                }
            }
        });
    }

    // 动态申请存储权限
    private void requestPermissions(){
        // On grant the player is prepared with this activity; on denial a dialog says that storage
        // permission must be enabled for this page to work.
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        TtsPlayer.prepareAssets(SetTtsSettingActivity.this);
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                showPermissionDialog("您要为本应用打开【存储】权限，才能正常使用此页面功能");
            }
        })
                .start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Registered before the player exists so no start or end event is missed; the permission
        // request below does not wait for its result before the player is created.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_set_tts_setting);
        LogUtil.logDebug("SetTtsSettingActivity", "1");
        requestPermissions();
        ttsPlayer = new TtsPlayer(this);
        LogUtil.logDebug("SetTtsSettingActivity", "2");
        initViews();
        // Set again after initViews because the restoring performClick already changed them;
        // settingChanged true makes the first play tap speak.
        playing = false;
        settingChanged = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events reaching a destroyed activity, and stopping the player keeps
        // speech from continuing after the screen closes.
        EventBus.getDefault().unregister(this);
        ttsPlayer.stop();
    }

    /**
     * EventBus calls onEventMainThread on the main thread, so these fields change on the same
     * thread as the click handlers.
     */
    public void onEventMainThread(TtsPlayEndEvent event) {
        settingChanged = true;
        playing = false;
        LogUtil.logDebug("SetTtsSettingActivity", "end");
    }

    public void onEventMainThread(TtsPlayStartEvent event) {
        // Playback has begun, so the loading dialog shown by the play tap is closed.
        dismissLoadingDialog();
        LogUtil.logDebug("SetTtsSettingActivity", "start");
        dismissLoadingDialog();
    }

}
