/*
 * Builds a message dialog with a title, a main text, an optional secondary text and up to two
 * buttons. Each button is hidden when its label is empty. Either button dismisses the dialog and
 * then calls the TwoButtonListener if one was set. After layout, AlignWidthTask and
 * AlignWidthRunnable make the buttons equally wide, and when alignWidth is set they stretch a lone
 * button. The short constructor passes alignWidth as false.
 */
package com.qx.coach.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rendatro.app.AppConstants;
import com.rendatro.util.StringUtil;
import com.qx.coach.R;

public class TwoButtonDialog {
	private Dialog dialog;
	TwoButtonListener listener;
	
	public TwoButtonDialog(Context context, String title, CharSequence content, String contentColor, CharSequence subContent, String subContentColor,
						String left, String right){
		this(context, title, content, contentColor, subContent, subContentColor, left, right, false);
	}
	
	public void dismiss() {
		dialog.dismiss();
	}
	
	public void setListener(TwoButtonListener listener) {
		this.listener = listener;
	}
	
	public void show() {
		dialog.show();
	}
	
	public TwoButtonDialog(Context context, String title, CharSequence content, String contentColor, CharSequence subContent, String subContentColor,
			String left, String right, boolean alignWidth) {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		
		this.dialog = new Dialog(context, R.style.CustomProgressDialogStyle);
		this.dialog.setContentView(R.layout.dialog_two_button);
		this.dialog.setCanceledOnTouchOutside(false);
		
		TextView tvTitle = (TextView) this.dialog.findViewById(R.id.tv_dialog_title);
		tvTitle.setText(title);
		
		TextView tvMsg = (TextView) this.dialog.findViewById(R.id.tv_message);
		tvMsg.setText(content);
		// Link handling is turned on only for a SpannableStringBuilder; a plain String or any
		// other CharSequence shows as static text.
		if(content instanceof SpannableStringBuilder) {
			tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
		}
		// Color.parseColor needs a valid color string such as "#333333"; a malformed one throws
		// IllegalArgumentException. This holds for both color arguments.
		tvMsg.setTextColor(Color.parseColor(contentColor));
		
		TextView tvSecond = (TextView) this.dialog.findViewById(R.id.tv_dialog_msg_second);
		tvSecond.setText(subContent);
		if(subContent instanceof SpannableStringBuilder) {
			tvSecond.setMovementMethod(LinkMovementMethod.getInstance());
		}
		tvSecond.setTextColor(Color.parseColor(subContentColor));
		
		TextView tvLeft = (TextView) this.dialog.findViewById(R.id.tv_btn_left);
		tvLeft.setText(left);
		TextView tvRight = (TextView) this.dialog.findViewById(R.id.tv_btn_right);
		tvRight.setText(right);

		Window view = this.dialog.getWindow();
		WindowManager.LayoutParams params = view.getAttributes();
		int mScreenWidth = AppConstants.screenWidth;
		double rate = 0.8;
		// The dialog width is 80% of AppConstants.screenWidth. AlignWidthRunnable later reads
		// params.width when it stretches a single button.
		params.width = (int) (mScreenWidth * rate);
		view.setAttributes(params);

		this.dialog.findViewById(R.id.tv_btn_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener is called, so the listener always
				// sees it closed.
				dismiss();
				if (listener != null) {
					listener.onRightClick();
				}
			}
		});

		this.dialog.findViewById(R.id.tv_btn_right).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onLeftClick();
				}
			}
		});
		
		// A null or empty secondary text removes that line from the layout entirely.
		if (subContent == null || subContent.length() == 0) {
			tvSecond.setVisibility(View.GONE);
		} else {
			tvSecond.setVisibility(View.VISIBLE);
		}
		
		// A label that StringUtil.isEmpty accepts hides its button.
		if (StringUtil.isEmpty(left)) {
			tvLeft.setVisibility(View.GONE);
		} else {
			tvLeft.setVisibility(View.VISIBLE);
		}
		if (StringUtil.isEmpty(right)) {
			tvRight.setVisibility(View.GONE);
		} else {
			tvRight.setVisibility(View.VISIBLE);
		}

		// Equalizes the button widths once both have been laid out
		tvLeft.post(new AlignWidthTask(this, tvRight, tvLeft, alignWidth, right, params, left));
	}
	
	public interface TwoButtonListener{
		public void onRightClick();
		public void onLeftClick();
	}

}
