/*
 * Bottom share sheet for a web link. The constructor sizes the window and binds the cancel,
 * moments, chat and QR code targets to onClick, and setShareInfo supplies the title and
 * description used when sharing. onClick dismisses first, then shares the link to WeChat moments
 * or chat, or opens the QR code screen for the URL. If setShareInfo is not called before a share,
 * the title and description are passed as null.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.rendatro.constant.Constants;
import com.qx.coach.R;
import com.qx.coach.activity.ShareQRCodeActivity;
import com.qx.coach.utils.ShareUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SharePopupDialog implements View.OnClickListener {

    private Dialog dialog;

    private Activity activity;
    private String shareUrl;
    private String shareTitle;
    private String shareDescription;

    public SharePopupDialog(Activity activity1, String url) {

        activity = activity1;
        shareUrl = url;

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(activity, R.style.updateDialog);
        dialog.setContentView(R.layout.pop_share_layout);
        dialog.setCanceledOnTouchOutside(false);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        // Width comes from Constants.pendingState, height wraps the content, and gravity pins the
        // sheet to the bottom edge.
        p.width = Constants.pendingState; // 宽度
        p.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(p);


        dialog.findViewById(R.id.tv_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.iv_share_friend).setOnClickListener(this);
        dialog.findViewById(R.id.iv_share_weixin).setOnClickListener(this);
        dialog.findViewById(R.id.iv_share_refresh).setOnClickListener(this);

        // The QR code entry stays visible only for URLs containing the &qrCode= parameter;
        // INVISIBLE, unlike GONE, keeps its space in the layout.
        if (!shareUrl.contains("&qrCode=")) {
            dialog.findViewById(R.id.ll_share_refresh).setVisibility(View.INVISIBLE);
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }
    public void setShareInfo(String title, String description) {
        shareTitle = title;
        shareDescription = description;
    }
    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // Dismissing up front closes the sheet for every choice, cancel included.
        dismiss();
        switch (view.getId()){
            case R.id.iv_share_friend:
                ShareUtils.getInstance().shareWeb(activity, SHARE_MEDIA.WEIXIN_CIRCLE, shareUrl, shareTitle, shareDescription);
                break;
            case R.id.iv_share_refresh:

                ShareQRCodeActivity.start(activity, shareUrl);

                break;
            case R.id.iv_share_weixin:
                ShareUtils.getInstance().shareWeb(activity, SHARE_MEDIA.WEIXIN, shareUrl, shareTitle, shareDescription);
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
