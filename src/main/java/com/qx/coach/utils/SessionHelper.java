/*
 * Handles a response code of -3 by logging the user out and sending them to the login page.
 * validateSession shows the response message, dispatches a push message of type 3, changes the
 * token and cid on the current LoginBean, posts a LogoutEvent, and then opens LoginActivity in one
 * of two ways. ensureSession is the same check with type 1; any other code just returns true.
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
import com.qx.coach.event.LogoutEvent;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.push.PushManager;

public class SessionHelper {
    private static Toast toast;

    /**
     * One toast is reused across calls; its centered gravity is set only when it is first made.
     */
    public static void showToast(String text, Context context) {
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static boolean ensureSession(Context context, ApiResponse apiResponse) {
        return validateSession(context, apiResponse, 1);
    }

    /**
     * @param currentActivity 当前Activity
     * @param apiResponse     http回包对象
     * @param type            为1时调用launchFromConflict，否则结束当前页后打开登录页
     * @return 返回码为-3时返回false，否则返回true
     */
    public static boolean validateSession(Context currentActivity, ApiResponse apiResponse, int type) {
        if (apiResponse.getCode() == -3) {
            showToast(apiResponse.getMsg(), currentActivity);
            PushManager.PushMessage pushMessage = new PushManager.PushMessage();
            pushMessage.action = 3;
            pushMessage.alias = "";
            pushMessage.isAliasAction = true;
            // messageIndex is read then incremented, so each dispatch gets a new index.
            PushManager.getInstance().handleAction(AppApplication.context, PushManager.sequence++, pushMessage);
            LoginBean user = AppPrefs.getLogin(currentActivity);
            user.setToken("123");
            user.setCid(0L);
            de.greenrobot.event.EventBus.getDefault().post(new LogoutEvent());
            //设置LoginActivity启动原始方法
            if (type == 1) {
                LoginActivity.launchFromConflict(currentActivity, type);
            } else {
                ((BaseActivity) currentActivity).finish();
                LoginActivity.launch(currentActivity);
            }
            return false;
        }
        return true;
    }
}
