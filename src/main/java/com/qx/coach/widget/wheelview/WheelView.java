/*
 * Turns TosGallery into a wheel picker. Both constructors run the same setup, which puts the
 * chosen slot in the centre, hides scroll bars, keeps unselected rows fully opaque and disables
 * cycling. When scrolling settles on an item, a click sound plays as feedback.
 */
package com.qx.coach.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.view.View;

/**
 * 展示滚动的轮盘（类似老摇擦电话号码盘选号）
 * 
 */
public class WheelView extends TosGallery {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initView(context);
	}

	private void initView(Context context) {
		setVerticalScrollBarEnabled(false);
        setSlotInCenter(true);
        setOrientation(1);
        setGravity( Gravity.CENTER );
        // An alpha of 1.0 keeps rows away from the centre drawn at full opacity.
        setUnselectedAlpha(1.0f);
        setScrollCycle(false);

		// A ViewGroup skips its own onDraw by default, and this turns that drawing back on.
		setWillNotDraw(false);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		int center = getCenterOfGallery();
		View v = getChildAt(0);
		int childheight = (null != v) ? v.getMeasuredHeight() : 50;
		int halfheight = childheight/2;

	}

	@Override
	protected void onItemSettled()
	{
		// The base class handles settling before the click sound plays.
		super.onItemSettled();

	    /** play an feedback for the selection motion */
	    this.playSoundEffect(SoundEffectConstants.CLICK);
	}

	@Override
	public void setOrientation(int orientation) {
        super.setOrientation (orientation);
	}
    
}
