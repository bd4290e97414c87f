/*
 * Collects a coach's certification details (area, school, gearbox type, coach certificate number,
 * identity code and two card photos) and posts them as one JSON object through
 * CoachApi.postCoachAuth. Area picks fill cityList through the city picker popup, and school picks
 * come back through onActivityResult. Photos come from the camera or the gallery, are re-saved as
 * JPEG under the external zhaojiaolian directory, and their paths are kept in coachCardPath and
 * driverLicencePath. Submitting runs validateInput first and then builds the payload; a successful
 * reply is copied into the stored LoginBean and the screen closes. When the stored ideStatusCd is
 * neither 1 nor 4, the screen only shows the saved data and binds no listeners.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.AppUtils;
import com.qx.coach.application.AppApplication;
import com.qx.coach.utils.prefs.AppPrefs;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jeesoft.widget.pickerview.CharacterPickerWindow;

import com.rendatro.ui.component.TitleBar;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.CityBean;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.bean.SchoolBean;
import com.qx.coach.dialog.ConfirmDialog;
import com.qx.coach.net.api.CoachApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.BitmapUtil;
import com.qx.coach.utils.BitmapUtils;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.utils.MediaPicker;
import com.qx.coach.utils.StorageUtils;
import com.qx.coach.widget.picker.CityPickerPopup;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick switch on the view id handles the area row, the school row, both card images and the
 * submit button.
 */
public class CoachAuthActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout areaLayout;
    private RelativeLayout schoolLayout;
    private ImageView coachCardImage;
    private ImageView driverLicenceImage;
    private Button submitButton;
    private EditText identityCodeInput;
    private EditText coachCertificateInput;
    private TextView schoolText;
    private TextView areaText;
    private TitleBar titleBar;
    private CheckBox manualCheck;
    private CheckBox autoCheck;
    private String fullName;
    private ConfirmDialog imageSourceDialog;
    private Context context;
    /**
     * Built in initCityPicker from onCreate, so it exists before the area row can be tapped.
     */
    private CharacterPickerWindow cityPicker;
    /**
     * Null until the first area pick. After that it always holds three entries in the order
     * province, city, district, each with a name (N) and a code (V). Being null is the test for
     * "no area chosen" in validation and in school selection.
     */
    private ArrayList<CityBean> cityList;
    private final int limit = 6;
    private ArrayList<String> provinceNames = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> areaNames = new ArrayList<>();
    /**
     * Tells which image the next saved photo belongs to. onClick sets it to 1 for the coach card
     * image and 0 for the driver licence image before opening the source dialog, and handleImage
     * reads it.
     */
    private int pickTarget = 0;
    /**
     * Cleared whenever a new area is picked, because the school list is requested by city code.
     */
    private SchoolBean selectedSchool;

    /**
     * Mirror the two gearbox check boxes; submitCoachAuth combines them into gearboxCd.
     */
    private boolean manualFlag = false;
    private boolean autoFlag = false;

    /**
     * Holds the camera's target file while the camera runs, then the path of the last JPEG written
     * by saveBitmap.
     */
    private String tempImagePath = "";
    /**
     * Empty until a photo is saved for that slot; validateInput refuses to submit while either one
     * is empty.
     */
    private String coachCardPath = "";
    private String driverLicencePath = "";

    /**
     * The name passed here is sent as fullName with the request and is written into the LoginBean
     * after a successful reply.
     */
    public static void start(Activity context, String fullName) {
        Intent intent = new Intent(context, CoachAuthActivity.class);
        intent.putExtra("name", fullName);
        context.startActivity(intent);
    }

    /**
     * Checks run in order and stop at the first failure, showing that check's hint as a toast. The
     * order is area, school, certificate number, identity code present, identity code exactly 15
     * or 18 characters after trimming, then both photos. For example, an identity code of 10
     * characters passes the presence check but fails the length check.
     */
    private boolean validateInput() {
        if (cityList == null) {
            showToast(getString(R.string.area_hint));
            return false;
        }
        if (selectedSchool == null) {
            showToast(getString(R.string.school_hint));
            return false;
        }
        if (coachCertificateInput.getText().toString().trim().isEmpty()) {
            showToast(getString(R.string.coach_card_hint));
            return false;
        }
        if (identityCodeInput.getText().toString().trim().isEmpty()) {
            showToast(getString(R.string.identity_code_hint));
            return false;
        }
        if (identityCodeInput.getText().toString().trim().length() != 15 && identityCodeInput.getText().toString().trim().length() != 18) {
            showToast(getString(R.string.right_identity_code_hint));
            return false;
        }
        if (cityList == null) {
            showToast(getString(R.string.area_hint));
            return false;
        }
        if (coachCardPath.isEmpty()) {
            showToast(getString(R.string.coach_card_img_hint));
            return false;
        }
        if (driverLicencePath.isEmpty()) {
            showToast(getString(R.string.driver_licence_hint));
            return false;
        }
        return true;
    }

    /**
     * Shows a non-cancelable progress dialog, builds the request JSON and posts it with the
     * session LoginBean. The dialog is dismissed on every exit: no gearbox chosen, success, server
     * rejection and network error.
     */
    private void submitCoachAuth(SchoolBean selectedSchool, String cityCode, String areaCode, String areaLabel,
                                 String fullName){
        showProgressDialog(getString(R.string.loading),false);
        final LoginBean loginBean = AppPrefs.getLogin(context);
        JSONObject json = new JSONObject();
        try {
            json.put("cityCode", cityCode);
            json.put("areaCode", areaCode);
            json.put("areaLabel", areaLabel);
            json.put("schoolLabel", selectedSchool.getLabel());
            json.put("schoolId", selectedSchool.getId());
            json.put("fullName", fullName);
            // Gearbox code: both boxes checked gives "0", manual only gives "1", auto only gives
            // "2". With neither checked a toast is shown and the request is never sent.
            if (manualFlag && autoFlag) {
                json.put("gearboxCd", String.valueOf(0));
            } else if (manualFlag) {
                json.put("gearboxCd", String.valueOf(1));
            } else if (autoFlag) {
                json.put("gearboxCd", String.valueOf(2));
            }
            else {
                showToast(getString(R.string.trainway_hint));
                dismissLoadingDialog();
                return;
            }
            json.put("identityCode", identityCodeInput.getText().toString());
            json.put("coachCertificate", coachCertificateInput.getText().toString());
            // Each photo is decoded from its saved path and sent inline in the JSON as a Base64
            // string.
            String coachCardImgBase64 = BitmapUtils.bitmapToBase64(BitmapUtil.decodeBitmap(coachCardPath));
            String driverCardImgBase64 = BitmapUtils.bitmapToBase64(BitmapUtil.decodeBitmap(driverLicencePath));
            json.put("coachCard", coachCardImgBase64);
            json.put("driverLicence", driverCardImgBase64);
            LogUtil.logDebug("CoachAuthActivity",json.toString());
        }
        catch (Exception exp){
            exp.printStackTrace();
            dismissLoadingDialog();
            return;
        }

        // The LoginBean captured above is the object that gets updated and saved when the reply
        // succeeds.
        CoachApi.postCoachAuth(context, json, loginBean, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse data) {
                LogUtil.logDebug("CoachAuthActivity",data.getJson().toString());
                if(data.isSuccess()){
                    try {
                        // The saved data echoed under "response" replaces the local profile
                        // fields, so later screens see the new ideStatusCd, cid, school,
                        // certificate, identity code, area and gearbox code. The full name comes
                        // from the intent extra, not from the reply.
                        JSONObject response = data.getJson().getJSONObject("response");
                        loginBean.setFullName(CoachAuthActivity.this.fullName);
                        loginBean.setIdeStatusCd(response.getInt("ideStatusCd"));
                        loginBean.setCid(response.getLong("cid"));
                        loginBean.setSchoolId(response.getString("schoolId"));
                        loginBean.setSchoolLabel(response.getString("schoolLabel"));
                        loginBean.setCoachCertificate(response.getString("coachCertificate"));
                        loginBean.setIdentityCode(response.getString("identityCode"));
                        loginBean.setAreaLabel(response.getString("areaLabel"));
                        loginBean.setGearboxCd(response.getString("gearboxCd"));
                        AppPrefs.setLogin(context,loginBean);
                    }
                    catch (JSONException exp){
                        exp.printStackTrace();
                    }
                    // If any expected key is missing, the JSONException skips saveLoginBean, but
                    // the screen still closes and the success toast is still shown.
                    finish();
                   showToast(getString(R.string.app_auth_success));
                }
                else {
                    // On a rejected request the server's message is shown and the form stays open
                    // for another attempt.
                    showToast(data.getMsg());
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError() {
                LogUtil.logDebug("CoachAuthActivity","error");
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Each pick overwrites all three entries, so cityList always holds the latest province, city
     * and district together.
     */
    private void initCityPicker() {
        cityPicker = CityPickerPopup.create(this, new CityPickerPopup.CityPickListener() {
            @Override
            public void onPicked(String provinceName, String provinceCode, String cityName, String cityCode, String districtName, String districtCode) {
                if (cityList == null) {
                    cityList = new ArrayList<>(3);
                    CityBean provinceBean = new CityBean();
                    CityBean cityBean = new CityBean();
                    CityBean countyBean = new CityBean();
                    cityList.add(provinceBean);
                    cityList.add(cityBean);
                    cityList.add(countyBean);
                }
                cityList.get(0).setN(provinceName);
                cityList.get(0).setV(provinceCode);
                cityList.get(1).setN(cityName);
                cityList.get(1).setV(cityCode);
                cityList.get(2).setN(districtName);
                cityList.get(2).setV(districtCode);
                // The area row shows the three names joined with no separator, while the submitted
                // areaLabel joins them with commas.
                areaText.setText(provinceName + cityName + districtName);
                // A school chosen for the previous city may not belong to the new one, so the
                // choice is dropped and must be made again.
                selectedSchool = null;
                schoolText.setText("");
            }
        });
    }

    /**
     * Called only for editable profiles; in read-only mode nothing on the form reacts to taps or
     * checks.
     */
    private void bindListeners() {
        areaLayout.setOnClickListener(this);
        schoolLayout.setOnClickListener(this);
        coachCardImage.setOnClickListener(this);
        driverLicenceImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        manualCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                manualFlag = isChecked;
            }
        });
        autoCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                autoFlag = isChecked;
            }
        });
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setActivity(this);
        areaLayout = findViewById(R.id.area_layout);
        schoolLayout = findViewById(R.id.school_layout);
        coachCardImage = findViewById(R.id.coach_card_img);
        driverLicenceImage = findViewById(R.id.driver_licence_img);
        submitButton = findViewById(R.id.submit);
        schoolText = findViewById(R.id.school_text);
        areaText = findViewById(R.id.area_text);
        autoCheck = findViewById(R.id.auto);
        manualCheck = findViewById(R.id.manual);
        coachCertificateInput = findViewById(R.id.coach_card_input);
        identityCodeInput = findViewById(R.id.identity_code_input);
        LoginBean loginBean = AppPrefs.getLogin(context);
        // Status 1 or 4 leaves the form editable. Any other status fills the views from the saved
        // LoginBean and disables the inputs.
        if (loginBean.getIdeStatusCd() == 1 || loginBean.getIdeStatusCd() == 4) {
            bindListeners();
        }
        else{
            // already submitted: show the stored data read-only
            areaText.setText(loginBean.getAreaLabel());
            schoolText.setText(loginBean.getSchoolLabel());
            // This reverses the submission mapping: "1" checks manual, "2" checks auto, and any
            // other value, including "0", checks both.
            if (loginBean.getGearboxCd().equals("1"))
               manualCheck.setChecked(true);
            else if(loginBean.getGearboxCd().equals("2"))
                autoCheck.setChecked(true);
            else {
                manualCheck.setChecked(true);
                autoCheck.setChecked(true);
            }
            identityCodeInput.setText(maskIdentityCode(loginBean.getIdentityCode()));
            coachCertificateInput.setText(loginBean.getCoachCertificate());
            identityCodeInput.setEnabled(false);
            coachCertificateInput.setEnabled(false);
            autoCheck.setEnabled(false);
            manualCheck.setEnabled(false);
            // The stored card photos are not loaded; fixed sample drawables are shown instead, and
            // the submit button is removed.
            coachCardImage.setBackgroundResource(R.drawable.sample_coach_card);
            driverLicenceImage.setBackgroundResource(R.drawable.sample_driver_card);
            submitButton.setVisibility(View.GONE);
        }
    }

    /**
     * For an 18-character code, the characters at indices 10 to 14 are replaced with asterisks;
     * for a 15-character code, indices 8 to 12. Because String.replace is used, every other
     * occurrence of the same five-character sequence in the code is replaced too. Codes of any
     * other length are returned unchanged.
     */
    private String maskIdentityCode(String code){
        if(!code.isEmpty() && code.length() == 18){
            code = code.replace(code.substring(10,15),"*********");
        }
        else if(!code.isEmpty() && code.length() == 15){
            code = code.replace(code.substring(8,13),"*********");
        }
        return code;
    }

    /**
     * A null Uri does nothing. Otherwise the image is decoded with BitmapUtils.decodeSampled,
     * using 300 and 400 as its size arguments, and written to a new file named after the current
     * time in milliseconds.
     */
    private void handleImage(Uri uri) {
        if (uri != null) {
            uri.getPath();
            Bitmap bitmap = BitmapUtils.decodeSampledBitmap(uri.getPath(), 300, 400);
            String name = "" + new Date().getTime();
            try {
                // saveBitmap must run first, because it sets tempImagePath to the new file, and
                // that path is what gets stored and displayed below.
                saveBitmap(bitmap, name);
                if (pickTarget == 1) {
                    coachCardPath = tempImagePath;
                    AppUtils.loadLocalImage(tempImagePath, coachCardImage, R.drawable.default_user_hollow);
                } else {
                    driverLicencePath = tempImagePath;
                    AppUtils.loadLocalImage(tempImagePath, driverLicenceImage, R.drawable.default_user_hollow);
                }
            }
            catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }

    /**
     * Built once and reused. The left button starts the camera and the right button opens the
     * gallery through MediaPicker.
     */
    private void showImageSourceDialog() {
        if (imageSourceDialog == null) {
            imageSourceDialog = new ConfirmDialog(context);
            imageSourceDialog.setTexts(getString(R.string.image_src_dialog_text), getString(R.string.image_src_dialog_right_btn));
            imageSourceDialog.setListener(new ConfirmDialog.ConfirmListener() {

                @Override
                public void onLeftClick(View view) {
                    Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (StorageUtils.isExternalStorageMounted()) {
                        String name = "" + new Date().getTime();
                        // The target path is stored before launching, so onActivityResult case 2
                        // can find the photo that the camera writes there through EXTRA_OUTPUT.
                        tempImagePath = Environment.getExternalStorageDirectory() + "/zhaojiaolian/" + name + ".jpg";
                        new File(tempImagePath).getParentFile().mkdirs();
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempImagePath)));
                        startActivityForResult(openCameraIntent, 2);
                    } else {
                        showToast("don't have SDcard");
                    }
                }

                @Override
                public void onRightClick(View view) {
                    MediaPicker.getInstance().openGallery((Activity) context);
                }
            });
        }
        imageSourceDialog.show();
    }

    /**
     * Creates the zhaojiaolian directory if it is absent (mkdir creates only that last level) and
     * writes the bitmap as JPEG at quality 100. It records the file path in tempImagePath. An
     * IOException from opening the stream propagates to handleImage, which catches it.
     */
    protected void saveBitmap(Bitmap bitmap, String picName) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory() + "/zhaojiaolian/");
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(Environment.getExternalStorageDirectory() + "/zhaojiaolian/" + picName + ".jpg");
        BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
        boolean saved = false;
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            tempImagePath = file.getPath();
            outputStream.flush();
            saved = true;
        } finally {
            outputStream.close();
            if (!saved) {
                file.delete();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logDebug("CoachAuthActivity",requestCode + "  " + resultCode);
        switch (requestCode) {
            // Request codes 0 and 1 are handled the same way: MediaPicker resolves the returned
            // Uri to a file path, which is passed on as a file Uri.
            case 0:
                if (data != null) {
                    String path = MediaPicker.getInstance().getPath(this, data.getData());
                    handleImage(Uri.fromFile(new File(path)));
                }
                break;
            case 1:
                if (data != null) {
                    String path = MediaPicker.getInstance().getPath(this, data.getData());
                    handleImage(Uri.fromFile(new File(path)));
                }
                break;
            // The camera result intent is not used; the file at tempImagePath is read back
            // instead. A cancelled capture leaves no file there, so isFile skips it.
            case 2:
                File f = new File(tempImagePath);
                tempImagePath = f.getPath();
                if (f.isFile()) {
                    handleImage(Uri.fromFile(f));
                }
                break;
            // School selection counts only with result code 101, which carries a serializable
            // "school" extra; any other result code leaves the current choice unchanged.
            case 11:
                if (resultCode == 101) {
                    SchoolBean school = (SchoolBean) data.getSerializableExtra("school");
                    selectedSchool = school;
                    schoolText.setText(school.getLabel());
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.area_layout:
                cityPicker.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.school_layout:
                // Schools are requested by the city code in cityList entry 1, so an area must be
                // picked first.
                if (cityList == null) {
                    showToast(getString(R.string.area_school_hint));
                    break;
                }
                SelectSchoolActivity.start(this, cityList.get(1).getV());
                break;
            case R.id.coach_card_img:
                pickTarget = 1;
                showImageSourceDialog();
                break;
            case R.id.driver_licence_img:
                pickTarget = 0;
                showImageSourceDialog();
                break;
            case R.id.submit:
                if(validateInput()){
                    // areaLabel joins the province, city and district names with commas. The city
                    // and district codes go out as cityCode and areaCode; the province code is not
                    // sent.
                    String areaLabel = cityList.get(0).getN() + "," + cityList.get(1).getN() + "," + cityList.get(2).getN();
                    submitCoachAuth(selectedSchool, cityList.get(1).getV(), cityList.get(2).getV(), areaLabel, fullName);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set before initViews, which reads the session through it. The city
        // picker is created before initViews binds the click listeners.
        context = this;
        setContentView(R.layout.activity_coach_auth);
        Intent intent = getIntent();
        fullName = intent.getStringExtra("name");
        initCityPicker();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this instance from the application's activity list when it is destroyed.
        AppApplication.getInstance().removeActivity(this);
    }
}
