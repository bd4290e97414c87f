/*
 * Stand-in for Baidu TTS's SpeechSynthesizer (vendor jar, not served here; the speech engine is not rebuilt):
 * speaks nothing, but for each speak tells the listener, on the main thread, that synthesis and speech
 * started and finished, so the voice flows go on. The licence check always refuses.
 */
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.tts.auth.AuthInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String PARAM_SPEAKER = "spd_speaker";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_DEFAULT = "DEFAULT";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_PITCH = "pit";
    public static final String PARAM_AUDIO_ENCODE = "aue";
    public static final String AUDIO_ENCODE_AMR = "1";
    public static final String PARAM_AUDIO_RATE = "rate";
    public static final String AUDIO_BITRATE_AMR_15K85 = "6";

    private static SpeechSynthesizer instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private SpeechSynthesizerListener listener;
    private boolean paused;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) instance = new SpeechSynthesizer();
        return instance;
    }

    public void setContext(Context context) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public int setAppId(String appId) {
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    public AuthInfo auth(TtsMode mode) {
        return new AuthInfo(new SpeechError("speech service licence not available"));
    }

    public int initTts(TtsMode mode) {
        return 0;
    }

    /** 0 when both model files are there, -1 otherwise. */
    public int loadEnglishModel(String textModelFile, String speechModelFile) {
        return new File(textModelFile).isFile() && new File(speechModelFile).isFile() ? 0 : -1;
    }

    public int speak(String text, String utteranceId) {
        main.post(() -> {
            if (listener == null) return;
            listener.onSynthesizeStart(utteranceId);
            listener.onSynthesizeFinish(utteranceId);
            listener.onSpeechStart(utteranceId);
            listener.onSpeechFinish(utteranceId);
        });
        return 0;
    }

    public int pause() {
        paused = true;
        return 0;
    }

    public int resume() {
        paused = false;
        return 0;
    }

    /** Drops the utterances not yet reported. */
    public int stop() {
        main.removeCallbacksAndMessages(null);
        return 0;
    }
}
