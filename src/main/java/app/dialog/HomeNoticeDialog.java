/*
 * Shows a notice that fills the whole screen. The detail button opens NoticeDetailActivity and
 * then closes the dialog, while the close icon only closes it. Outside touches are ignored, but
 * the back key still cancels the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.qx.coach.R;
import com.qx.coach.activity.NoticeDetailActivity;
import com.qx.coach.utils.ScreenUtils;

public class HomeNoticeDialog {

    private Dialog dialog;

    private Button detailButton;

    private ImageView closeButton;

    public HomeNoticeDialog(final Context context) {
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_home_notice);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        int width = ScreenUtils.getScreenWidth(context);
        int height = ScreenUtils.getScreenHeight(context);
        // Both dimensions take the full screen size in pixels reported by ScreenUtils.
        params.width = width;
        params.height = height;

        detailButton = (Button) dialog.findViewById(R.id.btn_notice_detail);
        detailButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The detail screen is started before the dismiss, using the context given to the
                // constructor.
                Intent intent = new Intent(context, NoticeDetailActivity.class);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });

        closeButton = (ImageView) dialog.findViewById(R.id.item_ad_cancel);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
