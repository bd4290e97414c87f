/*
 * Only sets its content view; it loads and handles no data.
 */
package com.qx.coach.activity;

import android.os.Bundle;

import com.qx.coach.activity.Base.BaseActivity;

public class TtsAddVoiceProgrammesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492973);
    }
}
