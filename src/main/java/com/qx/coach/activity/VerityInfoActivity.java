/*
 * Shows a coach's school name, coach name and car type passed in by the launching screen, lets the
 * user pick a certificate type and enter a certificate number, and sends that number with the
 * device, coach and school numbers to a verification request. onCreate binds the views first and
 * only then reads the intent extras and attaches listeners, because loadIntentData writes into
 * those views. One click handler routes the back, submit and picker taps. A response code of 200
 * opens a dialog whose confirm button closes the screen; any other result shows a toast.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.KeyboardUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rendatro.ui.component.TitleBar;
import com.rendatro.util.StringUtil;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.BaseRespense;
import com.qx.coach.bean.CommonInfoBean;
import com.qx.coach.bean.VerityCoachInfoBean;
import com.qx.coach.dialog.ExitDialog;
import com.qx.coach.net.api.CoachApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.utils.ListUtils;
import com.qx.coach.utils.ToastUtil;
import com.qx.coach.widget.CodePickerPopup;

import java.util.ArrayList;
import java.util.List;

public class VerityInfoActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Intent extra keys: the launching code puts a serialized coach info bean and three strings
     * under these names.
     */
    public static String EXTRA_VERITY_INFO = "verity_info_data";
    public static String EXTRA_DEVICE_ID = "verity_device_id";
    public static String EXTRA_COACH_NUM = "verity_coach_num";
    public static String EXTRA_SCHOOL_NUM = "verity_school_num";

    private TitleBar titleBar;
    private TextView backButton, submitButton, certTypeButton, certTypeView, schoolNameView, coachNameView,carTypeView;
    private EditText idNumberEdit;

    private VerityCoachInfoBean coachInfo;
    private String deviceId;
    private String coachNum,schoolNum;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verity_coach_info);
        initViews();
        loadIntentData();
    }

    private void loadIntentData() {
        coachNum = getIntent().getStringExtra(EXTRA_COACH_NUM);
        schoolNum = getIntent().getStringExtra(EXTRA_SCHOOL_NUM);
        deviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
        // The bean may be absent, in which case the three labels keep their layout text while the
        // listeners below are still attached.
        coachInfo = (VerityCoachInfoBean) getIntent().getSerializableExtra(EXTRA_VERITY_INFO);
        if (coachInfo != null) {
            schoolNameView.setText(coachInfo.getSchoolName());
            coachNameView.setText(coachInfo.getCoachName());
            carTypeView.setText(coachInfo.getCarType());
        }


        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        certTypeButton.setOnClickListener(this);
        titleBar.setActivity(this);
    }

    private void initViews() {
        submitButton = findViewById(R.id.btn_verity_submit);
        backButton = findViewById(R.id.tv_title_verity_coach_back);
        certTypeButton = findViewById(R.id.ll_cert_type_btn_group);
        idNumberEdit = findViewById(R.id.et_certificate_no);
        titleBar = findViewById(R.id.top_bar);
        schoolNameView = findViewById(R.id.school_name_value);
        coachNameView = findViewById(R.id.coach_name_value);
        carTypeView = findViewById(R.id.coach_type_value);
        certTypeView = findViewById(R.id.cert_type_value_view);
        // Default label, shown until the user picks another type in the popup.
        certTypeView.setText("居民身份证");
    }

    private void showCertTypePicker()
    {
        // Closes the soft keyboard before the popup appears.
        KeyboardUtils.hideKeyboard(getWindow().getDecorView(), this);

        // The list is rebuilt each time the picker opens; the click listener indexes this same
        // list by position, so position 1 selects the second entry.
        List<CommonInfoBean> items = new ArrayList<>();
        CommonInfoBean i1 = new CommonInfoBean("1", "居民身份证");
        CommonInfoBean i2 = new CommonInfoBean("2", "护照");
        CommonInfoBean i3 = new CommonInfoBean("3", "军官证");
        CommonInfoBean i4 = new CommonInfoBean("3", "其他");

        items.add(i1);
        items.add(i2);
        items.add(i3);
        items.add(i4);

        CodePickerPopup popup = new CodePickerPopup(VerityInfoActivity.this,items);
        popup.toggle(titleBar);
        popup.setItemClickListener(new CodePickerPopup.ItemClickListener() {
            @Override
            public void onItemClick(@NonNull View v, int position) {
                if (ListUtils.isEmpty(items)) return;
                CommonInfoBean amount = items.get(position);
                if (amount==null)return;
                // Only the description label is kept, in the view; the entry's code is not stored
                // in any field.
                certTypeView.setText(amount.codedesc);
            }
        });
    }

    private void submitVerity()
    {
        // The number is sent exactly as typed, including an empty string, since nothing checks it
        // first.
        String idNumber = idNumberEdit.getText().toString();
        // Both callbacks dismiss the loading dialog, so it closes whether the request succeeds or
        // errors.
        showWaitDialog();
        CoachApi.bindCoachDevice(deviceId, coachNum, idNumber, schoolNum, new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense baseRespense) {
                dismissLoadingDialog();
                // Only code 200 counts as a successful verification; every other code goes to the
                // toast branch.
                if (baseRespense.getCode() == 200) {
                    ExitDialog exitDialog = new ExitDialog(VerityInfoActivity.this, "验证成功", "", "确定");
                    exitDialog.setListener(new ExitDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }
                    });
                    exitDialog.show();
                } else {
                    // The server's message is shown when present; otherwise a fixed failure text
                    // is used, the same one as the network error path.
                    if (StringUtil.isNotEmpty(baseRespense.getMessage())) {
                        ToastUtil.showToast(baseRespense.getMessage());
                    } else {
                        ToastUtil.showToast("验证失败");
                    }
                }
            }

            @Override
            public void onError() {
                dismissLoadingDialog();
                ToastUtil.showToast("验证失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A click from a view whose ID is not one of these three falls through and does nothing.
        switch (v.getId()) {
            case R.id.tv_title_verity_coach_back:
                finish();
                break;
            case R.id.btn_verity_submit:
                submitVerity();
                break;
            case R.id.ll_cert_type_btn_group:
                showCertTypePicker();
                break;
        }
    }
}
