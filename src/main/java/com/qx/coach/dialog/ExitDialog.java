/*
 * Shows a titled message with a confirm button and a close icon over an activity. Confirm only
 * forwards to the optional ConfirmListener and leaves the dialog open. The close icon dismisses
 * the dialog and finishes the host activity. The width is 80% of AppConstants.screenWidth, which
 * must already hold the screen width when the constructor runs.
 */
package com.qx.coach.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendatro.app.AppConstants;
import com.qx.coach.R;

public class ExitDialog {

	private Activity activity;
	private ConfirmListener listener;
	private Dialog dialog;

	public ExitDialog(Activity activity, String title, String message, String confirm) {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		this.activity = activity;
		dialog = new Dialog(activity, R.style.CustomProgressDialogStyle);
		dialog.setContentView(R.layout.dialog_exit);
		// Outside taps are ignored, but the back key still cancels, since setCancelable is never
		// called.
		dialog.setCanceledOnTouchOutside(false);
		
		ImageView close = (ImageView) dialog.findViewById(R.id.iv_module_close);
		
		TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_exit_title);
		tvTitle.setText(title);
		TextView tvMsg = (TextView) dialog.findViewById(R.id.tv_exit_message);
		tvMsg.setText(message);
		TextView tvConfirm = (TextView) dialog.findViewById(R.id.fl_btn_confirm);
		tvConfirm.setText(confirm);

		Window view = dialog.getWindow();
		WindowManager.LayoutParams params = view.getAttributes();
		int mScreenWidth = AppConstants.screenWidth;
		double rate = 0.8;
		// For example, a screen width of 1080 gives a dialog width of 864.
		params.width = (int) (mScreenWidth * rate);
		view.setAttributes(params);
		
		dialog.findViewById(R.id.fl_btn_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, pressing confirm does nothing.
				if (listener != null) {
					listener.onConfirm();
				}
			}
		});
		
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
	}
	
	/**
	 * Public, so callers can close both the dialog and the activity in the same way the close icon
	 * does.
	 */
	public void finishActivity() {
		dialog.dismiss();
		this.activity.finish();
	}
	
	public void setListener(ConfirmListener listener) {
		this.listener = listener;
	}
	
	public void show() {
		dialog.show();
	}
	
	public interface ConfirmListener {
		void onConfirm();
	}
}
