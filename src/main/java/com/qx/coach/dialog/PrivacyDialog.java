/*
 * Builds a non-cancellable privacy consent dialog whose message text carries clickable links to
 * the user agreement and privacy pages. All setup happens in the constructor: sizing, button
 * wiring and link placement. The caller must set a listener with setCallback before the user can
 * press a button, then call show. Both buttons dismiss the dialog first and then report the choice
 * through PrivacyDialogListener. Each link opens WebActivity with a URL from AppConfig and a page
 * title.
 */
package com.qx.coach.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.activity.WebActivity;
import com.qx.coach.config.AppConfig;
import com.qx.coach.utils.ScreenUtils;
import com.qx.coach.widget.LinkSpan;

public class PrivacyDialog {
	private Context context;
	private Dialog dialog;

	private TextView agreeButton;
	private TextView agreementText;

	private PrivacyDialogListener callback;
	
	public PrivacyDialog(final Context context) {
		this.context = context;
		
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

		dialog = new Dialog(context, R.style.AlertDialogStyle);
		// Neither the back key nor an outside tap closes the dialog, so the two buttons are the
		// only way out.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		dialog.setContentView(R.layout.dialog_privacy);

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

		int width = ScreenUtils.getScreenWidth(context);
		int height = ScreenUtils.getScreenHeight(context);
		double rate = 0.60;
		// The dialog is 83% of the screen width and 60% of its height; for example, 1080x1920
		// gives 896x1152.
		params.width = (int) ((double) width * 0.83);
		params.height = (int) ((double) height * rate);

		this.agreementText = (TextView) dialog.findViewById(R.id.dpriavcy_text);
		this.agreeButton = (TextView) dialog.findViewById(R.id.rl_dprivacy_confirm);

		agreeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the callback runs, so the listener always sees it
				// already closed.
				dialog.dismiss();
				callback.onAgree(v);
			}
		});
		dialog.findViewById(R.id.rl_dprivacy_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				callback.onDisagree(v);
			}
		});
		
		// The string resource must contain 《用户协议》 and 《隐私条款》. If a title is missing, indexOf
		// returns -1 and setSpan throws IndexOutOfBoundsException.
		String userAgreement = context.getString(R.string.privacy_dialog_text);
		final SpannableString userAgreementSpan = new SpannableString(userAgreement);

		LinkSpan userProtocalClick = new LinkSpan("#3399fe");
		userProtocalClick.setListener(new LinkSpan.OnTextClickListener() {
			@Override
			public void onTextClicked(String content) {
				WebActivity.startWithUrl(context, AppConfig.USER_AGREEMENT_URL, "用户协议");
			}
		});

		LinkSpan privacyDesClick = new LinkSpan("#3399fe");
		privacyDesClick.setListener(new LinkSpan.OnTextClickListener() {
			@Override
			public void onTextClicked(String content) {
				WebActivity.startWithUrl(context, AppConfig.PRIVACY_POLICY_URL, "隐私条款");
			}
		});

		LinkSpan privacyDesClick2 = new LinkSpan("#3399fe");
		privacyDesClick2.setListener(new LinkSpan.OnTextClickListener() {
			@Override
			public void onTextClicked(String content) {
				WebActivity.startWithUrl(context, AppConfig.PRIVACY_POLICY_URL, "隐私条款");
			}
		});

		// Each span covers the six characters of the bracketed title, including the book-title
		// marks.
		userAgreementSpan.setSpan(userProtocalClick,
				userAgreement.indexOf("《用户协议》"),
				userAgreement.indexOf("《用户协议》") + 6,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		userAgreementSpan.setSpan(privacyDesClick,
				userAgreement.indexOf("《隐私条款》"),
                userAgreement.indexOf("《隐私条款》") + 6,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		// lastIndexOf targets the final occurrence of the privacy title, so a text that mentions
		// it twice gets a link on both. If it appears only once, this span covers the same range
		// as the previous one.
		userAgreementSpan.setSpan(privacyDesClick2,
				userAgreement.lastIndexOf("《隐私条款》"),
				userAgreement.lastIndexOf("《隐私条款》") + 6,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		agreementText.setText(userAgreementSpan);
		// LinkMovementMethod is what makes taps on the text reach the link spans.
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());	
		
	}

	public void setCallback(PrivacyDialogListener callback) {
		this.callback = callback;
	}

	public void show() {
		dialog.show();
	}

	
	// 接口
	public interface PrivacyDialogListener {
		void onAgree(View view);
		void onDisagree(View view);
	}
}
