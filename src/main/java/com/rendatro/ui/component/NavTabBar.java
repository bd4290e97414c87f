/*
 * Navigation bar container that inflates a layout holding a tab row and a selection indicator, and
 * exposes the row for callers to fill. The selected position is tracked only as a stored value.
 * setRedpoint attaches a badge to the text of one existing tab.
 */
package com.rendatro.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendatro.R;

public class NavTabBar extends LinearLayout {
	private Context context;

	private LinearLayout navLayout;
	
	private ImageView selectedIndexImage; 		// 指示标记

	private OnNavTabSelectedListener listener;

	private boolean clickable = true;
	
	private int currentPosition = 0;
	
	private int [] textColors = {0xff666666,0xff36ceff};
	private int highlightColor = R.color.white;

	private boolean showIndexImg = true;
	
	public NavTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		context = this.getContext();
		
		// Inflated without a parent and then added, so the tab row and the indicator are found
		// through this root.
		RelativeLayout group_navbar_layout = (RelativeLayout) LinearLayout.inflate(context, R.layout.component_navbar_layout, null);
		selectedIndexImage = (ImageView)group_navbar_layout.findViewById(R.id.navbar_selected_index_image);
		navLayout = (LinearLayout)group_navbar_layout.findViewById(R.id.navbar_layout);
		
		this.addView(group_navbar_layout);
		
	}

	public int getCurrentSelectedPosition() {
		return currentPosition;
	}
	
	public LinearLayout getmNavLayout() {
		return navLayout;
	}
	
	/**
	 * Stores the index only; no tab is restyled.
	 */
	public void setCurSelected(int currentPosition ){
		this.currentPosition = currentPosition; 
	}



	public void setOnNavTabSelectedListener(OnNavTabSelectedListener listener) {
		this.listener = listener;
	}

	public interface OnNavTabSelectedListener {

	}
	
	/** 小红点 */
	public void setRedpoint(int position)
	{
		// Walks every tab but badges only the one at position, so an out-of-range position badges
		// nothing; each call creates a new badge.
		for (int i = 0; i < navLayout.getChildCount(); i++) {
			View tabItem = navLayout.getChildAt(i);
			
			/** 小红点 */
			TextView itemText = (TextView)tabItem.findViewById(R.id.item_text);
			if(i == position){
				BadgeView v = new BadgeView(context, itemText);
				v.setBadgePosition(2);
				v.setTextSize(7.0f);
				v.show();
			}
		}
	}
	
	public void setShowIndexImg(boolean _showIndexImg)
	{
		showIndexImg = _showIndexImg;
	}
	
	public void setTextColorState(int[] _textColors)
	{
		textColors = _textColors;
	}
}
