/*
 * Supplies the rows of a wheel picker: each WheelItem becomes a centred TextView showing its text.
 * The item's selected flag switches that row between a 16dip black normal style and a 26dip orange
 * bold style. The adapter keeps a reference to the caller's list, so changes to items or their
 * flags appear the next time getView binds a row. Because rows are recycled through convertView,
 * every visual property is reset on each bind.
 */
package com.qx.coach.widget.wheelview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qx.coach.R;

import java.util.ArrayList;

/**
 * WheelView的适配器
 *
 */
public class WheelAdapter extends BaseAdapter {

	/**
	 * The width stays 100 raw pixels, while the constructor converts the height from dp.
	 */
	int itemWidth = 100;
	int itemHeight = 60;
	Context context = null;
	ArrayList<WheelItem> items;

	public WheelAdapter(Context context, ArrayList<WheelItem> items) {
		this.context = context;
		// For example, a display density of 2.0 gives rows 120 px high.
		itemHeight = (int)dpToPx(context, 60);
		this.items = items;
	}

	private float dpToPx(Context context, int dps) {
		return (context.getResources().getDisplayMetrics().density* dps);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows rather than an exception.
		return null != items ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup convertview) {
		View v = null;
		TextView text = null;

		// A TextView is built only when no recycled view is passed in. Otherwise the recycled view
		// is assumed to be a TextView and is cast below.
		if (null == convertView) {
			text = new TextView(context);
			text.setLayoutParams(new TosGallery.LayoutParams(itemWidth, itemHeight));
			text.setGravity(Gravity.CENTER);
			text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			text.setTextColor(context.getResources().getColor(R.color.TextColorBlack));
			v = text;
		}
        else {
			v = convertView;
		}

		if (null == text) {
			text = (TextView)v;
		}

		WheelItem cur = items.get(position);
		text.setText(cur.text);
		// The typeface is reset before the branch so that a recycled row that was once selected
		// loses its bold style.
		text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		// Both branches set both colour and size because a recycled view may still carry the other
		// style.
		if (cur.isSelected()) {
			text.setTextColor(context.getResources().getColor(R.color.TextColorOrange));
			text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
			text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		} else {
			text.setTextColor(context.getResources().getColor(R.color.TextColorBlack));
			text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		}

		return v;
	}
}
