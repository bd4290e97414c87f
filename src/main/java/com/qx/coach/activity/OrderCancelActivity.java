/*
 * Lets the user cancel a lesson order, or view the recorded cancellation of an order that is
 * already closed. The OrderBean arrives as the "data" extra set by start, and onCreate picks a
 * mode from its status. Statuses 7, 8 and 10 show a read-only cancel info panel that
 * loadCancelInfo fills. Any other status shows the reason radio group. Radio clicks store an index
 * in selectedReason, and the submit button turns that index into text through getReasonText and
 * sends it, with the trimmed explanation, through cancelOrder. A successful cancel posts two
 * events on the EventDispatcher bus and closes the screen.
 */
package com.qx.coach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rendatro.ui.component.TitleBar;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.OrderBean;
import com.qx.coach.event.OrderState;
import com.qx.coach.event.OrderRefreshEvent;
import com.qx.coach.net.api.StudentApi2;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.SessionHelper;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCancelActivity extends BaseActivity implements View.OnClickListener{

    /**
     * The bean travels as a Serializable extra under "data". Callers must pass a non-null order,
     * because onCreate reads its status at once.
     */
    public static void start(Context context, OrderBean orderBean){
        Intent intent = new Intent(context, OrderCancelActivity.class);
        intent.putExtra("data", orderBean);
        context.startActivity(intent);
    }

    private TitleBar titleBar;
    private RadioGroup reasonGroup;
    private LinearLayout cancelInfoLayout;
    private TextView simpleNoteText;
    private EditText explainEdit;
    private RadioButton reasonRadioOne , reasonRadioTwo ,reasonRadioThree;
    private Button submitButton;
    private OrderBean orderBean;
    private Context context;
    /**
     * Starts at 0 to match radioOne being checked in initViews, so submitting without touching a
     * radio sends the first reason.
     */
    private int selectedReason = 0;// 取消原因序号：0、1、2

    private void cancelOrder(String rltId, String reason, String explain){
        // The rest of the cancel flow runs in the callback, so the screen stays open until a reply
        // or error arrives.
        StudentApi2.cancelOrder(context, 1, rltId,
                reason, explain, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                // A response is examined further only if it passes SessionHelper.ensureSession; in
                // every case the loading dialog is dismissed below.
                if (SessionHelper.ensureSession(context, response)) {
                    if (response.isSuccess()) {
                        // Both events are posted only for a successful reply and before finish(),
                        // so listeners never receive them for a rejected cancel.
                        EventBus.getDefault().post(new OrderState(1, orderBean));
                        EventBus.getDefault().post(new OrderRefreshEvent());
                        finish();
                    } else {
                        showToast(response.getMsg());
                    }
                }
                // Runs after every onSuccess branch, including a failed session check, so no reply
                // leaves the dialog showing.
                dismissLoadingDialog();
            }

            @Override
            public void onError() {
                // On a network error the screen stays open, so the user can tap submit again.
                dismissLoadingDialog();
                showToast(getString(R.string.network_error_common));
            }
        });
    }

    private void submitCancel(){
        // Reads selectedReason and the explanation at click time. trim() strips surrounding
        // spaces, so an explanation of only spaces is sent as an empty string.
        showProgressDialog(getString(com.beizi.fusion.R.string.loading), false);
        cancelOrder(orderBean.getRltId(), getReasonText(selectedReason), explainEdit.getText().toString().trim());
    }

    /**
     * Indices outside 0..2 fall back to reason one, so -1 or 5 still sends refund_reason_one.
     */
    private String getReasonText(int selectedReason) {
        switch (selectedReason){
            case 0: return getString(R.string.refund_reason_one);
            case 1: return getString(R.string.refund_reason_two);
            case 2: return getString(R.string.refund_reason_three);
            default: return getString(R.string.refund_reason_one);
        }
    }

    private void initViews(){
        titleBar = (TitleBar)findViewById(R.id.title_bar);
        titleBar.setActivity(this);
        reasonGroup = (RadioGroup)findViewById(R.id.reason_group);
        cancelInfoLayout = (LinearLayout)findViewById(R.id.cancel_info_layout);

        reasonRadioOne = (RadioButton)findViewById(R.id.radio_one);
        reasonRadioTwo = (RadioButton)findViewById(R.id.radio_two);
        reasonRadioThree = (RadioButton)findViewById(R.id.radio_three);

        // Only clicks on the radios update selectedReason, because the listeners are set on each
        // button rather than on the RadioGroup.
        reasonRadioOne.setChecked(true);
        reasonRadioOne.setOnClickListener(this);
        reasonRadioTwo.setOnClickListener(this);
        reasonRadioThree.setOnClickListener(this);

        submitButton = (Button)findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);
        explainEdit = (EditText)findViewById(R.id.explain_edit);
        simpleNoteText = (TextView)findViewById(R.id.simple_note_tv);
    }

    private void loadCancelInfo(Context context,String rltId){
        // Both callbacks below dismiss this dialog.
        showProgressDialog(getString(com.beizi.fusion.R.string.loading), false);
        StudentApi2.getCancelInfo(context, rltId, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {

                if(response.isSuccess()){
                    try {
                        // The payload sits under the "response" key. If "response" or "simpleNote"
                        // is missing, a JSONException is caught below, the explanation step is
                        // skipped, and explainEdit stays hidden as onCreate left it.
                        JSONObject response2 = response.getJson().getJSONObject("response");
                        simpleNoteText.setText(response2.getString("simpleNote"));
                        String explainNote = "";
                        // explainNote is optional: if reading it fails, the empty default is kept
                        // and the field is hidden, instead of the whole parse stopping.
                        try{
                            explainNote = response2.getString("explainNote");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        if(!explainNote.isEmpty()){
                            explainEdit.setVisibility(View.VISIBLE);
                            explainEdit.setText(explainNote);
                            // Disabled so the stored explanation can be read but not edited on
                            // this screen.
                            explainEdit.setEnabled(false);
                        }else{
                            explainEdit.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    showToast(response.getMsg());
                }

                dismissLoadingDialog();
            }

            @Override
            public void onError() {
                dismissLoadingDialog();
                showToast(getString(R.string.network_error_common));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_order_refund);
        initViews();
        orderBean = (OrderBean)getIntent().getSerializableExtra("data");
        // In view-only mode the submit button and the explanation field are hidden, and the
        // explanation field is shown again only if loadCancelInfo finds a stored note.
        if(orderBean.getOrderStatus() == 7 || orderBean.getOrderStatus() == 8 || orderBean.getOrderStatus() == 10){
            cancelInfoLayout.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
            explainEdit.setVisibility(View.GONE);
            loadCancelInfo(context,orderBean.getRltId());
        }else{
            reasonGroup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Radio ids map to 0..2 in the same order as getReasonText, so both switches must
            // change together when reasons are added.
            case R.id.radio_one: selectedReason = 0;break;
            case R.id.radio_two: selectedReason = 1;break;
            case R.id.radio_three: selectedReason = 2;break;
            case R.id.submit_btn: submitCancel();break;
            default:break;
        }
    }
}
