/*
 * Shows toast messages through static helpers. showShortToast reuses one shared Toast built from
 * the application context and shows it at once on the calling thread. showCenterToast and
 * showToast instead post a message to ToastHandler on the main looper. The handler builds a new
 * Toast for each message and stores it in the same shared field, so the next makeToast call reuses
 * the last toast it built.
 */
package com.qx.coach.utils;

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

import com.qx.coach.R;
import com.qx.coach.application.AppApplication;

/**
 * 统一提示工具类
 */

public class ToastUtils {

    private static Toast toast;
    private static ToastHandler toastHandler;


    /**
     * Only the first call chooses the context; later calls update text and duration and keep
     * whatever gravity or view the shared toast already has.
     */
    private static Toast makeToast(CharSequence text, int duration) {
        if (toast == null) {
            toast = Toast.makeText(AppApplication.getInstance(), text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        return toast;
    }

    /**
     * 发送Message消息
     */
    private static void sendToastMessage(Context context, String tip, int what) {
        // The handler is created once from the first caller's context and keeps only the
        // application context.
        if (null == toastHandler) {
            toastHandler = new ToastHandler(context);
        }
        Message message = toastHandler.obtainMessage(what);
        message.obj = tip;
        toastHandler.sendMessage(message);
    }

    /**
     * 短时间弹出提示
     */
    public static void showShortToast(CharSequence text) {
        makeToast(text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 居中即可
     */
    public static void showCenterToast(Context context, String message) {
        // A null context or empty message is ignored; otherwise what 12 selects the centred case
        // in the handler.
        if (context == null) return;
        if (TextUtils.isEmpty(message)) return;
        ToastUtils.sendToastMessage(context, message, 12);
    }

    public static void showToast(String message) {
        ToastUtils.showCenterToast(AppApplication.getInstance(), message);
    }

    private static class ToastHandler extends Handler {
        public Context context;

        public ToastHandler(Context context) {
            // Because the handler is bound to the main looper, messages can be sent from any
            // thread and the toasts still show on the main thread.
            super(Looper.getMainLooper());
            this.context = context.getApplicationContext();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 11:
                    String message = (String) msg.obj;
                    // Case 11 places the toast at the top, moved down by a third of the screen
                    // height.
                    int y = ScreenUtils.getScreenHeight(context) / 3;
                    toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP, 0, y);
                    break;
                case 12:
                    String message2 = (String) msg.obj;
                    toast = Toast.makeText(context, message2, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    break;
                case 13:
                    // Case 13 reads a drawable resource id from arg1 and builds a custom view: the
                    // icon above white centred text on a padded background.
                    int icon = msg.arg1;
                    String message3 = (String) msg.obj;
                    toast = new Toast(context);
                    LinearLayout linearLayout = new LinearLayout(context);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.setPadding(20, 20, 20, 20);
                    ImageView imageView = new ImageView(context);
                    imageView.setImageResource(icon);
                    TextView textView = new TextView(context);
                    textView.setText(message3);
                    textView.setTextSize(15);
                    textView.setTextColor(Color.WHITE);
                    textView.setGravity(Gravity.CENTER);
                    linearLayout.addView(imageView);
                    linearLayout.addView(textView);
                    linearLayout.setGravity(Gravity.CENTER);
                    linearLayout.setBackgroundResource(R.drawable.m_utils_record_bg);
                    int y2 = ScreenUtils.getScreenHeight(context) / 3;
                    toast.setView(linearLayout);
                    toast.setGravity(Gravity.TOP, 0, y2);
                    break;
                default:
                    // Unknown codes return here without showing anything.
                    return;
            }
            toast.show();
        }
    }
}
