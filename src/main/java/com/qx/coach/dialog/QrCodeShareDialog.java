/*
 * Shows a full-width bottom sheet with a preview image built from the share link, and offers ways
 * to send, save or open it. Two bitmaps are built once in the constructor from the same link. One
 * is combined with ic_qr_code_logo for the preview, and the other is combined with bg_qr_code for
 * the share and save actions. onClick closes the sheet first and then takes one of three paths. It
 * shares the second bitmap to a SHARE_MEDIA target, writes it to the external cache and adds it to
 * the gallery, or opens ShareQRCodeActivity with the link.
 */
package com.qx.coach.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.lansatec.libproject.util.ImageUtil;

import com.rendatro.app.AppConstants;
import com.google.zxing.WriterException;
import com.qx.coach.R;
import com.qx.coach.activity.ShareQRCodeActivity;
import com.qx.coach.utils.BitmapUtils;
import com.qx.coach.utils.ShareUtils;
import com.qx.coach.widget.RoundImageView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

public class QrCodeShareDialog implements View.OnClickListener {
    private Dialog dialog;
    private String shareTitle;
    private String shareDesc;
    private String shareUrl;
    private Activity activity;

    private final RoundImageView qrImageView;
    private Bitmap qrBitmapWithLogo; //预览显示的二维码
    private Bitmap qrBitmapPlain; //分享和保存用的二维码


    public QrCodeShareDialog(Activity activity, String shareUrl) {
        this.activity = activity;
        this.shareUrl = shareUrl;

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new Dialog(activity, R.style.BottomSheetDialog);
        dialog.setContentView(R.layout.dialog_qr_code_share);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.width = AppConstants.screenWidth;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        // This view must be found before createQrCodes runs, because that method sets the preview
        // image on it.
        qrImageView = (RoundImageView) dialog.findViewById(R.id.iv_qrcode);

        createQrCodes();


        dialog.findViewById(R.id.view_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.ll_share_circle).setOnClickListener(this);
        dialog.findViewById(R.id.ll_share_wx).setOnClickListener(this);
        dialog.findViewById(R.id.ll_link).setOnClickListener(this);
        dialog.findViewById(R.id.ll_save).setOnClickListener(this);
        dialog.findViewById(R.id.ll_link).setOnClickListener(this);
    }



    /**
     * Both bitmaps come from com.zxing.encoding.QrCodeEncoder.encode with the same link at 1000 by 1000, then pass
     * through ImageUtil.addCodeToPicture with a different drawable. Each is built in its own try
     * block. A WriterException in the first leaves the preview unset and qrBitmapWithLogo null,
     * but the second is still attempted. A failure in the second leaves qrBitmapPlain null.
     */
    private void createQrCodes() {
        Bitmap logoBitmap;

        //0、用于预览的二维码
        try {
            Bitmap qrCodeBitmap = com.zxing.encoding.QrCodeEncoder.encode(shareUrl, 1000, 1000);
            logoBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_qr_code_logo);
            qrBitmapWithLogo = ImageUtil.addCodeToPicture(activity, logoBitmap, qrCodeBitmap);

            qrImageView.setImageBitmap(qrBitmapWithLogo);
        } catch (WriterException e) {
            e.printStackTrace();
        }


        //1、用于分享和保存的二维码
        try {
            Bitmap qrCodeBitmap = com.zxing.encoding.QrCodeEncoder.encode(shareUrl, 1000, 1000);
            logoBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_qr_code);
            qrBitmapPlain = ImageUtil.addCodeToPicture(activity, logoBitmap, qrCodeBitmap);

        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    //关闭
    public void close() {
        dialog.dismiss();
    }

    //设置
    public void setShareContent(String shareTitle, String shareDesc) {
        this.shareTitle = shareTitle;
        this.shareDesc = shareDesc;
    }

    //显示
    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // Closing first means every tap dismisses the sheet before its action runs.
        close();

        switch (view.getId()) {
            case R.id.view_cancel: { //取消
                close();
                break;
            }
            case R.id.ll_share_wx: { //分享给微信好友
                ShareUtils.getInstance().shareImage(activity, SHARE_MEDIA.WEIXIN, qrBitmapPlain); //分享二维码

                break;
            }
            case R.id.ll_share_circle: { //分享给微信朋友圈
                ShareUtils.getInstance().shareImage(activity, SHARE_MEDIA.WEIXIN_CIRCLE, qrBitmapPlain); //分享二维码

                break;
            }
            case R.id.ll_save: { //保存二维码到本地
                // The file name is the current time in milliseconds followed by qrCode.jpg, for
                // example 123456789qrCode.jpg, so repeated saves create separate files. saveBitmap
                // writes the file before addToGallery is given it.
                File file = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + "qrCode.jpg");
                BitmapUtils.saveBitmap(qrBitmapPlain, file);
                BitmapUtils.saveImageToGallery(file, activity);

                break;
            }
            case R.id.ll_link: { //分享页面

                ShareQRCodeActivity.start(activity, shareUrl);
                break;
            }
        }
    }
}
