/*
 * Shows a full-screen notice dialog with a detail button and a close icon. The detail button
 * starts NoticeDetailActivity from the given context and then dismisses the dialog. The close icon
 * only dismisses it. The back key closes the dialog, but touches outside it do not.
 */
package com.qx.coach.dialog;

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

public class NoticeDialog {
	private Context context;
	private Dialog dialog;

	private ImageView closeButton;
    private Button detailButton;

	public NoticeDialog(final Context context) {
		this.context = context;
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.dialog_notice);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		int width = ScreenUtils.getScreenWidth(context);
		int height = ScreenUtils.getScreenHeight(context);
		params.width = width;
		// Both dimensions equal the screen size; for example, 1080x1920 gives a 1080x1920 dialog.
		params.height = height;

        detailButton = (Button) dialog.findViewById(R.id.btn_notice_detail);
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NoticeDetailActivity.class);
                context.startActivity(intent);
                // The dialog is dismissed only after startActivity returns, so if starting the
                // activity throws, the dialog stays open.
                dialog.dismiss();
            }
        });

        this.closeButton = (ImageView) dialog.findViewById(R.id.notice_dialog_close);
		this.closeButton.setOnClickListener(new View.OnClickListener() {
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
