/*
 * Binds a list of sort-model rows into item_citylist rows, showing each row's label and a letter
 * header only on the first row of its letter group. A row's section is the uppercased first
 * character of its sort letters. getView asks getSectionForPosition for the row's section, then
 * asks getPositionForSection for the first row in that section, and shows the header only when the
 * two positions match. Rows sharing a first letter must therefore be contiguous, or a later run of
 * that letter gets no header.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.bean.SortModelBean;

import java.util.List;

/**
 * 城市列表适配器
 */
public class CitySortAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Held by reference, not copied, so changes the caller makes to the list show up after
	 * notifyDataSetChanged.
	 */
	private List<SortModelBean> sortModels = null;
	private Context context;

	public CitySortAdapter(Context context, List<SortModelBean> orderDatas) {
		this.context = context;
		this.sortModels = orderDatas;
	}

	@Override
	public int getCount() {
		return this.sortModels.size();
	}

	@Override
	public Object getItem(int position) {
		return sortModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Linear scan from the top; `section` is compared as a char code, so for 'A' (65) the first
	 * row whose sort letters start with 'a' or 'A' wins.
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = sortModels.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		// Returned when no row has that first letter; getView never sees this, because a row's own
		// section always matches at least itself.
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Sort letters must be non-empty, or charAt(0) throws. Uppercased, as in getPositionForSection.
		return sortModels.get(position).getSortLetters().toUpperCase().charAt(0);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		SortModelBean orderData = sortModels.get(position);
		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_citylist, null);
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.city_name);
			viewHolder.letTextView = (TextView) convertView.findViewById(R.id.character);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// 根据position获取首字母
		int section = getSectionForPosition(position);

		// 若当前位置等于该分类首字母的位置，显示该分类的首字母
		if (position == getPositionForSection(section)) {
			// The header text is the row's full sort-letter string, not only its first character.
			viewHolder.letTextView.setVisibility(View.VISIBLE);
			viewHolder.letTextView.setText(orderData.getSortLetters());
		} else {
			viewHolder.letTextView.setVisibility(View.GONE);
		}

		viewHolder.nameTextView.setText(this.sortModels.get(position).getLabel());
		viewHolder.letTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		return convertView;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * Cached in the row view's tag so recycled rows skip the findViewById lookups.
	 */
	final static class ViewHolder {

		TextView letTextView;

		TextView nameTextView;
	}
}
