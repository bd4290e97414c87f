/*
 * Presents the user agreement text and makes the agreement and privacy-terms markers in it open
 * web pages. The back key and outside touches cannot close the dialog, so only the agree and
 * disagree buttons end it; each closes it and then tells the listener. Clickable ranges are found
 * by searching the string resource for the bracketed markers.
 */
package app.dialog;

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
import com.qx.coach.utils.ScreenUtils;
import com.qx.coach.widget.LinkSpan;

public class UserAgreementDialog {

    private Dialog dialog;

    private TextView agreementText, agreeButton;

    /**
     * Both button handlers call it directly, so setListener must run before the user can tap.
     */
    private UserAgreementListener listener;

    public interface UserAgreementListener {

        void onAgree(View v);

        void onDisagree(View v);

    }

    public void setListener(UserAgreementListener listener) {
        this.listener = listener;
    }

    public UserAgreementDialog(final Context context) {

        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context, R.style.dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setContentView(R.layout.layout_user_agreement_dialog);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        int width = ScreenUtils.getScreenWidth(context);
        int height = ScreenUtils.getScreenHeight(context);
        params.width =  (int)(width * 0.83);
        // 83% of width and 60% of height, e.g. 896 by 1152 on a 1080 by 1920 screen.
        params.height = (int)(height * 0.6);

        agreementText = (TextView) dialog.findViewById(R.id.tv_user_agreement);
        agreeButton = (TextView) dialog.findViewById(R.id.tv_agree);

        agreeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onAgree(v);
            }
        });

        dialog.findViewById(R.id.tv_disagree).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onDisagree(v);
            }
        });

        // The resource text must contain each marker, since indexOf returns -1 otherwise and
        // setSpan rejects a negative start.
        final String htmlStr = context.getString(R.string.userinfo_agreement);
        SpannableString spstr = new SpannableString(htmlStr);
        LinkSpan agreementSpan = new LinkSpan("#3399fe");
        agreementSpan.setListener(new LinkSpan.OnTextClickListener() {

            @Override
            public void onTextClicked(String url) {
                // Ignores the url argument and opens a fixed agreement page in WebActivity, titled
                // with the marker text without its brackets.
                WebActivity.startWithUrl(context, "http://www.coach-agreements.example/protocal/user_agreement.html", "用户协议");
            }
        });
        LinkSpan agreementSpan1 = new LinkSpan("#3399fe");
        agreementSpan1.setListener(new LinkSpan.OnTextClickListener() {

            @Override
            public void onTextClicked(String url) {
                WebActivity.startWithUrl(context, "http://www.coach-agreements.example/protocal/well_jf_coach.html", "隐私条款");
            }
        });
        // Meant for a second mention of the privacy marker; it opens the same page as
        // agreementSpan1.
        LinkSpan agreementSpan2 = new LinkSpan("#3399fe");
        agreementSpan2.setListener(new LinkSpan.OnTextClickListener() {

            @Override
            public void onTextClicked(String url) {
                WebActivity.startWithUrl(context, "http://www.coach-agreements.example/protocal/well_jf_coach.html", "隐私条款");
            }
        });
        spstr.setSpan(agreementSpan, htmlStr.indexOf("《用户协议》"), htmlStr.indexOf("《用户协议》") + "《用户协议》".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spstr.setSpan(agreementSpan1, htmlStr.indexOf("《隐私条款》"), htmlStr.indexOf("《隐私条款》") + "《隐私条款》".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // lastIndexOf picks the final privacy marker. If the text has only one, this span covers
        // the same range as agreementSpan1.
        spstr.setSpan(agreementSpan2, htmlStr.lastIndexOf("《隐私条款》"), htmlStr.lastIndexOf("《隐私条款》") + "《隐私条款》".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        
        
        agreementText.setText(spstr);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void show() {
        dialog.show();
    }

}
