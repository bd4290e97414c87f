/*
 * Banner strip that hosts a looping pager and a row of indicator dots. The pager reports page
 * changes to an inner listener, which maps pager positions to dot indices and highlights exactly
 * one dot. A runnable on the shared handler advances currentPage and drives the pager forward, and
 * touching the pager cancels any pending run. currentPage and dots are the state shared between
 * the listener and the runnable.
 */
package com.rendatro.ui.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.rendatro.R;
import com.rendatro.adapter.CycleViewPager;

public class ImageCycleView extends LinearLayout {

	private Context context;
	private CycleViewPager pager = null;
	private ViewGroup viewGroup;
	private ImageView selectedImage = null;
	private ImageView[] dots = null;
	/**
	 * Pager position, not dot index: real pages occupy 1..dots.length, so the dot index is
	 * currentPage - 1.
	 */
	private int currentPage = 1;
	private Handler handler = new Handler();
	private float density;

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.density = context.getResources().getDisplayMetrics().density;
		LayoutInflater.from(context).inflate(R.layout.view_banner_content, this);
		pager = (CycleViewPager) findViewById(R.id.pager_banner);
		pager.setOnPageChangeListener(new PageChangeListener());
		// Any touch other than a release cancels pending auto-scroll; returning false leaves the
		// event for the pager to handle as a swipe.
		pager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					break;
				default:
					stopAutoScroll();
					break;
				}
				return false;
			}
		});
		viewGroup = (ViewGroup) findViewById(R.id.viewGroup);
	}

	private void stopAutoScroll() {
		handler.removeCallbacks(autoScrollTask);
	}

	private final class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int pos) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pos) {
			// 首尾两页为循环用的占位页
			if (dots == null || pos == 0 || pos == (dots.length + 1))
				return;

			// Example with three dots: positions 1..3 light dots 0..2, while positions 0 and 4
			// have already returned above.
			currentPage = pos;
			dots[currentPage - 1].setBackgroundResource(R.drawable.detial_dian_xuanzhong);
			// 将原来的选中状态切换回正常状态
			for (int i = 0; i < dots.length; i++)
				if (currentPage - 1 != i) {
					dots[i].setBackgroundResource(R.drawable.detial_dian_changtai);
				}

		}

	}

	private Runnable autoScrollTask = new Runnable() {
		public void run() {
			if (dots == null)
				return;
			// Wraps after the last real page: with three dots, 3 becomes 4, which equals
			// dots.length + 1 and resets to 1, so the trailing placeholder is never targeted.
			if (++currentPage == dots.length + 1) {
				currentPage = 1;
			}

			pager.setCurrentItem(currentPage);
		}
	};

}
