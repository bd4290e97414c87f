/*
 * Binds photos to rows in one of two modes, chosen by whether a delete listener was given. With no
 * listener, photos load from the bill host and the delete icon is hidden. With a listener, photos
 * load from a local path and tapping a row's delete icon reports that row's position to the
 * listener.
 */
package app.bill.adapter;

import com.qx.coach.config.AppConfig;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.qx.coach.R;
import com.qx.coach.bill.bean.PhotoBean;
import com.qx.coach.utils.AppUtils;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ViewHolder;

import java.util.List;

public class PhotoAdapter extends BaseListAdapter<PhotoBean> {
    /**
     * Set only in the constructor, so one adapter uses the same mode for every row.
     */
    private OnPhotoDeleteListener listener;

    public PhotoAdapter(Context context, List<PhotoBean> items, int layoutId, OnPhotoDeleteListener listener) {
        super(context, items, layoutId);
        this.listener = listener;
    }

    @Override
    public void convert(ViewHolder holder, PhotoBean item, int position) {
        ImageView imgPhoto = holder.findView(R.id.img_photo);
        ImageView imgDelete = holder.findView(R.id.img_delete);
        // The delete icon is shown only when a delete listener is set.
        imgDelete.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        if (listener == null) {
            // Builds the remote URL from the host and the file path. For example, a path of a.jpg
            // loads BILL_HOST + /uploadPicFile/a.jpg, and the error drawable is shown if loading
            // fails.
            AppUtils.loadImage(AppConfig.BILL_HOST + "/uploadPicFile/" + item.getFilepath(), imgPhoto, R.drawable.error);
        } else {
            AppUtils.loadLocalImage(item.getFilepath(), imgPhoto, R.drawable.error);
            // Rows are recycled, so the click handler is replaced on each bind and reports the
            // position of the item the row currently shows.
            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDelete(position);
                }
            });
        }
    }

    public interface OnPhotoDeleteListener {
        void onDelete(int position);
    }
}
