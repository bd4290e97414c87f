/*
 * A TextView that always reports itself as focused and ignores focus changes, so a marquee
 * ellipsize setting can keep scrolling without real input focus.
 */
package com.qx.coach.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeView extends TextView {

	public MarqueeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * The empty body skips TextView's own focus-change handling entirely.
	 */
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
	}
	
	@Override
	public boolean isFocused() {
		return true;
	}

	
}
