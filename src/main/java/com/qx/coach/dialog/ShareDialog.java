/*
 * Shows a full-width bottom sheet of share targets for a web link. Two SHARE_MEDIA targets go
 * through ShareUtils.shareWeb, and a third entry opens ShareQRCodeActivity with the link. The
 * constructor takes the link, and setShareContent supplies the title and description. Every tap
 * handled in onClick closes the sheet first and then acts on the chosen entry. The
 * ll_share_qr_code view is hidden unless the link contains "&qrCode=".
 */
package com.qx.coach.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.rendatro.app.AppConstants;
import com.qx.coach.R;
import com.qx.coach.activity.ShareQRCodeActivity;
import com.qx.coach.utils.ShareUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareDialog implements View.OnClickListener {
    private Dialog dialog;
    private String shareTitle;
    private String shareDesc;
    private String shareUrl;
    private Activity activity;


    public ShareDialog(Activity activity, String shareUrl) {
        this.activity = activity;
        this.shareUrl = shareUrl;

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new Dialog(activity, R.style.BottomSheetDialog);
        dialog.setContentView(R.layout.dialog_share);
        // Outside touches don't close the sheet; the cancel entry or any target tap does.
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        // The height wraps the content and the width comes from AppConstants.screenWidth;
        // setAttributes applies the changed params to the window.
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.width = AppConstants.screenWidth;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.ll_wx_circle).setOnClickListener(this);
        dialog.findViewById(R.id.ll_wx_friend).setOnClickListener(this);
        dialog.findViewById(R.id.ll_qr_code).setOnClickListener(this);

        // This is a plain substring test. For example, "?id=1&qrCode=x" keeps ll_share_qr_code
        // visible, while "?qrCode=x" hides it. INVISIBLE still keeps the view's space in the
        // layout.
        if (!this.shareUrl.contains("&qrCode=")) {
            dialog.findViewById(R.id.ll_share_qr_code).setVisibility(View.INVISIBLE);
        }
    }

    //关闭
    public void close() {
        dialog.dismiss();
    }

    //设置
    public void setShareContent(String shareTitle, String shareDesc) {
        // shareTitle and shareDesc stay null until this is called. The share calls pass whatever
        // values are set at tap time.
        this.shareTitle = shareTitle;
        this.shareDesc = shareDesc;
    }

    //显示
    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // Closing first means every tap, including cancel, dismisses the sheet before its action
        // runs.
        close();

        switch (view.getId()) {
            case R.id.tv_cancel: { //取消
                close();
                break;
            }
            case R.id.ll_wx_friend: { //分享给微信好友
                ShareUtils.getInstance().shareWeb(activity, SHARE_MEDIA.WEIXIN, shareUrl, shareTitle, shareDesc);

                break;
            }
            case R.id.ll_wx_circle: { //分享到朋友圈
                ShareUtils.getInstance().shareWeb(activity, SHARE_MEDIA.WEIXIN_CIRCLE, shareUrl, shareTitle, shareDesc);

                break;
            }
            case R.id.ll_qr_code: { //分享二维码
                ShareQRCodeActivity.start(activity, shareUrl);

                break;
            }
        }
    }
}
