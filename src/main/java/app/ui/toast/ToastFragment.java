/*
 * Gives fragments one reusable toast and one reusable loading dialog. Each is kept in a field, so
 * repeated calls update the existing object.
 */
package app.ui.toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.dialog.LoadingDialog;

/**
 * 带吐丝的fragment
 */
public class ToastFragment extends Fragment {

    private Toast toast;
    private LoadingDialog loadingDialog = null;
    /**
     * 展示吐丝
     * @param context 上下文
     * @param text 要展示的内容
     */
    public void showToast(Context context, String text) {
        // The toast is made and centred only once; later calls reuse the same toast with new text
        // and a short duration.
        if(toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * 关闭等待框
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Cleared so the next showLoading builds a new dialog.
            loadingDialog = null;
        }
    }

    /**
     * 展示等待框
     * @param context 上下文
     * @param text 展示的内容
     * @param cancelOnTouchOutside 是否可以按空白处取消
     */
    public void showLoading(Context context, String text, boolean cancelOnTouchOutside) {
        // Reused while not dismissed; the text and outside-touch setting are applied on every
        // call.
        if(loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.setMessage(text);
        loadingDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        loadingDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
