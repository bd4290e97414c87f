/*
 * Horizontally scrolling tab strip that holds either plain text tabs or date tabs. Callers add
 * items, then call initTabs or initDateTabs once to give each tab a fixed fraction of a width and
 * paint the selected one; reset clears the items and re-arms that one-time setup. Each tab stores
 * its child index as its tag. A click feeds that index to selectTab or selectDateTab, which
 * restyle the new and previous tabs, scroll the new one into view and notify the listener.
 * selectedPosition is the state all of these share.
 */
package com.rendatro.ui.component;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendatro.R;

public class ScrollTabBar extends ElasticHScrollView {

	private Context context;

	private LinearLayout tabLayout;
	private ImageView selectedIndexImage; // 指示标记

	private OnScrollTabSelectedListener listener;

	/**
	 * Gates the one-shot setup in initTabs and initDateTabs; it is cleared on their first run and
	 * set again only by reset.
	 */
	private boolean initPending = true;

	private int selectedPosition = 0;
	/**
	 * Index 0 is the normal text colour and index 1 the selected one, so setTextColorState must
	 * supply at least two entries.
	 */
	private int[] textColors = {0xff1bab9a,0xff005344};
	private int selectedBackgroundRes = R.drawable.transparent;
	
	private boolean showIndexImg = true;
	
	private int columnCount = 0;
	
	public ScrollTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void addTabView(View view) {
		this.tabLayout.addView(view);
		// The tag is read right after appending, so it equals the view's index in the row; for
		// example, the third tab added gets tag 2.
		view.setTag(tabLayout.getChildCount() - 1);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				selectTab(index, true);
			}
		});
	}
	
	/**
	 * The offset captured here is passed to every selectDateTab call from this tab; addDateItem
	 * always passes 0.
	 */
	private void addDateTabView(View view, final int offset) {
		this.tabLayout.addView(view);
		view.setTag(tabLayout.getChildCount() - 1);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				selectDateTab(index, true , offset);
			}
		});
	}

	private void init() {
		context = this.getContext();

		RelativeLayout group_tabbar_layout = (RelativeLayout) LinearLayout.inflate(context, R.layout.component_tabbar_layout, null);
		selectedIndexImage = (ImageView) group_tabbar_layout.findViewById(R.id.tabbar_selected_index_image);
		tabLayout = (LinearLayout) group_tabbar_layout.findViewById(R.id.tabbar_layout);

		this.addView(group_tabbar_layout);

	}

	public void addTabItem(String text,String text1, int rightImg) {
		View newTab = LinearLayout.inflate(context, R.layout.component_tabbar_tab_item, null);
		TextView tv = (TextView) newTab.findViewById(R.id.tab_item_text);
		TextView tv1 = (TextView) newTab.findViewById(R.id.week_text);
		tv.setText(text);
		tv1.setText(text1);
		// Zero means no icon; otherwise the drawable is placed to the right of the main text.
		if (rightImg != 0) {
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightImg, 0);
		}
		addTabView(newTab);
	}
	
	/**
	 * 
	 * Description:添加 日期
	 * @param text
	 * @param text1
	 * @param rightImg
	 * @return void
	 */
	public void addDateItem(String text,String text1, int rightImg) {
		View newTab = LinearLayout.inflate(context, R.layout.component_tabber_tab_item1, null);
		TextView tv = (TextView) newTab.findViewById(R.id.tv_date);
		TextView tv1 = (TextView) newTab.findViewById(R.id.tv_number);
		tv.setText(text);
		tv1.setText(text1);
		if (rightImg != 0) {
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightImg, 0);
		}
		addDateTabView(newTab,0);
	}
	
	public int getCurrentSelectedPosition() {
		return selectedPosition;
	}

	public LinearLayout getmNavLayout() {
		return tabLayout;
	}
	
	public ImageView getmSelctedIndexImg() {
		return selectedIndexImage;
	}
	
	public void initTabs(int selectedIndexImgWidth,int _selectedBackgroundRes, int _columnCount) {
		columnCount = _columnCount;
		
		if (!initPending)
			return;
		if(_selectedBackgroundRes != 0) selectedBackgroundRes = _selectedBackgroundRes;
		
		// Cleared before the empty check, so a call made with no tabs still uses up the setup
		// until reset.
		initPending = false;
		int count = tabLayout.getChildCount();
		if (count == 0)
			return;
		for (int i = 0; i < count; i++) {
			View v = this.getTab(i);
			TextView t = (TextView)v.findViewById(R.id.tab_item_text);
			// Every tab gets the same width: 720 with 4 columns gives 180 each. columnCount must
			// be nonzero, because integer division by zero throws.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(selectedIndexImgWidth / columnCount, LinearLayout.LayoutParams.WRAP_CONTENT);
			v.setLayoutParams(params);
			if (selectedPosition == i)
			{
				t.setTextColor(textColors[1]);
				t.setBackgroundResource(selectedBackgroundRes);
			}
			else
			{
				t.setTextColor(textColors[0]);
				t.setBackgroundResource(0);
			}
			// The last tab loses any compound drawable set by addTabItem, so a right-hand icon
			// shows only on tabs before the last.
			if (i == count - 1) {
				t.setCompoundDrawables(null, null, null, null);
			}
		}
		selectedIndexImage.setVisibility(View.VISIBLE);
	}
	
	public void initDateTabs(int selectedIndexImgWidth, int _selectedBackgroundRes, int _columnCount,int paddingLeft) {
		columnCount = _columnCount;
		
		if (!initPending)
			return;
		if(_selectedBackgroundRes != 0) selectedBackgroundRes = _selectedBackgroundRes;
		
		initPending = false;
		int count = tabLayout.getChildCount();
		if (count == 0)
			return;
		for (int i = 0; i < count; i++) {
			View v = this.getTab(i);
			TextView tv_date = (TextView)v.findViewById(R.id.tv_date);
			TextView tv_number = (TextView)v.findViewById(R.id.tv_number);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(selectedIndexImgWidth / columnCount, LinearLayout.LayoutParams.WRAP_CONTENT);
			v.setLayoutParams(params);
			RelativeLayout lay_item = (RelativeLayout)v.findViewById(R.id.lay_item);
			if (selectedPosition == i)
			{
				tv_date.setTextColor(textColors[1]);
				tv_number.setTextColor(textColors[1]);
				lay_item.setBackgroundResource(R.drawable.order_day_today);
				lay_item.setBackgroundResource(R.drawable.order_day_h);
			}
			else
			{
				tv_date.setTextColor(textColors[0]);
				tv_number.setTextColor(textColors[0]);
				lay_item.setBackgroundResource(R.drawable.order_day_today);
			}
		}
	}

	public View getTab(int position) {
		// Returns null for any index outside the current row instead of throwing.
		if (position >= 0 && position < tabLayout.getChildCount()) {
			return tabLayout.getChildAt(position);
		}
		return null;
	}

	/**
	 * 重置tabbar 重新初始化
	 */
	public void reset() {
		// Re-arms setup and returns the selection to index 0 before dropping all tabs, so the next
		// add-and-init cycle starts fresh.
		this.initPending = true;
		this.selectedPosition = 0;
		resetState();
		if (tabLayout.getChildCount() > 0) {
			tabLayout.removeAllViews();
		}
		this.requestLayout();
	}

	/**
	 * 根据下标选择指定的标签
	 * 
	 * @param index
	 */
	@SuppressLint("NewApi")
	public void selectTab(int index, boolean throughClick) {
		// Reselecting the current tab does nothing, including no listener call.
		if (selectedPosition == index) { // 当前位置就是选中点 不滚动
			return;
		}
		for (int i = 0; i < this.tabLayout.getChildCount(); i++) {
			View tab = this.tabLayout.getChildAt(i);
			if (i == index) { // 如果选中的是当前标签
				TextView title = (TextView)tab.findViewById(R.id.tab_item_text);
				// Scrolls just enough to bring the tab into view. If its right edge lies 30 px
				// past this view's right, it scrolls by 30; if its left edge is before the scroll
				// offset, it scrolls back to that edge.
				if ((tab.getRight() - getScrollX()) > this.getWidth()) {
					this.scrollBy(tab.getRight() - getScrollX() - this.getWidth(), 0);
				} else if ((tab.getLeft()) < getScrollX()) {
					this.scrollBy(tab.getLeft() - getScrollX(), 0);
				}
				// 选中标签文字改为选中颜色
				title.setTextColor(textColors[1]);

				// Read before selectedPosition is updated at the end, so this is the tab being
				// left.
				View lastView = this.tabLayout.getChildAt(selectedPosition);

				if(showIndexImg)
				{
					selectedIndexImage.setVisibility(View.VISIBLE);
					// The indicator takes the old tab's width and slides from the old tab's left
					// edge to the new tab's left edge over 250 ms.
					selectedIndexImage.getLayoutParams().width = lastView.getWidth();
					ObjectAnimator animator = ObjectAnimator.ofFloat(selectedIndexImage, "translationX", 
							lastView.getLeft(), tab.getLeft()).setDuration(250);
					animator.start();
					animator.addListener(new Animator.AnimatorListener() {
						
						@Override
						public void onAnimationStart(Animator animation) {
							
						}
						
						@Override
						public void onAnimationRepeat(Animator animation) {
						}
						
						@Override
						public void onAnimationEnd(Animator animation) {
						}
						
						@Override
						public void onAnimationCancel(Animator animation) {
						}
					});
				}else{
					// Without the indicator, selection is shown by the selected background on the
					// title instead.
					title.setTextColor(textColors[1]);
					title.setSelected(true);
					title.setBackgroundResource(selectedBackgroundRes);
				}
				
				if (this.listener != null) {
					// The listener fires only when throughClick is true, which the tab click
					// handlers always pass.
					if (throughClick) {
						this.listener.onTabSelected(index);
					}
				}
			} else if (i == selectedPosition) {
				// Restores the previously selected tab to the normal colour and clears its title
				// background.
				tab.setSelected(false);
				TextView title = (TextView)tab.findViewById(R.id.tab_item_text);
				title.setTextColor(textColors[0]);
				title.setSelected(false);
				title.setBackgroundResource(0);
			}
		}
		selectedPosition = index;
	}
	
	/**
	 * 
	 * Description:今日TAB
	 * 
	 * @param index  当前第index个item
	 * @param throughClick   
	 * @param offset  偏移量
	 * @return void
	 */
	@SuppressLint("NewApi")
	public void selectDateTab(int index, boolean throughClick,int offset) {
		if (selectedPosition == index) { // 当前位置就是选中点 不滚动
			return;
		}
		for (int i = 0; i < this.tabLayout.getChildCount(); i++) {
			View tab = this.tabLayout.getChildAt(i);
			final RelativeLayout lay_item = (RelativeLayout)tab.findViewById(R.id.lay_item);
			if (i == index) { // 如果选中的是当前标签
				lay_item.setBackgroundResource(R.drawable.order_day_h);
				
				TextView tv_date = (TextView)tab.findViewById(R.id.tv_date);//日期text
				TextView tv_number = (TextView)tab.findViewById(R.id.tv_number);
				
				// Same scroll rule as selectTab, but the right boundary is pulled in by offset, so
				// a tab counts as hidden that many pixels sooner.
				if ((tab.getRight() - getScrollX()) > (this.getWidth()-offset)) {
					this.scrollBy(tab.getRight() - getScrollX() - (this.getWidth()-offset), 0);
				} else if ((tab.getLeft()) < getScrollX()) {
					this.scrollBy(tab.getLeft() - getScrollX(), 0);
				}
				// 选中标签文字改为选中颜色
				tv_date.setTextColor(textColors[1]);
				tv_number.setTextColor(textColors[1]);
				this.tabLayout.getChildAt(selectedPosition);
				
				if (this.listener != null) {
					if (throughClick) {
						this.listener.onTabSelected(index);
					}
				}
			} else if (i == selectedPosition) {
				// 上一个选中的标签
				tab.setSelected(false);
				// Reverts the previous date tab's text colours and swaps its background back to
				// the today drawable.
				TextView tv_number = (TextView)tab.findViewById(R.id.tv_number);
				TextView tv_date = (TextView)tab.findViewById(R.id.tv_date);
				tv_number.setTextColor(textColors[0]);
				tv_date.setTextColor(textColors[0]);
				tv_number.setSelected(false);
				tv_number.setBackgroundResource(0);
				lay_item.setBackgroundResource(R.drawable.order_day_today);
			}
		}
		selectedPosition = index;
	}

	// 设置选中已经选中的标签
	public void setCurSelected(int currentPosition) {
		// Only records the index without restyling, so set it before initTabs or initDateTabs to
		// have the matching tab painted as selected.
		this.selectedPosition = currentPosition;
	}

	public void setOnScrollTabSelectedListener(OnScrollTabSelectedListener listener) {
		this.listener = listener;
	}

	public interface OnScrollTabSelectedListener {
		public void onTabSelected(int position);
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
