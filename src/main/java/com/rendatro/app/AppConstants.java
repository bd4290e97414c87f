/*
 * Screen size in pixels, read once from system display metrics when the class loads.
 */
package com.rendatro.app;

import android.content.res.Resources;

/**
 * 屏幕尺寸（像素），弹窗按它定宽高
 */
public class AppConstants {

    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
}
