/*
 * Shows the note for an order cancellation, either as a read-only record or as a form for
 * submitting one. The OrderBean arrives as a serializable "data" extra from start or
 * startForResult and is read in onCreate before initViews, which needs it. For cancel types 3 and
 * 4, initViews hides the submit button, locks the note field and fills it through loadNote. For
 * any other type, the submit button sends the trimmed note through submitCancelRequest. A
 * successful cancellation passes an OrderState and an OrderRefreshEvent along and then closes the
 * screen.
 */
package com.qx.coach.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rendatro.ui.component.TitleBar;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.OrderBean;
import com.qx.coach.event.OrderRefreshEvent;
import com.qx.coach.event.OrderState;
import com.qx.coach.net.api.StudentApi2;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.SessionHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentDefaultActivity extends BaseActivity {

    private Context context;

    private TitleBar titleBar;
    private EditText noteEdit;
    private Button submitButton;
    private OrderBean order;

    public static void start(Context context, OrderBean order) {
        Intent intent = new Intent(context, StudentDefaultActivity.class);
        intent.putExtra("data", order);
        context.startActivity(intent);
    }

    public static void startForResult(Activity context, OrderBean order, int requestCode) {
        Intent intent = new Intent(context, StudentDefaultActivity.class);
        intent.putExtra("data", order);
        context.startActivityForResult(intent, requestCode);
    }

    private void submitCancelRequest(String courseId, String note) {
        showProgressDialog(getString(com.beizi.fusion.R.string.loading), false);
        // Both the order id and the trimmed note come from the submit button handler; the fixed
        // arguments 4 and "" are passed through unchanged.
        StudentApi2.cancelOrder(context, 4,
                courseId, note, "", new ApiClient.ResultCallback<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        // When ensureSession returns false, nothing happens but the dialog
                        // dismissal below.
                        if (SessionHelper.ensureSession(context, response)) {
                            if (response.isSuccess()) {
                                // The OrderState is built with 1 and the same order that was
                                // passed in, then an OrderRefreshEvent follows. No result is set
                                // before finish, so a startForResult caller receives the default
                                // canceled result.
                                de.greenrobot.event.EventBus.getDefault().post(
                                        new OrderState(1,
                                                order));
                                de.greenrobot.event.EventBus.getDefault().post(new OrderRefreshEvent());
                                finish();
                            } else {
                                showToast(response.getMsg());
                            }
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError() {
                        dismissLoadingDialog();
                        showToast(getString(R.string.net_error));
                    }
                });
    }

    private void initViews() {
        titleBar = findViewById(com.beizi.ad.R.id.title_bar);
        titleBar.setActivity(this);
        submitButton = findViewById(R.id.submit_button);
        noteEdit = findViewById(R.id.student_note_edit);
        // Types 3 and 4 share the read-only layout and differ only in title; every other cancel
        // type gets the editable form.
        if (order.getCancelType() == 3 || order.getCancelType() == 4) {
            if (order.getCancelType() == 3) {
                titleBar.setTitle(getString(R.string.student_cancel_order));
            } else {
                titleBar.setTitle(getString(R.string.student_default_order));
            }
            submitButton.setVisibility(View.GONE);
            noteEdit.setEnabled(false);
            noteEdit.setHint("");
            loadNote(order.getRltId());
        } else {
            noteEdit.setEnabled(true);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A note made only of spaces trims to empty and shows the prompt toast instead
                    // of sending.
                    if (!noteEdit.getText().toString().trim().isEmpty()) {
                        submitCancelRequest(order.getRltId(), noteEdit.getText().toString()
                                .trim());
                    } else {
                        showToast(getString(R.string.toast_enter_note));
                    }
                }
            });
        }
    }

    private void loadNote(String orderId) {
        showProgressDialog(getString(com.beizi.fusion.R.string.loading), false);
        StudentApi2.getCancelInfo(context, orderId, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.isSuccess()) {
                    try {
                        // If "response" or "simpleNote" is missing, the JSONException is only
                        // logged, and the locked field keeps the empty hint set in initViews.
                        JSONObject jsonObject = response.getJson().getJSONObject("response");
                        noteEdit.setText(jsonObject.getString("simpleNote"));
                        try {
                            jsonObject.getString("explainNote");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast(response.getMsg());
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError() {
                // On a network failure, the loading dialog closes and a toast is shown; the note
                // field stays empty.
                dismissLoadingDialog();
                showToast(getString(R.string.net_error));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_student_default);
        // The order must be read before initViews, which calls getCancelType and getRltId on it.
        order = (OrderBean) getIntent().getSerializableExtra("data");
        initViews();
    }
}
