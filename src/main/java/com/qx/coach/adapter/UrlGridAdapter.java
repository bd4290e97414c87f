/*
 * Fills grid cells from UrlBean items. Each cell shows the item's label, hides its badge and gets
 * an icon. Taps are reported by position to an optional OnItemClickListener, which is set through
 * setItemClickListener.
 */
package com.qx.coach.adapter;

import com.qx.coach.utils.AppUtils;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.adapter.base.BaseListAdapter;
import com.qx.coach.adapter.base.CommonViewHolder;
import com.qx.coach.bean.UrlBean;
import com.rendatro.ui.component.BadgeView;

import java.util.List;

public class UrlGridAdapter extends BaseListAdapter<UrlBean> {
  private OnItemClickListener listener;

  public UrlGridAdapter(Context context, List<UrlBean> items, int layoutId) {
    super(context, items, layoutId);
  }

  @Override
  public void convert(CommonViewHolder holder, UrlBean item, int position) {
    ImageView bg = (ImageView) holder.findView(R.id.item_grid_bg);
    TextView name = (TextView) holder.findView(R.id.item_grid_name);
    BadgeView tip = (BadgeView) holder.findView(R.id.item_grid_tip);
    // The badge is hidden on every bind, and this adapter never shows it.
    tip.setVisibility(View.GONE);
    holder.setText2(R.id.item_grid_name, item.getLabel());
    // The first four entries use built-in icons, the rest are loaded from their URL
    if(position == 0 || position == 1 || position == 2 || position == 3){
      // Positions 0 to 3 ignore the item's icon URL entirely and always get the same built-in
      // drawable for their slot.
      if(position == 0) {
        bg.setImageResource(R.drawable.mz17rt);
      } else if(position == 1) {
        bg.setImageResource(R.drawable.daxb3);
      } else if(position == 2) {
        bg.setImageResource(R.drawable.jiaz1);
      } else if(position == 3) {
        bg.setImageResource(R.drawable.dan31);
      }
    } else {
      // From position 4 on, the item's icon URL is loaded, with the default drawable as the
      // placeholder.
      AppUtils.loadImage(item.getIconUrl(), bg, R.drawable.default_teacher_photo);
    }
    holder.getRootView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The listener field is read at click time, so a listener set after binding still receives
        // taps; with none set, taps do nothing.
        if (listener != null)
          listener.onItemClick(position);
      }
    });
  }

  public void setItemClickListener(OnItemClickListener listener) {
    this.listener = listener;
  }

  public interface OnItemClickListener {
    void onItemClick(int position);
  }
}
