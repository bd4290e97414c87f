/*
 * Shows bill photos in a list in one of two modes, picked by whether a listener was given. Without
 * one, each photo is loaded from a server path built from its file path. With one, it is loaded
 * from local storage and its delete icon reports the row position back to the listener.
 */
package com.qx.coach.adapters;
import com.qx.coach.config.AppConfig;

import com.qx.coach.utils.AppUtils;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.qx.coach.R;
import com.qx.coach.adapter.base.BaseListAdapter;
import com.qx.coach.adapter.base.CommonViewHolder;
import com.qx.coach.bill.bean.PhotoBean;

import java.util.List;

/**
 * 通告单照片的数据适配器
 */
public class PhotoAdapter extends BaseListAdapter<PhotoBean> {

    /**
     * Null selects the server-loading mode; otherwise it receives delete-icon clicks.
     */
    private PhotoClickListener clickListener;

    public PhotoAdapter(Context context, List<PhotoBean> data, int layoutId, PhotoClickListener listener) {
        super(context, data, layoutId);
        this.clickListener = listener;
    }

    @Override
    public void convert(CommonViewHolder holder, PhotoBean photo, final int position) {
        ImageView ivPhoto = (ImageView) holder.findView(R.id.iv_photo);
        ImageView ivDelPhoto = (ImageView) holder.findView(R.id.iv_del_photo);

        // Reset on every bind because row views are reused.
        ivDelPhoto.setVisibility(View.GONE);
        if (clickListener == null){
            // The file path is appended to a fixed server prefix; the third argument is a drawable
            // handed to the loader.
            AppUtils.loadImage(AppConfig.BILL_HOST + "/uploadPicFile/" + photo.getFilepath(), ivPhoto, R.drawable.img_photo_default);
        }else{
            AppUtils.loadLocalImage(photo.getFilepath(), ivPhoto, R.drawable.img_photo_default);
            ivDelPhoto.setVisibility(View.VISIBLE);
            ivDelPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured as final so each row's click reports its own index,
                    // which the listener receives as its only argument.
                    clickListener.onPhotoClick(position);
                }
            });
        }
    }

    public interface PhotoClickListener{
        public void onPhotoClick(int position);
    }
}
