/*
 * Shows a list of drawable resource ids, one per row. Each item is itself the resource id that is
 * passed to setImageResource on the row's img_photo view.
 */
package app.bill.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.qx.coach.R;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ViewHolder;

import java.util.List;

public class IconAdapter extends BaseListAdapter<Integer> {

    public IconAdapter(Context context, List<Integer> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, Integer item, int position) {
        ImageView imgPhoto = holder.findView(R.id.img_photo);
        imgPhoto.setImageResource(item);
    }
}
