/*
 * Only sets its content view; it loads and handles no data.
 */
package com.qx.coach.activity;

import com.qx.coach.R;
import android.os.Bundle;

import com.qx.coach.activity.Base.BaseActivity;

public class TtsAddVoiceProgrammesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tts_add_voice_programmes);
    }
}
