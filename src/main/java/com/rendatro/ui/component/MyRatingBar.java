/*
 * Five-star rating row whose stars are inflated from a layout and filled from the left. A click on
 * any star records its 1-based position in choice and repaints through setChoiceImg, which first
 * resets every star to the normal image and then fills the first N with the selected image.
 * setChoice does the same from code, and setClickAble decides whether taps reach the shared click
 * listener.
 */
package com.rendatro.ui.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rendatro.R;

public class MyRatingBar extends LinearLayout {

	private View ratingView;// 星星所在的布局
	private ImageView star1, star2, star3, star4, star5;// 5个星星
	/**
	 * Holds 1..5 after a click and stays 0 until a click or setChoice assigns it; setChoice stores
	 * whatever value it is given without a range check.
	 */
	private int choice;// 评价结果

	// 默认选中和没选状态图片
	private int normalDrawable = R.drawable.judge_normal;
	private int selectedDrawable = R.drawable.judge_xiaolian;
	
	/**
	 * Unlike the two-argument constructor, this one does not call init, so no stars are inflated
	 * or wired when it is used.
	 */
	@SuppressLint("NewApi")
	public MyRatingBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// 初始化rating_view
		ratingView = LinearLayout.inflate(getContext(), R.layout.component_my_ratingbar, null);
		// The layout was inflated with a null parent and added by hand, so its layout params are
		// set here to make it fill this view.
		this.addView(ratingView);
		ratingView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		// These lookups run on this view after addView, so they find the stars inside the inflated
		// child.
		star1 = (ImageView) findViewById(R.id.rating_star1);
		star2 = (ImageView) findViewById(R.id.rating_star2);
		star3 = (ImageView) findViewById(R.id.rating_star3);
		star4 = (ImageView) findViewById(R.id.rating_star4);
		star5 = (ImageView) findViewById(R.id.rating_star5);

		// 设置监听
		star1.setOnClickListener(clickListener);
		star2.setOnClickListener(clickListener);
		star3.setOnClickListener(clickListener);
		star4.setOnClickListener(clickListener);
		star5.setOnClickListener(clickListener);

	}

	// 初始化图片状态
	private void resetStars() {
		star1.setImageDrawable(getResources().getDrawable(normalDrawable));
		star2.setImageDrawable(getResources().getDrawable(normalDrawable));
		star3.setImageDrawable(getResources().getDrawable(normalDrawable));
		star4.setImageDrawable(getResources().getDrawable(normalDrawable));
		star5.setImageDrawable(getResources().getDrawable(normalDrawable));
	}

	/**
	 * Maps the clicked view's id to a 1-based score; a view with any other id changes neither the
	 * images nor choice.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.rating_star1) {
				setChoiceImg(1);
				choice = 1;
			} else if (view.getId() == R.id.rating_star2) {
				setChoiceImg(2);
				choice = 2;
			} else if (view.getId() == R.id.rating_star3) {
				setChoiceImg(3);
				choice = 3;
			} else if (view.getId() == R.id.rating_star4) {
				setChoiceImg(4);
				choice = 4;
			} else if (view.getId() == R.id.rating_star5) {
				setChoiceImg(5);
				choice = 5;
			}
		}

	};

	// 取到img索引 布局中为1-5 
	public int getChoice() {
		return choice;
	}

	// 设置个数
	public void setChoice(int count) {
		choice = count;
		setChoiceImg(count);
	}

	/**
	 * Example: index 3 fills star1 to star3 and leaves star4 and star5 normal; an index outside
	 * 1..5, such as 0, leaves every star normal after the reset.
	 */
	public void setChoiceImg(int index) {
		// 初始化
		resetStars();
		
		if (index == 1) {
			star1.setImageDrawable(getResources().getDrawable(
					selectedDrawable));
		} else if (index == 2) {
			star1.setImageDrawable(getResources().getDrawable(
					selectedDrawable));
			star2.setImageDrawable(getResources().getDrawable(
					selectedDrawable));
		} else if (index == 3) {
			star1.setImageDrawable(getResources().getDrawable(
					selectedDrawable));
			star2.setImageDrawable(getResources().getDrawable(
					selectedDrawable));
			star3.setImageDrawable(getResources().getDrawable(
					selectedDrawable));
		} else if (index == 4) {
			star1.setImageDrawable(getResources().getDrawable(
					selectedDrawable));
			star2.setImageDrawable(getResources().getDrawable(
					selectedDrawable));
			star3.setImageDrawable(getResources().getDrawable(
					selectedDrawable));
			star4.setImageDrawable(getResources().getDrawable(
					selectedDrawable));
		} else if (index == 5) {
			star1.setImageDrawable(getResources().getDrawable(
					selectedDrawable));
			star2.setImageDrawable(getResources().getDrawable(
					selectedDrawable));
			star3.setImageDrawable(getResources().getDrawable(
					selectedDrawable));
			star4.setImageDrawable(getResources().getDrawable(
					selectedDrawable));
			star5.setImageDrawable(getResources().getDrawable(
					selectedDrawable));
		} 

	}

	/**
	 * Clickability of each star decides whether taps reach clickListener, so passing false freezes
	 * the shown score while setChoice still changes it.
	 */
	public void setClickAble(boolean canRating) {
		this.star1.setClickable(canRating);
		this.star2.setClickable(canRating);
		this.star3.setClickable(canRating);
		this.star4.setClickable(canRating);
		this.star5.setClickable(canRating);
	}
}
