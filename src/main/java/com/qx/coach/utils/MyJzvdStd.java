package com.qx.coach.utils;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The standard video player that also tells a listener when a video has played to its end.
 */
public class MyJzvdStd extends JzvdStd {

    public interface CompleteListener {
        void onComplete();
    }

    private CompleteListener completeListener;

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCompleteListener(CompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (completeListener != null) {
            completeListener.onComplete();
        }
    }
}
