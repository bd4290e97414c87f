/*
 * Turns the text view into a seconds countdown: startCountdown runs a CountdownTicker that
 * rewrites the text every second and disables the view, and when it finishes or reset is called
 * the text returns to the hint from setHint. Only one ticker is kept at a time.
 */
package com.qx.coach.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.utils.LogUtil;

/**
 * 倒计时TextView，倒计时期间不可点击，结束后恢复提示文字
 */
public class TimeTextView extends TextView {
    private String  hint;
    private CountdownTicker countDownTimer;

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Any running ticker is cancelled before a new one starts, so a second call restarts from
     * leftTime instead of leaving two tickers overwriting each other's text.
     */
    public void startCountdown(long leftTime) {
        LogUtil.logError("start", leftTime + "");
        if (countDownTimer == null) {

            countDownTimer = new CountdownTicker(leftTime, 1000);
            countDownTimer.start();
        } else {

            countDownTimer.cancel();
            countDownTimer = null;
            countDownTimer = new CountdownTicker(leftTime, 1000);
            countDownTimer.start();

        }
    }


    public void reset() {
        if (countDownTimer != null) {
            setEnabled(true);
            countDownTimer.cancel();
            setText(hint);
        }
        setText(hint);
    }




    class CountdownTicker extends CountDownTimer {
        public CountdownTicker(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            setText(hint);
            setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Milliseconds are truncated to whole seconds, e.g. 59999 becomes 59.
            int time = (int) (millisUntilFinished) / 1000;
            setText(time + getContext().getString(R.string.unit_sec));
            LogUtil.logError("timeView ", time + getContext().getString(R.string.unit_sec));
            // The view stays disabled from the first tick until onFinish or reset re-enables it.
            setEnabled(false);
        }
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    @Override
    protected void onDetachedFromWindow() {
        reset();
        super.onDetachedFromWindow();
    }
}
