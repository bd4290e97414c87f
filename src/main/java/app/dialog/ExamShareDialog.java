/*
 * Builds a bottom-anchored share sheet around a QR code for the given URL. The constructor sizes
 * the window and composes two bitmaps up front: one is shown in the header image, and the other is
 * kept for sharing and saving. Every click goes through onClick, which dismisses the sheet first.
 * It then shares shareBitmap to WeChat moments or chat, opens the QR code screen with the URL, or
 * writes the bitmap to the external cache and then into the gallery. The bitmaps are fixed at
 * construction, so a different URL needs a new instance.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.lansatec.libproject.util.ImageUtil;

import com.rendatro.constant.Constants;
import com.google.zxing.WriterException;
import com.qx.coach.R;
import com.qx.coach.activity.ShareQRCodeActivity;
import com.qx.coach.utils.BitmapUtils;
import com.qx.coach.utils.ShareUtils;
import com.qx.coach.widget.RoundImageView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zxing.encoding.QrCodeEncoder;

import java.io.File;

public class ExamShareDialog implements View.OnClickListener {

    private Dialog dialog;

    private Activity activity;
    private String shareUrl;
    /**
     * Final because it is bound once in the constructor, before generateCodeImages draws
     * codeBitmap into it.
     */
    private final RoundImageView topImageView;
    /**
     * Composite used by both share targets and by the download action; it stays null if its
     * encoding throws.
     */
    private Bitmap shareBitmap;
    private Bitmap codeBitmap;

    public ExamShareDialog(Activity activity1, String url) {

        activity = activity1;
        shareUrl = url;

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(activity, R.style.updateDialog);
        dialog.setContentView(R.layout.exam_share_dialog);
        dialog.setCanceledOnTouchOutside(false);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        // Width comes from Constants.pendingState, height wraps the content, and gravity pins the
        // sheet to the bottom edge.
        p.width = Constants.pendingState; // 宽度
        p.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(p);
        topImageView = (RoundImageView) dialog.findViewById(R.id.iv_exam_share_top);
        // Must run after topImageView is bound, because the first composite is set straight into
        // that view.
        generateCodeImages();

        dialog.findViewById(R.id.tv_exam_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.ll_share_exam_friend).setOnClickListener(this);
        dialog.findViewById(R.id.ll_share_exam_weixin).setOnClickListener(this);
        dialog.findViewById(R.id.ll_exam_share_code).setOnClickListener(this);
        dialog.findViewById(R.id.ll_exam_download).setOnClickListener(this);
        dialog.findViewById(R.id.ll_exam_share_code).setOnClickListener(this);
    }

    /**
     * Encodes the URL twice at 1000 by 1000 pixels and lays each code onto a different drawable
     * background through ImageUtil.addCodeToPicture. Each block has its own try, so a
     * WriterException in the first block still lets the second one run, and only the field whose
     * encoding failed stays null.
     */
    private void generateCodeImages() {
        Bitmap logo_ewm = null; //二维码图片
        try {
            logo_ewm = QrCodeEncoder.encode(shareUrl, 1000, 1000);
            Bitmap bmp_bg = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_exam_picture);//背景
            codeBitmap = ImageUtil.addCodeToPicture(activity, bmp_bg, logo_ewm);//合成
            topImageView.setImageBitmap(codeBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        try {
            logo_ewm = QrCodeEncoder.encode(shareUrl, 1000, 1000);
            Bitmap bmp_bg = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_exam_share);//背景
            shareBitmap = ImageUtil.addCodeToPicture(activity, bmp_bg, logo_ewm);//合成
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }
    public void onShareDone(String title, String description) {
    }
    public void dismiss() {
        dialog.dismiss();
    }
    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // Dismisses before branching, so the sheet closes for every choice, cancel included.
        dismiss();
        switch (view.getId()){
            case R.id.ll_share_exam_friend:
                ShareUtils.getInstance().shareImage(activity,SHARE_MEDIA.WEIXIN_CIRCLE, shareBitmap);
                break;
            case R.id.ll_share_exam_weixin:
                ShareUtils.getInstance().shareImage(activity,SHARE_MEDIA.WEIXIN, shareBitmap);
                break;
            case R.id.ll_exam_share_code:
                ShareQRCodeActivity.start(activity, shareUrl);
                break;
            case R.id.tv_exam_cancel:
                dismiss();
                break;
            case R.id.ll_exam_download:
                //生成图片保存
                File tmpFile = new File(activity.getExternalCacheDir(), System.currentTimeMillis() + "qrCode.jpg");

                // The bitmap is written to the cache file first, and that file is then handed to
                // saveImageToGallery.
                BitmapUtils.saveBitmap(shareBitmap, tmpFile);
                BitmapUtils.saveImageToGallery(tmpFile, activity);
                break;
        }
    }
}
