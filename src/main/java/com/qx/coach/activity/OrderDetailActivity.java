/*
 * Shows one lesson order to the coach, with actions to call the student, chat with the student and
 * show a sign-in QR code. onCreate reads the OrderBean from the "data" extra and wires the views
 * in initViews, which also builds the QR popup once. bindOrderInfo then fills the status and
 * lesson fields, comparing the lesson's begin and end hours with the current time. Tapping the QR
 * button reloads the order through OrderApi and stores the reply in the orderBean field. It then
 * encodes a comma-separated line from that order into a bitmap and toggles the popup.
 */
package com.qx.coach.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rendatro.util.StringUtil;
import com.rendatro.ui.component.TitleBar;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.OrderBean;
import com.qx.coach.easechat.ChatActivity;
import com.qx.coach.net.api.OrderApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.DateUtils;
import com.qx.coach.utils.ScreenUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class OrderDetailActivity extends BaseActivity {

    private String tag = OrderDetailActivity.class.getSimpleName();

    /**
     * 启动订单详情界面。
     */
    public static void start(Context activity, OrderBean orderBean) {
        // The order is passed as a Serializable extra under "data", the key onCreate reads. A null
        // order would fail in bindOrderInfo.
        Intent starter = new Intent(activity, OrderDetailActivity.class);
        starter.putExtra("data", orderBean);
        activity.startActivity(starter);
    }

    private OrderBean orderBean;
    private Context context;
    /**
     * 布局。
     */
    private TitleBar titleBar;
    private LinearLayout rootLayout;
    private TextView nameText, typeText, durationText, priceText, hourlyPriceText;
    private TextView addressText, dateText, timeRangeText;
    private ImageView avatarImage, statusIcon, secondStatusIcon, callButton, chatButton,qrButton;
    private TextView statusText, secondStatusText, thirdStatusText;
    private ImageView qrImage;
    private PopupWindow qrPopup;

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setActivity(this);
        callButton = (ImageView) findViewById(R.id.call_student_btn);
        // orderBean is read at tap time, so this uses whichever bean showQrCode last stored.
        // ACTION_DIAL opens the dialer with the student account filled in, without placing the
        // call.
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderBean.getStudentAccout()));
                startActivity(intent);
            }
        });
        nameText = (TextView) findViewById(R.id.student_name_text);
        typeText = (TextView) findViewById(R.id.subject_text);
        durationText = (TextView) findViewById(R.id.lesson_duration_text);
        priceText = (TextView) findViewById(R.id.total_price_text);
        hourlyPriceText = (TextView) findViewById(R.id.hourly_price_text);
        addressText = (TextView) findViewById(R.id.lesson_address_text);
        timeRangeText = (TextView) findViewById(R.id.lesson_time_range);
        dateText = (TextView) findViewById(R.id.lesson_date_text);
        avatarImage = (ImageView) findViewById(R.id.avatar_image);
        statusIcon = (ImageView) findViewById(R.id.status_icon);
        secondStatusIcon = (ImageView) findViewById(R.id.second_status_icon);
        thirdStatusText = (TextView) findViewById(R.id.third_status_text);
        statusText = (TextView) findViewById(R.id.status_text);
        secondStatusText = (TextView) findViewById(R.id.second_status_text);
        chatButton = (ImageView) findViewById(R.id.chat_btn);
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the student's sid, avatar url and name to ChatActivity under the keys
                // "userId", "headerUrl" and "userName".
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("userId", orderBean.getSid());
                intent.putExtra("headerUrl", orderBean.getStudentHeadUrl());
                intent.putExtra("userName", orderBean.getStudentName());
                context.startActivity(intent);
            }
        });
        qrButton = (ImageView)findViewById(R.id.qr_btn) ;
        qrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQrCode(orderBean.getRltId());
            }
        });
        rootLayout = (LinearLayout)findViewById(R.id.root_layout);
        // The popup is built once here and reused by every showQrCode call, which writes its
        // bitmap into the qrImage found inside it.
        initQrPopup();
    }

    private void initQrPopup(){
        View view = getLayoutInflater().inflate(R.layout.dialog_lesson_signin_qrcode, null);
        // MATCH_PARENT in both directions makes the popup cover the screen. The true argument
        // makes it focusable while shown, and its cancel button dismisses it.
        qrPopup = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        qrPopup.setTouchable(true);
        // The entry animation is started on the inflated content here, during setup, not when
        // showQrCode opens the popup.
        playPopupAnimation(view);
        qrImage = (ImageView)view.findViewById(R.id.qrcode_image);
        Button cancelBtn = (Button)view.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qrPopup.dismiss();
            }
        });
        qrPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_bg));
    }

    private void bindOrderInfo() {
        // Both values are milliseconds from now: the plan date plus the hour, parsed as "yy-MM-dd
        // HH", minus the current time, so a negative value means that point has passed. A lesson
        // from 9 to 11 viewed at 10 gives about -3,600,000 and 3,600,000. Minutes are ignored, so
        // a 9:30 lesson counts as starting at 9:00.
        long timeUntilBegin = DateUtils.parseDate(orderBean.getPlanDate() + " " + orderBean.getBeginHour(), "yy-MM-dd HH").getTime() - DateUtils.getCurrentDate().getTime(),
                timeUntilEnd = DateUtils.parseDate(orderBean.getPlanDate() + " " + orderBean.getEndHour(), "yy-MM-dd HH").getTime() - DateUtils.getCurrentDate().getTime();
        // Only statuses 2, 4, 6, 7, 8 and 10 change the status views; any other value keeps the
        // layout's defaults.
        switch (orderBean.getOrderStatus()) {
            case 2: {
                // For status 2, a lesson that has not started yet matches neither branch, so the
                // status views stay as laid out.
                if (timeUntilBegin < 0 && timeUntilEnd > 0) {
                    // 课程开始了
                    statusText.setTextColor(getResources().getColor(R.color.green));
                    statusIcon.setBackgroundResource(R.drawable.made_icon);
                    statusText.setText(getString(R.string.order_lesson_ing));
                } else if (timeUntilEnd < 0) {
                    // 课程结束了
                    statusText.setTextColor(getResources().getColor(R.color.red));
                    statusIcon.setBackgroundResource(R.drawable.fill_icon);
                    statusText.setText(getString(R.string.order_lesson_end));
                }
                break;
            }
            case 4: {
                // For status 4 the in-progress case is tested first. The second branch then takes
                // the case where the begin time is still in the future, and shows
                // order_lesson_unstart.
                if (timeUntilBegin < 0 && timeUntilEnd > 0) {
                    // 课程开始了
                    statusText.setTextColor(getResources().getColor(R.color.green));
                    statusIcon.setBackgroundResource(R.drawable.made_icon);
                    statusText.setText(getString(R.string.order_lesson_ing));
                } else if (timeUntilBegin > 0) {
                    statusText.setTextColor(getResources().getColor(R.color.green));
                    statusIcon.setBackgroundResource(R.drawable.made_icon);
                    statusText.setText(getString(R.string.order_lesson_unstart));
                }
                break;
            }
            case 6: {
                // Status 6 is the only case that also fills the second status row: order_refunding
                // on top, order_been_cancel below.
                statusText.setTextColor(getResources().getColor(R.color.green));
                statusIcon.setBackgroundResource(R.drawable.made_icon);
                statusText.setText(getString(R.string.order_refunding));
                secondStatusText.setTextColor(getResources().getColor(R.color.green));
                secondStatusIcon.setBackgroundResource(R.drawable.made_icon);
                secondStatusText.setText(getString(R.string.order_been_cancel));
                break;
            }
            // Statuses 7, 8 and 10 share the red fill_icon styling and differ only in their text.
            case 7: {
                statusText.setTextColor(getResources().getColor(R.color.red));
                statusIcon.setBackgroundResource(R.drawable.fill_icon);
                statusText.setText(getString(R.string.order_been_refunded));
                break;
            }
            case 8: {
                statusText.setTextColor(getResources().getColor(R.color.red));
                statusIcon.setBackgroundResource(R.drawable.fill_icon);
                statusText.setText(getString(R.string.order_am_cancel));
                break;
            }
            case 10: {
                statusText.setTextColor(getResources().getColor(R.color.red));
                statusIcon.setBackgroundResource(R.drawable.fill_icon);
                statusText.setText(getString(R.string.order_am_lapse));
                break;
            }
        }
        nameText.setText(orderBean.getStudentName());
        // typeCd 0 shows kemuyi, and every other value shows kemuer.
        typeText.setText(getString(orderBean.getTypeCd() == 0 ? R.string.kemuyi : R.string.kemuer));
        dateText.setText(orderBean.getPlanDate());
        String minutes;
        // planMinutes is a string: "0" becomes "00", any other value is used as is, and the same
        // minutes go on both ends. Begin 9 and end 11 give "9:00-11:00" for "0" and "9:30-11:30"
        // for "30"; hours are not zero-padded here.
        if(orderBean.getPlanMinutes().equals("0")){
            minutes = "00";
        }else{
            minutes = orderBean.getPlanMinutes();
        }
        timeRangeText.setText(orderBean.getBeginHour() + ":" + minutes + "-" + orderBean.getEndHour() + ":" + minutes);
        // Duration is whole hours, end minus begin, so 9 to 11 shows "2".
        durationText.setText(String.valueOf(orderBean.getEndHour() - orderBean.getBeginHour()));
        priceText.setText(String.valueOf(orderBean.getRealPayPrice()));
        // The hourly price is the paid price divided by that hour count, followed by the
        // Yuan_an_Hour text; 200 over 2 hours gives 100.
        hourlyPriceText.setText(String.valueOf(orderBean.getRealPayPrice() / (orderBean.getEndHour() - orderBean.getBeginHour())) + getString(R.string.Yuan_an_Hour));
        addressText.setText(orderBean.getSchoolAddress());
    }

    // 显示签到码
    private void showQrCode(String orderId) {
        // The first step in both callbacks dismisses this dialog.
        showProgressDialog(getString(com.beizi.fusion.R.string.loading), false);

        OrderApi.getOrderDetail(context, orderId, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                dismissLoadingDialog();
                if(response.isSuccess()){
                    try {
                        //解析
                        orderBean = response.toObject(OrderBean.class);
                        // A code is built only when the reply parses and has a non-empty jpSid.
                        // Otherwise a fixed toast is shown and the popup is left alone.
                        if(orderBean != null&&!StringUtil.isEmpty(orderBean.getJpSid())){
                            //生成二维码
                            StringBuffer sb = new StringBuffer();
                            sb.append(orderBean.getTypeCd());
                            sb.append(",");
                            sb.append(orderBean.getPlanDate());
                            sb.append(",");
                            if(orderBean.getBeginHour()<10){
                                sb.append("0");
                            }
                            sb.append(orderBean.getBeginHour());
                            sb.append(":00,");
                            if(orderBean.getEndHour()<10){
                                sb.append("0");
                            }
                            sb.append(orderBean.getEndHour());
                            sb.append(":00,");
                            sb.append(orderBean.getStudentName());
                            sb.append(",");
                            sb.append(orderBean.getJpSid());
                            // The code is square at three quarters of the screen width, so a
                            // 1080-pixel-wide screen gives 810 by 810.
                            int QR_WIDTH = ScreenUtils.getScreenWidth(OrderDetailActivity.this)*3/4;
                            BarcodeEncoder writer = new BarcodeEncoder();
                            Bitmap bitmap = writer.encodeBitmap(sb.toString(), BarcodeFormat.QR_CODE,QR_WIDTH , QR_WIDTH );
                            //显示二维码
                            qrImage.setImageBitmap(bitmap);
                            // Works as a toggle: if the popup is already showing, this call closes
                            // it even though the new bitmap was set; otherwise it opens centered
                            // over rootLayout.
                            if(qrPopup.isShowing()){
                                qrPopup.dismiss();
                            }else{
                                //在视图中的位置
                                qrPopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
                            }
                        }else{
                            showToast("\u8ba1\u65f6\u5e73\u53f0\u5b66\u5458\u7f16\u53f7\u4e3a\u7a7a");
                        }
                    } catch (JSONException e) {
                        // Parse and encoding failures are logged and a toast is shown; the popup
                        // does not open.
                        e.printStackTrace();
                        showToast(getString(R.string.msg_operation_failed));
                    } catch (WriterException e) {
                        e.printStackTrace();
                        showToast(getString(R.string.msg_operation_failed));
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.msg_operation_failed));
                    }
                }else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onError() {
                // A network error only dismisses the dialog; no toast is shown.
                dismissLoadingDialog();
            }
        });
    }

    private void playPopupAnimation(View view){
        // 设置动画
        final Animation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                return 10 * input;
            }
        });
        alphaAnimation.setDuration(800);

        // Scales from 0 to 1 on both axes over 500 ms, pivoting on the horizontal center and the
        // top edge, so the content grows down from the top middle. The AnimationSet runs the scale
        // and the fade together.
        Animation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f);
        scaleAnimation.setDuration(500);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        view.startAnimation(animationSet);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_order_detail);
        // Must be set before bindOrderInfo, which reads it at once; initViews only uses it inside
        // click listeners.
        orderBean = (OrderBean) getIntent().getSerializableExtra("data");
        initViews();
        bindOrderInfo();
    }
}
