/*
 * Binds tab entries, each a label and an icon, to grid or list rows and reports taps through an
 * optional OnTabClickListener. The first four positions use built-in drawables, while later
 * positions load the entry's icon URL from the server. The badge view is hidden on every bind.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.bean.UrlBean;
import com.qx.coach.utils.AppUtils;
import com.rendatro.ui.component.BadgeView;

import java.util.List;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ViewHolder;

public class TabAdapter extends BaseListAdapter<UrlBean> {
	private OnTabClickListener tabListener;

	public TabAdapter(Context context, List<UrlBean> list, int layoutItemId) {
		super(context, list, layoutItemId);
	}

	@Override
	public void convert(ViewHolder viewHolder, UrlBean item, final int position) {
		ImageView iconView = (ImageView) viewHolder.findView(R.id.iv_tab);
		TextView labelView = (TextView) viewHolder.findView(R.id.tv_tab);
		BadgeView badgeView = (BadgeView) viewHolder.findView(R.id.bv_tab);
		badgeView.setVisibility(View.GONE);

		viewHolder.setText2(R.id.tv_tab, item.getLabel());

		// The icon depends on position and not on the entry: positions 0 to 3 always get these
		// four drawables, whatever UrlBean they hold.
		if (position == 0 || position == 1 || position == 2 || position == 3) {
			if (position == 0) {
				iconView.setImageResource(R.drawable.my_yuyinbobao_gray);
			} else if (position == 1) {
				iconView.setImageResource(R.drawable.my_xueyuanpingjia_gray);
			} else if (position == 2) {
				iconView.setImageResource(R.drawable.ic_to_confirm);
			} else if (position == 3) {
				iconView.setImageResource(R.drawable.ic_assist_gps);
			}
		} else {
			// Loads the server icon, with find_morentubiao as the default image.
			AppUtils.loadServerImage(item.getIconUrl(), iconView, R.drawable.find_morentubiao);
		}

		viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps before setTabListener has been called, or after it was given null, are
				// ignored.
				if (tabListener != null) {
					tabListener.onTabClick(position);
				}
			}
		});
	}

	/**
	 * Can be called at any time; rows bound earlier read the field at click time, so they use the
	 * new listener.
	 */
	public void setTabListener(OnTabClickListener tabListener) {
		this.tabListener = tabListener;
	}

	public interface OnTabClickListener {
		void onTabClick(int index);
	}
}
