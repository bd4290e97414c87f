/*
 * Lists bound students with a change-coach and a cancel-card button on each row. Either button
 * opens one shared confirmation dialog; confirming sends StudentApi.unbind with the row's ids and
 * a type code, showing a loading dialog while the request runs. When the server answers, the
 * UnbindListener is told to remove the row and a StudentListRefreshEvent is passed to de.greenrobot.event.EventBus.getDefault().post; a network
 * error only shows a failure toast.
 */
package com.qx.coach.adapter;

import com.qx.coach.utils.AppUtils;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qx.coach.R;
import com.qx.coach.adapter.base.BaseListAdapter;
import com.qx.coach.adapter.base.CommonViewHolder;
import com.qx.coach.bean.BindStudentBean;
import com.qx.coach.dialog.AlertMessageDialog;
import com.qx.coach.dialog.LoadingDialog;
import com.qx.coach.event.StudentListRefreshEvent;
import com.qx.coach.net.api.StudentApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.widget.CircleImageView;

import java.util.List;

public class BindStudentAdapter extends BaseListAdapter<BindStudentBean> {

    /**
     * Static, so the value set through setTotalCount is shared by every instance and used as the
     * denominator of each row's card number.
     */
    private static int totalCount;
    private UnbindListener listener;
    private Context context3;
    private LoadingDialog loadingDialog = null;
    /**
     * Created on first use and reused afterwards; each show replaces its title and listener.
     */
    private AlertMessageDialog confirmDialog;

    public BindStudentAdapter(Context context, List<BindStudentBean> items, int layoutId, UnbindListener listener) {
        super(context, items, layoutId);
        this.context3 = context;
        this.listener = listener;

    }

    @Override
    public void convert(CommonViewHolder holder, final BindStudentBean item, final int position) {
        final CircleImageView view = (CircleImageView) holder.findView(R.id.civ_student_head);

        AppUtils.loadLocalImage(item.getStudentHead(), view, R.drawable.default_head);

        holder.setText2(R.id.tv_student_content, item.getStudentLabel());
        // Formats as number/total; for example, number 3 with a total of 20 shows 3/20.
        holder.setText2(R.id.tv_card_number, String.format("%s/%s", item.getNumber(), totalCount));

        final TextView changeCoachBtn = (TextView) holder.findView(R.id.btn_change_coach);
        final TextView cancelCardBtn = (TextView) holder.findView(R.id.btn_cancel_card);

        changeCoachBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type code 3 goes with the change-coach confirmation and 4 with cancel-card; both
                // reach StudentApi.unbind unchanged.
                showConfirmDialog(context3.getString(R.string.confirm_change_coach), item, position, "3");
            }

        });

        cancelCardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(context3.getString(R.string.confirm_cancel_card), item, position, "4");
            }
        });
    }

    private void showConfirmDialog(String tip, final BindStudentBean item, final int position, final String type) {
        if (confirmDialog == null) {
            confirmDialog = new AlertMessageDialog(context3);
            confirmDialog.setTitle(tip, "");
            // Button labels are set only once, on creation; later calls change just the title.
            confirmDialog.setButtonTexts(context3.getString(com.hyphenate.easeui.R.string.cancel), context3.getString(com.hyphenate.easeui.R.string.ok));
        } else {
            confirmDialog.setTitle(tip, "");
        }
        // The listener is replaced on every show so the confirm button acts on the item, position
        // and type of the row last tapped, not on ones captured earlier.
        confirmDialog.setListener(null);
        confirmDialog.setListener(new AlertMessageDialog.AlertMessageListener() {
            @Override
            public void onRightClick(View view) {
                submitBind(item, position, type);
            }

            @Override
            public void onLeftClick(View view) {

            }

        });
        confirmDialog.show();
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    private void submitBind(final BindStudentBean item, final int position, String type) {
        showLoading(context3.getString(com.beizi.fusion.R.string.loading), false);
        // Sends the student's sid and the item's id as strings, together with the type code.
        StudentApi.unbind(context3, String.valueOf(item.getSid()), String.valueOf(item.getId()), type, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                dismissLoading();
                if (response.isSuccess()) {
                    // The row removal callback runs whether or not the response reports success; a
                    // failure also shows the server's message.
                    listener.delete(position);
                } else {
                    listener.delete(position);
                    Toast.makeText(context3, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Runs after any server answer, but not when onError fires.
                de.greenrobot.event.EventBus.getDefault().post(new StudentListRefreshEvent());
            }

            @Override
            public void onError() {
                dismissLoading();
                Toast.makeText(context3, context3.getString(R.string.failed_submit), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Closes any dialog still open before creating a new one, so at most one loading dialog is
     * tracked at a time; hasBackEvent sets whether a touch outside cancels it.
     */
    public void showLoading(String message, boolean hasBackEvent) {
        if (loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog(context3);
        loadingDialog.setMessage(message);
        loadingDialog.setCanceledOnTouchOutside(hasBackEvent);
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
        }
    }

    public interface UnbindListener {
        void delete(int position);
    }

}
