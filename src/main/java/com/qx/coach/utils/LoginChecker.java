package com.qx.coach.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.activity.LoginActivity;
import com.qx.coach.application.AppApplication;
import com.qx.coach.bean.LoginBean;

import app.misc.MessageCenter;
import com.qx.coach.net.response.ApiResponse;
import app.event.LogoutEvent;

public class LoginChecker {

    /**
     * A single centred toast is reused, so a new message replaces the one showing.
     */
    private static Toast toast;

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

    /**
     * Passes backiable 1, so the current screen is left open under the login page.
     */
    public static boolean checkLogin(Context context, ApiResponse response) {
        return checkLoginAndRedirect(context, response, 1);
    }

    public static boolean checkLoginAndRedirect(Context context, ApiResponse response, int backiable) {
        // Code -3 shows the message, dispatches action 3, resets login fields, posts LogoutEvent
        // and opens login, then returns false. Any other code returns true.
        if (response.getCode() == -3) {
            //拦截成功，给一个提示
            showToast(response.getMsg(), context);
            MessageCenter.MessageEntry message = new MessageCenter.MessageEntry();
            message.action = 3;
            message.content = "";
            message.enabled = true;
            // sequence is incremented on every dispatch.
            MessageCenter.getInstance().dispatch(AppApplication.appContext2, MessageCenter.sequence++, message);
            LoginBean loginBean = AppSession.AppPrefs.getLogin(context);
            loginBean.setToken("123");
            loginBean.setCid(0L);
            g.a.a.c_2.d().g(new LogoutEvent());
            if (backiable == 1) {
                LoginActivity.startFrom(context, backiable);
            } else {
                ((BaseActivity)context).finish();
                LoginActivity.start(context);
            }
            return false;
        } else {
            return true;
        }
    }

}
