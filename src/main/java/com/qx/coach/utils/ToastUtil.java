/*
 * Shows toasts in two ways that share one static toast field. showToast reuses a single Toast
 * built on the application context, only swapping its text and duration. showToastOnMain and
 * showToastWithAppContext instead post a message to a handler on the main looper, which builds a
 * new centered toast each time. Because the handler also writes the shared field, a later
 * showToast call reuses whatever toast the handler built last, including its gravity.
 */
package com.qx.coach.utils;

import com.qx.coach.R;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qx.coach.application.AppApplication;

public class ToastUtil {
    /**
     * Shared by makeToast and the handler; it holds whichever toast was made most recently.
     */
    private static Toast toast;
    /**
     * Created on first use and then kept in this static field, bound to the first caller's
     * application context.
     */
    private static ToastHandler handler;

    private static Toast makeToast(CharSequence text, int length) {
        if (toast == null) {
            toast = Toast.makeText(AppApplication.getInstance(), text, length);
        } else {
            toast.setText(text);
            toast.setDuration(length);
        }
        return toast;
    }

    private static void sendToastMessage(Context context, String msg, int what) {
        if (handler == null) {
            handler = new ToastHandler(context);
        }
        // The what code selects the layout in handleMessage; showToastOnMain always passes 12, the
        // centered plain toast.
        Message message = handler.obtainMessage(what);
        message.obj = msg;
        handler.sendMessage(message);
    }

    public static void showToast(CharSequence text) {
        makeToast(text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastOnMain(Context context, String msg) {
        if (context == null) {
            return;
        }
        // A null context or empty text is dropped here, so no message is queued and nothing is
        // shown.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        sendToastMessage(context, msg, 12);
    }

    public static void showToastWithAppContext(String msg) {
        showToastOnMain(AppApplication.getInstance(), msg);
    }

    private static class ToastHandler extends Handler {
        public Context context;

        public ToastHandler(Context context) {
            super(Looper.getMainLooper());
            // Keeping only the application context stops the long-lived handler from holding on to
            // an Activity.
            this.context = context.getApplicationContext();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 11) {
                String tip = (String) msg.obj;
                int screenHeight = ScreenUtils.getScreenHeight(context);

                toast = Toast.makeText(context, tip, Toast.LENGTH_SHORT);
                // Places the toast near the top, pushed down a third of the screen height: a
                // 1920-pixel screen gives an offset of 640.
                toast.setGravity(Gravity.TOP, 0, screenHeight / 3);

                toast.show();

            } else if (msg.what == 12) {
                String tip = (String) msg.obj;
                toast = Toast.makeText(context, tip, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

            } else if (msg.what == 13) {
                // arg1 carries an image resource id and obj the text; the image sits above white
                // 15sp text inside a padded vertical layout.
                int icon = msg.arg1;
                String hinStr = (String) msg.obj;
                toast = new Toast(context);
                //布局
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setPadding(20, 20, 20, 20);
                //图片
                ImageView image = new ImageView(context);
                image.setImageResource(icon);
                //文字
                TextView text = new TextView(context);
                text.setText(hinStr);
                text.setTextSize(15);
                text.setTextColor(Color.WHITE);
                text.setGravity(Gravity.CENTER);
                //加入
                linearLayout.addView(image);
                linearLayout.addView(text);
                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.setBackgroundResource(R.drawable.bg_toast);
                //修改位置
                int screenHeight = ScreenUtils.getScreenHeight(context);
                // 自定义toast的布局
                toast.setView(linearLayout);
                // Same top placement as the what 11 branch, a third of the screen height down.
                toast.setGravity(Gravity.TOP, 0, screenHeight / 3);
                toast.show();
            }
        }
    }
}
