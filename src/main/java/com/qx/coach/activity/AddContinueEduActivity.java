/*
 * A form for placing a continuing-education order. The account, name, identity code and
 * certificate fields are filled in from the logged-in user. A school is chosen either by a default
 * lookup at start-up or by a selection screen that returns a result. Submitting sends the user's
 * identity code and city code with the chosen school's code and total price; on success it opens
 * the first returned order's detail screen and closes this one. The edit fields are only
 * displayed, and nothing typed into them is read when the order is built.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.prefs.AppPrefs;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rendatro.ui.component.TitleBar;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.ContinueEduOrderBean;
import com.qx.coach.bean.ContinueEduSchoolBean;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.net.api.ContinueEduApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.ListUtils;
import com.qx.coach.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;

public class AddContinueEduActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar titleBar;
    private RelativeLayout schoolLayout;
    private TextView schoolNameText;
    private TextView priceText;
    private Button submitButton;
    private LoginBean loginUser;
    /**
     * Null until a school is set by loadDefaultSchool or onActivityResult. submitOrder will not
     * proceed while it is null.
     */
    private ContinueEduSchoolBean selectedSchool;
    private EditText accountEdit;
    private EditText fullNameEdit;
    private EditText identityCodeEdit;
    private EditText certificateEdit;
    private Context context;

    private void submitOrder() {
        // Without a school, a toast asks the user to pick one and no request is sent.
        if (selectedSchool == null) {
            ToastUtil.showToast("请选择驾校");
            return;
        }
        // The wait dialog is dismissed first in both callbacks.
        showWaitDialog();
        // Relies on loginUser, which initViews sets during onCreate.
        ContinueEduApi.createOrder(this,
                loginUser.getIdentityCode(),
                selectedSchool.getSchoolcode(),
                selectedSchool.getTotalprice(),
                loginUser.getCityCode(),
                new ApiClient.ResultCallback<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        dismissLoadingDialog();
                        if (response.isSuccess()) {
                            try {
                                ArrayList<ContinueEduOrderBean> list = response.toList(ContinueEduOrderBean.class);
                                // An empty list after a successful reply leaves this screen open
                                // with no message.
                                if (ListUtils.isNotEmpty(list)) {
                                    OrderInfoDetailActivity.start(AddContinueEduActivity.this, list.get(0));
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // When the server reports a failure, its own message is shown.
                            ToastUtil.showToast(response.getMsg());
                        }

                    }

                    @Override
                    public void onError() {
                        // A network error only closes the dialog and shows no message.
                        dismissLoadingDialog();
                    }
                });
    }


    private void loadDefaultSchool() {
        // Reads the login bean into a local variable that shadows the field, so this method does
        // not depend on the field being set.
        LoginBean loginUser = AppPrefs.getLogin(this);
        ContinueEduApi.getContinueEduSchools(
                this,
                loginUser.getIdentityCode(),
                loginUser.getCityCode(),
                new ApiClient.ResultCallback<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        if (response.isSuccess()) {
                            try {
                                ArrayList<ContinueEduSchoolBean> list = response.toList(ContinueEduSchoolBean.class);
                                if (ListUtils.isNotEmpty(list)) {
                                    // A default is chosen only when the reply has exactly two
                                    // schools, and it takes the first. With any other count,
                                    // selectedSchool stays as it was and the user has to pick a
                                    // school.
                                    if (list.size() == 2) {
                                        selectedSchool = list.get(0);
                                        schoolNameText.setText(selectedSchool.getSchoolname());
                                        // The price is shown after a currency sign, so a total
                                        // price of 300 shows as ￥300.
                                        priceText.setText("￥" + selectedSchool.getTotalprice());
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.showToast(response.getMsg());
                        }

                    }

                    // Errors are ignored, and the school and price texts stay as the layout left
                    // them.
                    @Override
                    public void onError() {

                    }
                });
    }

    private void initViews() {
        titleBar = findViewById(com.beizi.ad.R.id.title_bar);
        titleBar.setActivity(this);

        accountEdit = findViewById(R.id.account);
        fullNameEdit = findViewById(R.id.full_name);
        identityCodeEdit = findViewById(R.id.identity_code);
        certificateEdit = findViewById(R.id.certificate);

        schoolLayout = findViewById(R.id.school_click);
        priceText = findViewById(R.id.price);

        schoolNameText = findViewById(R.id.school_name);

        submitButton = findViewById(R.id.submit);
        schoolLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // The login bean is cached in loginUser for submitOrder to use.
        loginUser = AppPrefs.getLogin(this);
        fullNameEdit.setText(loginUser.getFullName());
        identityCodeEdit.setText(loginUser.getIdentityCode());
        certificateEdit.setText(loginUser.getCoachCertificate());
        accountEdit.setText(loginUser.getUserAccout());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data replaces the school, so a cancelled picker keeps the
        // previous choice. The "school" extra is read as a ContinueEduSchoolBean parcelable.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                selectedSchool = data.getParcelableExtra("school");
                schoolNameText.setText(selectedSchool.getSchoolname());
                priceText.setText("￥" + selectedSchool.getTotalprice());
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.school_click:
                navigateForResult(ContinueEduSelectActivity.class);
                break;
            case R.id.submit:
                submitOrder();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_continue_edu);

        context = this;
        // initViews must run before loadDefaultSchool, because the default-school callback writes
        // into schoolNameText and priceText.
        initViews();
        loadDefaultSchool();
    }
}
