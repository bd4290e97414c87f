/*
 * Subclasses the X5 WebView, adding no behaviour and only a Context constructor.
 */
package com.qx.coach.widget;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

/**
 * 内嵌网页所用的X5 WebView；各页面自行设置WebSettings与Client
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
    }
}
