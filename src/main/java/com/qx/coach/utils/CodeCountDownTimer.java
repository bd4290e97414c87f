/*
 * Counts down on a code button in one-second ticks, keeping it unclickable while the remaining
 * seconds show, then re-enables it with retry text.
 */
package com.qx.coach.utils;

import com.qx.coach.R;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码的倒计时控件
 */

public class CodeCountDownTimer extends CountDownTimer {
    private TextView codeButton;

    public CodeCountDownTimer(TextView codeButton, int second) {
        super(second * 1000, 1000);
        this.codeButton = codeButton;
    }

    @Override
    public void onFinish() {
        codeButton.setText("重新获取");
        codeButton.setClickable(true);
        codeButton.setBackgroundResource(R.drawable.bg_login_get_code);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        codeButton.setClickable(false);
        // Integer division drops the fraction, so 59,400 ms remaining shows as 59s.
        codeButton.setText(millisUntilFinished / 1000 + "s后重新获取");
        codeButton.setBackgroundResource(R.drawable.bg_code_counting);
    }
}
