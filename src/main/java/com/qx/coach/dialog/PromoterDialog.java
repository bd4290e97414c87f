/*
 * Shows an image dialog 80% of the screen wide and 60% high, whose close icon dismisses it and
 * finishes the host activity. When type is 0, the image is also tappable. A tap builds a web
 * address from PROMOTER_URL plus user, city and app details, opens PromoterWebViewActivity with
 * it, and finishes the host activity. Any other type leaves the image inert, so close is the only
 * action.
 */
package com.qx.coach.dialog;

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

import com.rendatro.app.AppConstants;
import com.rendatro.bean.UserBean;
import com.rendatro.util.AppUtil;
import com.rendatro.util.PrefsStore;
import com.qx.coach.R;
import com.qx.coach.activity.PromoterWebViewActivity;
import com.qx.coach.bean.SortModelBean;
import com.qx.coach.config.ApiUrls;

import java.util.HashMap;

public class PromoterDialog {
    private Dialog dialog;
    private Activity activity;

    public PromoterDialog(final Activity activity, final int imageResId, final int type) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        this.activity = activity;
        dialog = new Dialog(activity, R.style.BottomSheetDialog);
        dialog.setContentView(R.layout.dialog_promoter_img);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Both sizes come from AppConstants; for example, a 1920 by 1080 screen gives 1152 high
        // and 864 wide.
        params.height = (int)(AppConstants.screenHeight * 0.6);
        params.width = (int)(AppConstants.screenWidth * 0.8);
        window.setAttributes(params);

        final ImageView promoterImage = (ImageView)dialog.findViewById(R.id.iv_promoter);
        ImageView closeImgView = (ImageView)dialog.findViewById(R.id.iv_close);

        promoterImage.setImageResource(imageResId);

        closeImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed first, then the host activity is finished, so closing
                // the dialog also ends that activity.
                activity.finish();
            }
        });

        if (type == 0){
            promoterImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selected city and the user are read at tap time, not at construction.
                    // Both must be non-null, because the parameter map below calls their getters.
                    SortModelBean sortModelBean = AppPrefs.getSortModelBean(activity);
                    UserBean userBean = PrefsStore.getUserInfo();

                    Intent intent = new Intent(activity, PromoterWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "助学大使");

                    // These entries go with PROMOTER_URL to ApacheHttpUtil.generateUrl, and the
                    // result travels as the webSite extra beside the title extra. The "type" value
                    // is always "1" here, whatever the dialog's own type argument was.
                    HashMap<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("type", "1");
                    paramsMap.put("promoterId", userBean.getUserId());
                    paramsMap.put("provinceCode", sortModelBean.getParentCode());
                    paramsMap.put("cityCode", sortModelBean.getCode());
                    paramsMap.put("version", AppUtil.getAppVersion(activity));
                    paramsMap.put("appBundleId", "com.qx.coach");
                    bundle.putString("webSite", ApacheHttpUtil.generateUrl(ApiUrls.PROMOTER_URL, paramsMap));

                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    // The host activity is finished right after the web view starts, just as the
                    // close icon does.
                    activity.finish();

                }
            });
        }
    }

    //显示
    public void show() {
        dialog.show();
    }
}
