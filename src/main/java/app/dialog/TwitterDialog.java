/*
 * Shows one drawable image in a dialog that an outside touch cannot close. Its cancel icon
 * dismisses the dialog and finishes the host activity. When type is 0, the image itself becomes a
 * link. Tapping it builds a URL from ApiConfig.behalfUrl with the stored user id, the stored
 * province and city codes and the app version, then opens PromoterWebViewActivity with that URL
 * and finishes the host activity as well.
 */
package app.dialog;

import com.qx.coach.utils.prefs.AppPrefs;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.lansatec.libproject.net.ApacheHttpUtil;

import com.rendatro.bean.UserBean;
import com.rendatro.constant.Constants;
import com.rendatro.util.AppUtil;
import com.rendatro.util.PrefsStore;
import com.qx.coach.R;
import com.qx.coach.activity.PromoterWebViewActivity;
import com.qx.coach.bean.SortModelBean;

import app.config.ApiConfig;

import java.util.HashMap;

public class TwitterDialog {

    private Dialog dialog;
    private Activity activity;

    /**
     * image is a drawable resource id; type decides whether tapping the image does anything.
     */
    public TwitterDialog(Activity activity1, int image, int type) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        activity = activity1;
        dialog = new Dialog(activity, R.style.updateDialog);
        dialog.setContentView(R.layout.twitter_dialog);
        dialog.setCanceledOnTouchOutside(false);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();

        // Height is 60 percent of Constants.runningState and width is 80 percent of
        // Constants.pendingState, both truncated to int.
        p.height = (int) (Constants.runningState * 0.6);
        p.width = (int) (Constants.pendingState * 0.8); // 宽度
        dialogWindow.setAttributes(p);

        ImageView shareView = (ImageView) dialog.findViewById(R.id.iv_twitter_share);
        ImageView cancelView = (ImageView) dialog.findViewById(R.id.iv_twitter_share_cancel);
        shareView.setImageResource(image);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Closing also finishes the host activity, not just the dialog.
                activity.finish();
            }
        });

        // Any type other than 0 leaves the image without a click handler, so only the cancel icon
        // reacts.
        if (type == 0) {
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both values are read from stored preferences at tap time rather than at
                    // construction, so they reflect whatever is saved when the user taps.
                    SortModelBean sortModelBean = AppPrefs.getSortModelBean(activity);
                    UserBean userBean = PrefsStore.getUserInfo();

                    Intent intent = new Intent(activity, PromoterWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "助学大使");
                    HashMap<String, String> params = new HashMap<>();
                    // The query's type is always "1", whatever type the constructor received.
                    params.put("type", "1");
                    params.put("promoterId", userBean.getUserId());
                    params.put("provinceCode", sortModelBean.getParentCode());
                    params.put("cityCode", sortModelBean.getCode());
                    params.put("version", AppUtil.getAppVersion(activity));
                    params.put("appBundleId", "com.qx.coach");
                    // ApacheHttpUtil.generateUrl joins the base URL with these parameters, and the
                    // result reaches the web activity under the webSite key.
                    bundle.putString("webSite", ApacheHttpUtil.generateUrl(ApiConfig.behalfUrl, params));
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    activity.finish();
                }
            });
        }

    }

    public void show() {
        dialog.show();
    }
}
