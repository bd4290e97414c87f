/*
 * Checks an API response for the -3 code. When it is found, the user is logged out and the login
 * screen opens; otherwise the caller may continue. It also keeps one shared Toast for messages.
 */
package com.qx.coach.utils;

import com.qx.coach.utils.prefs.AppPrefs;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.activity.LoginActivity;
import com.qx.coach.application.AppApplication;
import com.qx.coach.bean.LoginBean;

import com.qx.coach.push.PushManager;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.event.LogoutEvent;

public class LoginChecker {

    private static Toast toast;

    /**
     * The first call creates the toast and centres it; later calls reuse it and change only its
     * text and duration.
     */
    public static void showToast(String content, Context context) {
        if (toast == null) {
            toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(content);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static boolean checkLogin(Context context, ApiResponse response) {
        // Passing 1 selects the launchFromConflict path.
        return checkLoginAndRedirect(context, response, 1);
    }

    public static boolean checkLoginAndRedirect(Context context, ApiResponse response, int backiable) {
        if (response.getCode() == -3) {
            //拦截成功，给一个提示
            showToast(response.getMsg(), context);
            // A push action 3 with an empty alias is sent, using the shared sequence counter and
            // then incrementing it.
            PushManager.PushMessage message = new PushManager.PushMessage();
            message.action = 3;
            message.alias = "";
            message.isAliasAction = true;
            PushManager.getInstance().handleAction(AppApplication.context, PushManager.sequence++, message);
            LoginBean loginBean = AppPrefs.getLogin(context);
            loginBean.setToken("123");
            loginBean.setCid(0L);
            de.greenrobot.event.EventBus.getDefault().post(new LogoutEvent());
            // Any other value finishes the current screen first, so context must then be a
            // BaseActivity or the cast throws.
            if (backiable == 1) {
                LoginActivity.launchFromConflict(context, backiable);
            } else {
                ((BaseActivity)context).finish();
                LoginActivity.launch(context);
            }
            return false;
        } else {
            return true;
        }
    }

}
