/*
 * RecyclerView whose height is capped by a max-height attribute read once at construction.
 */
package com.qx.coach.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.qx.coach.R;

public class MaxHeightRecyclerView extends RecyclerView {
	private int maxHeight;

	public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
	}

	public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttrs(context, attrs);
	}

	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
		// match_parent and wrap_content come back negative; those and a missing attribute leave no
		// cap, since onMeasure needs a value above 0.
		maxHeight = attributes.getLayoutDimension(0, maxHeight);
		attributes.recycle();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		if (maxHeight > 0) {
			// The parent's spec is replaced, not combined: with maxHeight 300 px even an exact 500
			// px spec becomes at most 300 px.
			heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthSpec, heightSpec);
	}
}
