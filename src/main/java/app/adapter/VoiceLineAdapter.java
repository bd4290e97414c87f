/*
 * Binds each voice line's title and switches two icons on the item's showDelete flag: the delete
 * background when it is set, the play icon otherwise, so exactly one of them is visible per row.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import com.qx.coach.R;
import com.qx.coach.bean.VoiceLineBean;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ViewHolder;

import java.util.List;

public class VoiceLineAdapter extends BaseListAdapter<VoiceLineBean> {

	public VoiceLineAdapter(Context context, List<VoiceLineBean> items, int layout) {
		super(context, items, layout);
	}

	@Override
	public void convert(ViewHolder holder, VoiceLineBean item, int position) {
		holder.setText2(R.id.tv_name,item.getTitle());
		holder.findView(R.id.iv_delete_bg).setVisibility(item.isShowDelete() ? View.VISIBLE : View.GONE);
		holder.findView(R.id.iv_play_icon).setVisibility(item.isShowDelete() ? View.GONE : View.VISIBLE);
	}
}
