/*
 * Shows one continuing-education order that launch passes as a Parcelable under "ORDER_DETAIL",
 * and fills labelled rows from it and from the stored login. onCreate finds the views first, then
 * readIntent reads the bean and calls bindData, so the rows exist before they are written. The
 * cancel and order-info buttons stay visible only for status "0". Cancel asks for confirmation,
 * then calls the cancel API behind a wait dialog and closes the screen on success.
 */
package com.qx.coach.activity;

import app.dialog.ItemDialog;
import com.qx.coach.utils.prefs.AppPrefs;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaeger.library.StatusBarUtil;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.ContinueEduOrderBean;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.net.api.ContinueEduApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.DialogUtils;
import com.qx.coach.utils.ToastUtil;
import com.qx.coach.widget.CommonListItem;

public class ContinueEduOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private CommonListItem coachNameItem;
    private CommonListItem phoneItem;
    private CommonListItem idNumItem;
    private CommonListItem certificateItem;
    private CommonListItem schoolItem;
    private CommonListItem createTimeItem;
    private CommonListItem payAmountItem;
    private CommonListItem statusItem;
    private CommonListItem orderIdItem;
    private CommonListItem payTimeItem;

    private TextView orderInfoButton;
    private TextView cancelButton;

    private ContinueEduOrderBean orderBean;

    /**
     * Sends the order's continue-edu code, its order id and the login's city code. Every callback
     * path dismisses the wait dialog. Success toasts and finishes, and the order list screen
     * reloads in onResume. A failed result toasts the server message and keeps this screen open.
     */
    private void cancelOrder() {

        LoginBean loginBean = AppPrefs.getLogin(this);

        showWaitDialog();

        ContinueEduApi.cancelContinueEduOrder(this, orderBean.getContinueEduCode(), orderBean.getOrderid(), loginBean.getCityCode(), new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    ToastUtil.showToast("取消成功");
                    finish();
                } else {
                    ToastUtil.showToast(result.getMsg());
                }
            }

            @Override
            public void onError() {
                dismissLoadingDialog();
            }
        });

    }

    private void openOrderInfo() {
        OrderInfoDetailActivity.start(this, orderBean);
    }

    /**
     * Besides wiring the back icon, this reads the order and binds it, so it needs initViews to
     * have run first.
     */
    private void readIntent() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // With no intent extras, orderBean stays null and bindData leaves every row as the layout
        // defines it.
        if (getIntent() != null && getIntent().getExtras() != null) {
            orderBean = getIntent().getExtras().getParcelable(
                    "ORDER_DETAIL");
        }
        bindData();
    }

    private void initViews() {

        backButton = findViewById(R.id.icon_back);
        coachNameItem = findViewById(R.id.item_coach_name);
        phoneItem = findViewById(R.id.item_phone);
        idNumItem = findViewById(R.id.item_id_number);
        certificateItem = findViewById(R.id.item_certificate);
        schoolItem = findViewById(R.id.item_school);
        createTimeItem = findViewById(R.id.item_create_time);
        payAmountItem = findViewById(R.id.item_pay_amount);
        statusItem = findViewById(R.id.item_status);
        orderIdItem = findViewById(R.id.item_order_id);
        payTimeItem = findViewById(R.id.item_pay_time);
        orderInfoButton = findViewById(R.id.tv_order_info);
        orderInfoButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);
    }

    private void bindData() {
        if (orderBean == null) {
            return;
        }

        coachNameItem.setRightText(orderBean.getCoachName());
        idNumItem.setRightText(orderBean.getIdnum());
        phoneItem.setRightText(orderBean.getTelphone());
        // The certificate row comes from the stored login, not from the order, and it is left
        // unset when no login is stored.
        LoginBean loginBean = AppPrefs.getLogin(this);
        if (loginBean != null) {
            certificateItem.setRightText(loginBean.getCoachCertificate());
        }
        payTimeItem.setRightText(orderBean.getPaytime());
        schoolItem.setRightText(orderBean.getSchoolName());
        createTimeItem.setRightText(orderBean.getCreatetime());
        payAmountItem.setRightText(orderBean.getPayamount());
        statusItem.setRightText(orderBean.getStatusname());
        orderIdItem.setRightText(orderBean.getOrderid());


        // Only status "0" keeps both action buttons. Any other value, including null, hides both
        // of them.
        if(!"0".equals(orderBean.getStatus())) {
            cancelButton.setVisibility(View.GONE);
            orderInfoButton.setVisibility(View.GONE);
        }

        // The pay-time text is already set above, so this branch only makes the row visible for
        // status "1". For other statuses the row keeps the visibility it has in the layout.
        if("1".equals(orderBean.getStatus())) {
            payTimeItem.setVisibility(View.VISIBLE);
            payTimeItem.setRightText(orderBean.getPaytime());
        }


    }

    /**
     * The key must match the one readIntent reads back, "ORDER_DETAIL".
     */
    public static void launch(Context context, ContinueEduOrderBean orderBean ) {
        Intent intent = new Intent(context, ContinueEduOrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("ORDER_DETAIL", orderBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order_info:
                openOrderInfo();
                break;
            case R.id.tv_cancel:
                // Only onSure leads to cancelOrder, while onCancel does nothing here.
                DialogUtils.showConfirmDialogWithTitle(this, "取消报名", "您确定要取消继续教育报名么？", "取消", "确定", new ItemDialog.ItemDialogListener() {
                    @Override
                    public void onCancel(View v) {

                    }

                    @Override
                    public void onSure(View v) {
                        cancelOrder();
                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continue_edu_order_detail);
        initViews();
        readIntent();
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.white));
    }

}
