/*
 * Shows a read-only summary of one continuing-education order and lets the user pay while it is
 * still unpaid. start packs the ContinueEduOrderBean as a Parcelable under "ORDER_DETAIL".
 * onCreate wires the views first, then initData reads the bean back and bindData copies its fields
 * into the title, status and list rows. The pay button is visible only for status "0" and hands
 * the order's ids, type, price and bank channel to WalletPayActivity.launch.
 */
package com.qx.coach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.ContinueEduOrderBean;
import com.qx.coach.widget.CommonListItem;

public class OrderInfoDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * 启动订单详情界面。
     */
    public static void start(Context activity, ContinueEduOrderBean orderBean) {
        Intent starter = new Intent(activity, OrderInfoDetailActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("ORDER_DETAIL", orderBean);
        starter.putExtras(mBundle);
        activity.startActivity(starter);
    }

    private ImageView backButton;

    private ContinueEduOrderBean orderBean;

    private ImageView statusIcon;
    private TextView titleText;
    private ImageView statusImage;
    private TextView statusText;
    private CommonListItem titleItem;
    private CommonListItem orderIdItem;
    private CommonListItem payFactoryItem;
    private CommonListItem statusItem,refundTypeItem;
    private CommonListItem createTimeItem;
    private CommonListItem hiddenItem;
    private CommonListItem totalPriceItem;
    private CommonListItem payAmountItem;
    private TextView payButton;

    private void goToPay(){
        // businessType becomes a string by concatenation, and totalprice is parsed as a double, so
        // a price string that is not numeric throws NumberFormatException from this click.
        WalletPayActivity.launch(this, orderBean.getBusinessid(), "" + orderBean.getBusinessType(), Double.parseDouble(orderBean.getTotalprice()), orderBean.getOrderid(), orderBean.getBankchannelid());
    }

    private void initData(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // If the intent has no extras, orderBean stays null and bindData returns early, leaving
        // the layout's defaults.
        if(getIntent()!=null&&getIntent().getExtras()!=null){
            orderBean = getIntent().getExtras().getParcelable("ORDER_DETAIL");
        }
        // Runs once, so the screen shows the order as it was passed at launch and does not refresh
        // on its own.
        bindData();
    }

    private void initViews(){
        backButton = (ImageView)findViewById(R.id.back_btn);
        statusIcon = (ImageView)findViewById(R.id.status_icon);
        titleText = (TextView)findViewById(R.id.title_text);
        statusImage = (ImageView)findViewById(R.id.status_image);
        statusText = (TextView)findViewById(R.id.status_text);
        titleItem = (CommonListItem)findViewById(R.id.order_title_item);
        orderIdItem = (CommonListItem)findViewById(R.id.order_id_item);
        payFactoryItem = (CommonListItem)findViewById(R.id.order_pay_factory_item);
        statusItem = (CommonListItem)findViewById(R.id.order_status_item);
        createTimeItem = (CommonListItem)findViewById(R.id.order_create_time_item);
        refundTypeItem = (CommonListItem)findViewById(R.id.order_refund_type_item);
        hiddenItem = (CommonListItem)findViewById(R.id.order_detail_item);
        totalPriceItem = (CommonListItem)findViewById(R.id.order_total_price_item);
        payAmountItem = (CommonListItem)findViewById(R.id.order_pay_amount_item);
        payButton = (TextView)findViewById(R.id.pay_button);
        payButton.setOnClickListener(this);
    }

    private void bindData(){
        if(orderBean==null) return;
        titleText.setText(orderBean.getOrdertitle());
        statusText.setText(orderBean.getStatusname());
        titleItem.setRightText(orderBean.getOrdertitle());
        orderIdItem.setRightText(orderBean.getOrderid());
        payFactoryItem.setRightText(orderBean.getPayfactoryname());
        createTimeItem.setRightText(orderBean.getCreatetime());
        // The detail row is hidden for every order.
        hiddenItem.setVisibility(View.GONE);
        totalPriceItem.setRightText(orderBean.getTotalprice());
        payAmountItem.setRightText(orderBean.getPayamount());
        // Status is compared as a string: only "0" shows the pay button, and null or any other
        // value hides it.
        if("0".equals(orderBean.getStatus())){
            payButton.setVisibility(View.VISIBLE);
        }else{
            payButton.setVisibility(View.GONE);
        }
        // Only "1" gets order_complete; every other status, "0" included, shows order_cancel.
        if("1".equals(orderBean.getStatus())){
            statusImage.setImageResource(R.drawable.order_complete);
        }else{
            statusImage.setImageResource(R.drawable.order_cancel);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info_detail);
        // initViews must run before initData, which sets a listener on backButton and writes into
        // the other views.
        initViews();
        initData();
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.bg_control_background_normal));
    }

    @Override
    public void onClick(View v) {
        // The pay button is the only view registered with this listener, so its id is the only one
        // handled.
        if(v.getId()==R.id.pay_button){
            goToPay();
        }
    }
}
