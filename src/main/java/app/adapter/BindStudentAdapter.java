/*
 * Shows pending student requests as list rows, each with a refuse and a bind button. Pressing
 * either button opens one reused two-button confirm dialog, and its OK handler calls bindStudent.
 * bindStudent shows a loading dialog, sends the student's sid, id and a status code through
 * StudentApi.unbind, then closes the loading dialog. When the server answers, the BindCallback
 * gets the row position and a RefreshEvent is posted on the default EventBus; a network error only
 * shows a toast. The limit shown on each row lives in a static field, so calling setBindCount on
 * one instance changes it for every instance.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qx.coach.R;
import com.qx.coach.bean.BindStudentBean;
import com.qx.coach.utils.AppUtils;
import com.qx.coach.widget.CircleImageView;

import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ViewHolder;
import app.dialog.LoadingDialog;
import app.dialog.TwoSelectDialog;
import app.event.RefreshEvent;
import com.qx.coach.net.api.StudentApi;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.net.response.ApiClient;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Description 新学员列表适配器
 */
public class BindStudentAdapter extends BaseListAdapter<BindStudentBean> {
    /**
     * Receives the row position after the server answers, whether or not the result reports
     * success.
     */
    private BindCallback callback;
    /**
     * Loading dialog shown while a request runs; it is null whenever none is on screen.
     */
    private LoadingDialog progressDialog = null;
    /**
     * Confirm dialog created on first use and then reused, so its button texts are set only once.
     */
    private TwoSelectDialog loadingDialog;
    private Context context4;

    public BindStudentAdapter(Context context4, List<BindStudentBean> items, int layoutId, BindCallback callback) {
        super(context4, items, layoutId);
        this.context4 = context4;
        this.callback = callback;
    }

    @Override
    public void convert(ViewHolder holder, final BindStudentBean item, final int position) {
        final CircleImageView head = (CircleImageView) holder.findView(R.id.bind_student_head);
        AppUtils.loadServerImage(item.getStudentHead(),head, R.drawable.touxiang_xueyuan);
        holder.setText2(R.id.bind_student_name, item.getStudentLabel());
        // The count text is the student's number over the shared limit: number 2 with bindCount 5
        // gives "2/5". Until setBindCount runs, the limit shows as 0.
        holder.setText2(R.id.bind_student_num, String.format("%s/%s", item.getNumber(), bindCount));
        TextView bind_student_refuse = (TextView) holder.findView(R.id.bind_student_refuse);
        TextView bind_student_bind = (TextView) holder.findView(R.id.bind_student_bind);
        bind_student_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuse passes "3" and bind passes "4"; both go through the same confirm dialog
                // before anything is sent.
                showActionDialog(context4.getString(R.string.is_refusing), item, position, "3");
            }
        });

        bind_student_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActionDialog(context4.getString(R.string.is_binding), item, position, "4");
            }
        });
    }

    private void showActionDialog(String title, final BindStudentBean item, final int position, final String status) {
        if (loadingDialog == null) {
            loadingDialog = new TwoSelectDialog(context4);
            loadingDialog.setTitleAndMessage(title, "");
            loadingDialog.setButtonTexts(context4.getString(R.string.cancel), context4.getString(R.string.ok));
        } else {
            loadingDialog.setTitleAndMessage(title, "");
        }
        // The listener is replaced on every show, so onOk acts on the item, position and status of
        // the row just tapped rather than those of an earlier tap.
        loadingDialog.setListener(null);
        loadingDialog.setListener(new TwoSelectDialog.TwoSelectListener() {
            @Override
            public void onCancel(View v) {

            }

            @Override
            public void onOk(View v) {
                bindStudent(item, position, status);
            }
        });
        loadingDialog.show();
    }

    /**
     * Static, so it is shared by all adapters of this class and keeps its last value for the life
     * of the process.
     */
    private static int bindCount = 0;//最大可绑定学员个数

    public void setBindCount(int bindCount) {
        BindStudentAdapter.bindCount = bindCount;
    }

    /**
     * 绑定或拒绝学员
     *
     * @param status 3表示拒绝,4表示绑定
     */
    private void bindStudent(final BindStudentBean bean, final int position, String
            status) {
        // Not cancelable by touching outside, so the dialog stays until dismissLoading runs in one
        // of the two callbacks.
        showLoading(context4.getString(R.string.loading), false);
        StudentApi.unbind(context4, String.valueOf(bean.getSid()), String.valueOf(bean
                        .getId()), status
                , new ApiClient.ResultCallback<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse result) {
                        dismissLoading();
                        // Both branches report the position to the callback; a response that is
                        // not a success also shows the server's message in a toast.
                        if (result.isSuccess()) {
                            callback.onBindSuccess(position);
                        } else {
                            callback.onBindSuccess(position);
                            Toast.makeText(context4, result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        // Posted after either success branch but never from onError.
                        EventBus.getDefault().post(new RefreshEvent());
                    }

                    @Override
                    public void onError() {
                        // On a network failure the callback is not called and no RefreshEvent is
                        // posted, so the caller learns of it only through the toast.
                        dismissLoading();
                        Toast.makeText(context4, context4.getString(R.string.net_error), Toast
                                .LENGTH_SHORT)
                                .show();
                    }
                });
    }

    /**
     * 回调接口
     */

    public interface BindCallback {
        void onBindSuccess(int position);
    }

    /**
     * Any dialog still showing is dismissed first, so at most one loading dialog from this adapter
     * is on screen; cancelable is passed to setCanceledOnTouchOutside.
     */
    public void showLoading(String message, boolean cancelable) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new LoadingDialog(context4);
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(cancelable);
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog is showing; clearing the field lets the next showLoading start
     * from scratch.
     */
    public void dismissLoading() {
        if (null != progressDialog) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
