/*
 * Speaks text through Baidu's speech synthesizer in mixed online and offline mode and posts
 * playback start and end events on the EventBus. prepareAssets must run before the constructor,
 * because it sets the shared cacheDir and copies the model files that init loads from there. speak
 * cuts the text into segments, and the listener callbacks tell the last segment from the others by
 * its utterance id. Voice and speed settings are read from AppPrefs by applyParams.
 */
package com.qx.coach.tts;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.qx.coach.R;

import com.qx.coach.utils.prefs.AppPrefs;

import com.qx.coach.event.TtsPlayEndEvent;
import com.qx.coach.event.TtsPlayStartEvent;

import de.greenrobot.event.EventBus;

public class TtsPlayer implements SpeechSynthesizerListener {

    private SpeechSynthesizer synthesizer;

    /**
     * Static, and set only by prepareAssets; before that call it is null, and the model paths
     * built in init would begin with "null".
     */
    private static String cacheDir;
    private Context context;


    public TtsPlayer(Context context) {
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        synthesizer = SpeechSynthesizer.getInstance();
        synthesizer.setContext(context);

        // The listener is registered before initTts, so callbacks from the synthesizer reach this
        // object.
        synthesizer.setSpeechSynthesizerListener(this);
        // 文本模型文件路径 (离线引擎使用)
        synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, cacheDir + "/bd_etts_text.dat");

        // 声学模型文件路径 (离线引擎使用)
        synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, cacheDir + "/bd_etts_speech_female.dat");

        synthesizer.setAppId("");

        synthesizer.setApiKey("", "");

        synthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0"); // 设置发声的人声音

        // 设置在线和离线二者的合成策略
        synthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);

        // The outcome of authentication is only logged; initialization continues with initTts even
        // when it fails.
        AuthInfo authInfo = synthesizer.auth(TtsMode.MIX);

        if (authInfo.isSuccess()) {
            Log.e("TtsManage", "auth success");
        } else {
            String errorMsg = authInfo.getTtsError().getDetailMessage();
            Log.e("TtsManage", "auth failed errorMsg=" + errorMsg);
        }

        synthesizer.initTts(TtsMode.MIX);

        // The English models are loaded in addition to the Chinese ones set above, and the result
        // code is only logged.
        int result = synthesizer.loadEnglishModel(cacheDir + "/bd_etts_text_en.dat",
                          cacheDir + "/bd_etts_speech_female_en.dat");

        Log.e("TtsManage", "loadEnglishModel result=" + result);

        // Runs last, so the saved speaker replaces the speaker "0" set earlier in init.
        applyParams();
    }

    public static void prepareAssets(Context context) {

        // The directory is chosen once per process and reused by later calls.
        if (cacheDir == null) {
            cacheDir = Environment.getExternalStorageDirectory().toString() + "/coachTTS";
        }

        AssetCopier.ensureDir(cacheDir);

        AssetCopier.copyAsset(context, false,
            "bd_etts_speech_female.dat", cacheDir + "/bd_etts_speech_female.dat");


        AssetCopier.copyAsset(context, false,
            "bd_etts_speech_male.dat", cacheDir + "/bd_etts_speech_male.dat");

        AssetCopier.copyAsset(context, false,
            "bd_etts_text.dat", cacheDir + "/bd_etts_text.dat");


        AssetCopier.copyAsset(context, false,
            "english/bd_etts_speech_female_en.dat", cacheDir + "/bd_etts_speech_female_en.dat");

        AssetCopier.copyAsset(context, false,
            "english/bd_etts_speech_male_en.dat", cacheDir + "/bd_etts_speech_male_en.dat");

            AssetCopier.copyAsset(context, false,
                    "english/bd_etts_text_en.dat", cacheDir + "/bd_etts_text_en.dat");

    }

    private void speakSegment(String text, String utteranceId) {
        // A negative result is only logged, and speak still queues the remaining segments.
        int result = synthesizer.speak(text, utteranceId);
        if (result < 0) {
            Log.e("TtsManage", "error,please look up error code in doc or URL:http://yuyin.baidu.com/docs/tts/122 ");
        }
    }

    public void pause() {
        synthesizer.pause();
    }


    public void resume() {
        synthesizer.resume();
    }

    public void applyParams() {

        // Speaker and speed come from AppPrefs; volume and audio encoding are fixed values.
        int speaker = AppPrefs.getVoiceType(context);
        synthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, String.valueOf(speaker));
        synthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
        int speed = AppPrefs.getVoiceSpeed(context);
        synthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, String.valueOf(speed));
        synthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, String.valueOf(AppPrefs.getVoiceSpeed(context)));
        synthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_ENCODE, SpeechSynthesizer.AUDIO_ENCODE_AMR);
        synthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_RATE, SpeechSynthesizer.AUDIO_BITRATE_AMR_15K85);
    }



    /**
     * The value is not written to AppPrefs, so the next applyParams call restores the saved speed.
     */
    public void setSpeed(int speed) {
        synthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, String.valueOf(speed));
    }

    public void setSpeaker(int speaker) {
        // Like setSpeed, this is not saved, and applyParams replaces it with the speaker from
        // AppPrefs.
        synthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, String.valueOf(speaker));
    }

    public void speak(String text) {
        // split treats the resource as a regular expression and drops trailing empty pieces. Three
        // sentences joined by it become segments with ids "0", "0" and "-1", and text without it
        // becomes a single segment with id "-1".
        String batch = context.getString(R.string.batch);
        String[] tokens = text.split(batch);

        // 最后一段以 "-1" 标记，播报结束时据此发送结束事件
        for (int i = 0; i < tokens.length; i++) {
            String token;
            String s;
            if (i == tokens.length - 1) {
                token = tokens[i];
                s = "-1";
            }else {
                token = tokens[i];
                s = "0";
            }
            speakSegment(token, s);
        }
    }

    public void stop() {
        synthesizer.stop();
    }

    @Override
    public void onSynthesizeStart(String s) {
        Log.e("TtsManage", "onSynthesizeStart" + s);
    }

    @Override
    public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {
    }

    @Override
    public void onSynthesizeFinish(String s) {
        Log.e("TtsManage", "onSynthesizeFinish" + s);
    }

    @Override
    public void onSpeechStart(String s) {
        Log.e("TtsManage", "onSpeechStart" + s);
        // Posted when each segment starts, not only the first.
        TtsPlayStartEvent event = new TtsPlayStartEvent();
        EventBus.getDefault().post(event);
    }

    @Override
    public void onSpeechProgressChanged(String s, int i) {
        Log.e("TtsManage", "onSpeechProgressChanged s is " + s + "" + i);
    }

    @Override
    public void onSpeechFinish(String s) {
        Log.e("TtsManage", "onSpeechFinish" + s);

        // Only the last segment posts the end event; after any other segment this callback waits
        // two seconds before returning.
        if (s.equals("-1")) {
            TtsPlayEndEvent event = new TtsPlayEndEvent();
            EventBus.getDefault().post(event);
        } else {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(String s, SpeechError speechError) {
        Log.e("TtsManage", "onError" + s + " " + (speechError != null ? speechError.getDetailMessage() : ""));
        // The end event is also posted when the last segment fails, while errors on earlier
        // segments are only logged.
        if ("-1".equals(s)) {
            TtsPlayEndEvent event = new TtsPlayEndEvent();
            EventBus.getDefault().post(event);
        }
    }


}
