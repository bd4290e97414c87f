/*
 * Shows a full-width menu anchored to the bottom of the screen, with its own window animation
 * style, holding one or two action buttons. showMenu decides whether the second button and its
 * dividers appear, records the list position the menu was opened for, and shows the dialog. Each
 * button dismisses the dialog and passes that stored position to the VoiceActionListener. The
 * instance can be reused across rows because every showMenu call overwrites position.
 */
package com.qx.coach.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.utils.ScreenUtils;

public class BottomMenuDialog {
	private Dialog dialog;
	private VoiceActionListener listener;

	private TextView firstButton;
	private TextView secondButton;
	
	private View firstDivider;
	private View secondDivider;
	
	/**
	 * Holds the value from the last showMenu call, and is 0 until the first call.
	 */
	private int position = 0;
	
	
	public BottomMenuDialog(final Context context) {
		if (this.dialog != null) {
			this.dialog.dismiss();
			this.dialog = null;
		}

		this.dialog = new Dialog(context, R.style.AlertDialogStyle);
		this.dialog.setCanceledOnTouchOutside(true);
		this.dialog.setContentView(R.layout.dialog_bottom_menu);
		
		Window window = this.dialog.getWindow();
		window.setWindowAnimations(R.style.app_bottom_dialog_anim_style);
		
		WindowManager.LayoutParams params = window.getAttributes();
		int width = ScreenUtils.getScreenWidth(context);
		ScreenUtils.getScreenHeight(context);
		params.width = width;
		params.gravity = Gravity.BOTTOM;

		firstButton = (TextView) dialog.findViewById(R.id.voice_dialog_first);
		secondButton = (TextView) dialog.findViewById(R.id.voice_dialog_second);

		firstDivider = dialog.findViewById(R.id.dialog_menu_divider1);
		secondDivider = dialog.findViewById(R.id.dialog_menu_divider2);
		
		this.firstButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, a click only closes the menu.
				dialog.dismiss();
				if (listener != null) {
					listener.onFirstClick(v, position);
				}
			}
		});

		this.secondButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onSecondClick(v, position);
				}
			}
		});
	}
	
	public void setListener(VoiceActionListener listener) {
		this.listener = listener;
	}

	/**
	 * When hasUpdate is true, only the first button remains; when false, both buttons show with
	 * their dividers. Both branches set every one of these views, so a reused dialog never keeps a
	 * previous layout.
	 */
	public void showMenu(boolean hasUpdate, int position) {
		if (hasUpdate) {
			firstDivider.setVisibility(View.GONE);
			secondButton.setVisibility(View.GONE);
			secondDivider.setVisibility(View.GONE);
		} else {
			firstDivider.setVisibility(View.VISIBLE);
			secondButton.setVisibility(View.VISIBLE);
			secondDivider.setVisibility(View.VISIBLE);
		}
		
		this.position = position;
		this.dialog.show();
	}
	
	public interface VoiceActionListener {
		void onFirstClick(View view, int position);

		void onSecondClick(View view, int position);
	}
}
