/*
 * Shows and edits the logged-in coach's profile: account, avatar, name, car type, car license and
 * verification status. Values start from the LoginBean held by AppPrefs. Edits made in dialogs
 * are kept in each TextView's tag, and only a successful confirm sends them to the server and
 * writes them back into the session. An avatar change goes from camera or gallery through
 * ClipImageActivity cropping to a base64 upload whose returned URL becomes the saved head URL. The
 * fromSource flag decides whether leaving the screen also opens MainActivity.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.AppUtils;
import com.qx.coach.utils.prefs.AppPrefs;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lansatec.libproject.util.FileUtil;

import com.rendatro.ui.component.TitleBar;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.application.AppApplication;
import com.qx.coach.bean.CarTypeBean;
import com.qx.coach.bean.CoachDetailBean;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.dialog.CarTypeDialog;
import com.qx.coach.dialog.ConfirmDialog;
import com.qx.coach.dialog.InputDialog;
import com.qx.coach.net.api.CoachApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.BitmapUtils;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.utils.MediaPicker;
import com.qx.coach.utils.StorageUtils;
import com.qx.coach.widget.CircleImageView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the profile rows and the cancel and confirm buttons itself, and receives
 * picker, camera and crop results in onActivityResult.
 */
public class MyMessageActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    /**
     * Request code passed to ClipImageActivity; onActivityResult matches it to read the cropped
     * image path.
     */
    private final int clipRequestCode = 6;
    /**
     * Target file for the camera capture. openCamera sets it before launching the camera, and
     * request code 2 reads it back when the camera returns.
     */
    private String photoPath = "";
    private TitleBar titleBar;
    private CircleImageView avatarImage;
    private TextView nameText;
    private RelativeLayout authLayout;
    private RelativeLayout avatarLayout;
    private RelativeLayout nameLayout;
    private RelativeLayout carTypeLayout;
    private RelativeLayout licenseLayout;
    private Button cancelButton;
    private Button confirmButton;
    private ConfirmDialog avatarDialog;
    private InputDialog nameDialog;
    private InputDialog licenseDialog;
    private CarTypeDialog carTypePicker;
    private LoginBean loginBean;
    private TextView accountText;
    private TextView statusText;
    private TextView carTypeText;
    /**
     * Stays null until the first successful car type fetch; after that, the car type row reuses
     * this list instead of calling the server again.
     */
    private ArrayList<CarTypeBean> carTypes;
    private TextView licenseText;
    /**
     * 1 means leaving the screen also starts MainActivity; any other value just finishes.
     */
    private int fromSource = 0;

    /**
     * The "from" extra is put as a String here, so getIntExtra in onCreate finds no int and
     * fromSource stays 0.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyMessageActivity.class);
        intent.putExtra("from", "0");
        activity.startActivity(intent);
    }

    /**
     * Puts an int extra, which onCreate reads into fromSource; passing 1 makes cancel, back and a
     * successful save also open MainActivity.
     */
    public static void startWithFrom(Activity activity, int from) {
        Intent intent = new Intent(activity, MyMessageActivity.class);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.my_message_layout);
        // Must be read before initViews, because the title bar's right-text listener and the exit
        // paths check it.
        this.fromSource = getIntent().getIntExtra("from", 0);
        initViews();
        // Runs after initViews because its callback calls updateStatusHint, which writes to
        // statusText.
        loadCoachDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the session on every resume, so a status changed on another screen, such as
        // CoachAuthActivity, shows up when the user returns.
        updateStatusHint();
    }

    /**
     * Asks for camera and storage permissions at runtime and opens the camera when they are
     * granted. On denial it re-checks each permission itself and opens the camera anyway if both
     * are in fact held.
     */
    private void requestCameraPermission() {
        AndPermission.with(this).runtime()
                .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        openCamera();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // From API 23, runtime permissions can be denied one by one, so camera is
                        // checked first and storage second, and only the first missing one gets a
                        // dialog.
                        if (Build.VERSION.SDK_INT >= 23) {
                            // -1 is PackageManager.PERMISSION_DENIED.
                            if (MyMessageActivity.this.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == -1) {
                                MyMessageActivity.this.showPermissionDialog("您要为本应用打开【相机】权限，才能正常使用此页面功能");
                            } else if (MyMessageActivity.this.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == -1) {
                                MyMessageActivity.this.showPermissionDialog("您要为本应用打开【存储】权限，才能正常使用此页面功能");
                            } else {
                                openCamera();
                            }
                        } else if (MyMessageActivity.this.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == -1) {
                            MyMessageActivity.this.showToast("您要为本应用打开【相机】权限，才能正常使用此页面功能");
                        }
                    }
                })
                .start();
    }

    /**
     * Fetches car type names and opens the picker with them. The "response" field is read as a
     * JSON array of plain strings, and each string becomes a CarTypeBean name.
     */
    private void loadCarTypes() {
        CoachApi.getCarTypes(context, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.getCode() == 0) {
                    if (carTypes == null) carTypes = new ArrayList<>();
                    // The list is cleared before filling, so a repeat fetch replaces entries
                    // instead of appending duplicates.
                    carTypes.clear();
                    try {
                        // If parsing fails partway, the entries already added stay and the picker
                        // still opens with them.
                        JSONArray types = response.getJson().getJSONArray("response");
                        for (int i = 0; i < types.length(); i++) {
                            String type = types.getString(i);
                            LogUtil.logError("MyMessageActivity", type);
                            CarTypeBean carTypeBean = new CarTypeBean();
                            carTypeBean.setName(type);
                            carTypes.add(carTypeBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The picker opens even when the parsed list is empty, as long as the response
                    // code is 0.
                    dismissLoadingDialog();
                    showCarTypePicker(carTypes);
                } else {
                    dismissLoadingDialog();
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onError() {
                showToast(getString(R.string.net_connect_fail));
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Gets the coach detail and copies only the class type and verification status into the saved
     * LoginBean. It then refreshes the status hint. Failures, whether an error callback or a parse
     * exception, leave the session unchanged.
     */
    private void loadCoachDetail() {
        CoachApi.getCoachDetail(context, AppPrefs.getLogin(context), new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                try {
                    if (response.isSuccess()) {
                        JSONObject jsonObject = response.getJson().getJSONObject("response");
                        CoachDetailBean coachDetailBean = CoachDetailBean.getObjectFromJson(jsonObject.toString());
                        // Loads a fresh LoginBean from the session rather than the field, and
                        // updateStatusHint then reloads the field from the saved copy.
                        LoginBean loginBean = AppPrefs.getLogin(context);
                        loginBean.setClassType(coachDetailBean.getClassType());
                        loginBean.setIdeStatusCd(coachDetailBean.getIdeStatusCd());
                        AppPrefs.setLogin(context, loginBean);
                        updateStatusHint();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    private void openCamera() {
        // Makes sure the app's directories exist before the capture path is built.
        AppApplication.getInstance().createAppDirectories();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (StorageUtils.isExternalStorageMounted()) {
            long s = new Date().getTime();
            // The current time in milliseconds becomes the file name, for example
            // 1700000000000.jpg in the external cache directory, so each capture gets a new file.
            String name = s + "";
            photoPath = getExternalCacheDir() + "/" + name + ".jpg";
            // The camera writes the full-size image to this file URI, so onActivityResult reads
            // the photo from photoPath instead of from the returned Intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getUriForFile(this, new File(photoPath)));
            // Request code 2 routes the result to the camera branch of onActivityResult.
            startActivityForResult(intent, 2);
        } else {
            showToast("don't have SDcard");
        }
    }

    private void navigateToMain() {
        MainActivity.start(context);
    }

    /**
     * Binds views and listeners, then fills them from the saved LoginBean. Each editable TextView
     * also gets the same value as its tag, and the tags, not the visible text, are what confirm
     * and auth later read.
     */
    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setActivity(this);
        // The right text beside the title bar works like the cancel button and follows the same
        // fromSource rule.
        View rightText = findViewById(R.id.right_tv);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromSource == 1) {
                    navigateToMain();
                    finish();
                } else {
                    finish();
                }
            }
        });
        avatarImage = findViewById(R.id.avatar_image);
        nameText = findViewById(R.id.name_text);
        authLayout = findViewById(R.id.auth_layout);
        authLayout.setOnClickListener(this);
        avatarLayout = findViewById(R.id.avatar_layout);
        avatarLayout.setOnClickListener(this);
        nameLayout = findViewById(R.id.name_layout);
        nameLayout.setOnClickListener(this);
        carTypeLayout = findViewById(R.id.car_type_layout);
        carTypeLayout.setOnClickListener(this);
        licenseLayout = findViewById(R.id.license_layout);
        licenseLayout.setOnClickListener(this);
        carTypeText = findViewById(R.id.car_type_text);
        licenseText = findViewById(R.id.car_license_text);
        cancelButton = findViewById(R.id.cancel_button);
        confirmButton = findViewById(R.id.confirm_button);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        accountText = findViewById(R.id.account_text);
        statusText = findViewById(R.id.status_text);
        // Caches the session bean in the field, and the upload and save callbacks later change
        // this same instance before saving it.
        loginBean = AppPrefs.getLogin(this);
        accountText.setText(loginBean.getUserAccout());
        AppUtils.loadImage(loginBean.getHeadUrl(), avatarImage, R.drawable.default_avatar);
        nameText.setText(loginBean.getFullName());
        // Tags hold the pending edit value; getTag().toString() in onClick assumes the bean
        // returned a non-null name.
        nameText.setTag(loginBean.getFullName());
        licenseText.setText(loginBean.getCarLicense());
        licenseText.setTag(loginBean.getCarLicense());
        carTypeText.setText(loginBean.getCarType());
        carTypeText.setTag(loginBean.getCarType());
    }

    /**
     * Maps the saved verification code to a hint: 1, 2, 3 and 4 each pick their own string
     * resource. Any other code leaves the previous hint in place.
     */
    private void updateStatusHint() {
        loginBean = AppPrefs.getLogin(this);
        int ideStatus = loginBean.getIdeStatusCd();
        switch (ideStatus) {
            case 1: {
                statusText.setHint(getString(R.string.ide_status_not_auth));
            }
            break;
            case 2: {
                statusText.setHint(getString(R.string.ide_status_not_verify));
            }
            break;
            case 3: {
                statusText.setHint(getString(R.string.ide_status_authed));
            }
            break;
            // Case 4 falls through into the empty default, which does nothing more.
            case 4: {
                statusText.setHint(getString(R.string.ide_status_verify_reject));
            }
            default: {
            }
        }
    }

    /**
     * Decodes the cropped image at most about 300 by 400 pixels and uploads it as base64. A null
     * path, meaning no image came back from the crop, does nothing.
     */
    private void handleCropResult(String imgPath) {
        if (imgPath != null) {
            Bitmap compressBitmap = BitmapUtils.decodeSampledBitmap(imgPath, 300, 400);
            try {
                // The preview shows the cropped file at imgPath, the same file the uploaded
                // bitmap comes from.
                AppUtils.loadLocalImage(imgPath, avatarImage, R.drawable.default_avatar);
                uploadHeadImage(BitmapUtils.bitmapToBase64(compressBitmap));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the two-button chooser only once and reuses it. The left button leads to the camera
     * and the right button to the gallery, each through its permission request.
     */
    private void showAvatarDialog() {
        if (avatarDialog == null) {
            avatarDialog = new ConfirmDialog(this);
            avatarDialog.setTexts(getString(R.string.take_picture), getString(R.string.select_picture));
            avatarDialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onLeftClick(View v) {
                    requestCameraPermission();
                }

                @Override
                public void onRightClick(View v) {
                    requestGalleryPermission();
                }
            });
        }
        avatarDialog.show();
    }

    /**
     * Creates the picker dialog on first use and shows the given list each time.
     */
    private void showCarTypePicker(ArrayList<CarTypeBean> carTypes) {
        if (carTypePicker == null) {
            carTypePicker = new CarTypeDialog(this);
            // The click listener is attached only once, when the dialog is built, so it keeps the
            // list from that first call. That list is also the carTypes field, which later fetches
            // clear and refill in place.
            carTypePicker.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The chosen name goes into both the text and the tag, so confirm will send
                    // it.
                    carTypeText.setText(carTypes.get(position).getName());
                    carTypeText.setTag(carTypes.get(position).getName());
                    carTypePicker.close();
                }
            });
        }
        carTypePicker.showCarTypes(carTypes);
    }

    /**
     * Created once; the two button labels use string resources from a bundled UI library.
     */
    private void showLicenseDialog() {
        if (licenseDialog == null) {
            licenseDialog = new InputDialog(this);
            licenseDialog.setDialogText(getString(R.string.please_input_car_license), getString(R.string.input_car_licence_hint), getString(com.hyphenate.easeui.R.string.cancel), getString(com.hyphenate.easeui.R.string.ok));
            licenseDialog.setListener(new InputDialog.InputDialogListener() {
                @Override
                public void onConfirm(View v, String inputText) {
                    // An empty input keeps the dialog open and the old license value.
                    if (!licenseDialog.isInputEmpty()) {
                        licenseText.setText(inputText);
                        licenseText.setTag(inputText);
                        licenseDialog.close();
                    }
                }

                @Override
                public void onCancel(View v) {
                }
            });
        }
        licenseDialog.show();
    }

    /**
     * Unlike the license dialog, no title or button texts are set here, so InputDialog's own
     * defaults apply.
     */
    private void showNameDialog() {
        if (nameDialog == null) {
            nameDialog = new InputDialog(this);
            nameDialog.setListener(new InputDialog.InputDialogListener() {
                @Override
                public void onConfirm(View v, String inputText) {
                    // Blank names are rejected here, and the confirm and auth buttons also check
                    // for an empty tag.
                    if (!nameDialog.isInputEmpty()) {
                        nameText.setText(inputText);
                        nameText.setTag(inputText);
                        nameDialog.close();
                    }
                }

                @Override
                public void onCancel(View v) {
                }
            });
        }
        nameDialog.show();
    }

    /**
     * Shows a non-cancelable progress dialog, then uploads the base64 image. On success, the
     * "response" string is used as the new avatar URL. It is shown at once and saved into the
     * session bean.
     */
    private void uploadHeadImage(String base64) {
        showProgressDialog(getString(com.beizi.fusion.R.string.loading), false);
        CoachApi.uploadHeadImage(context, base64, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                LogUtil.logError("MyMessageActivity", response.getJson().toString());
                if (response.isSuccess()) {
                    try {
                        AppUtils.loadImage(response.getJson().getString("response"), avatarImage, R.drawable.default_avatar);
                        // Writes to the cached loginBean field, so a later save of that instance
                        // keeps the new URL.
                        loginBean.setHeadUrl(response.getJson().getString("response"));
                        AppPrefs.setLogin(context, loginBean);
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
                LogUtil.logError("MyMessageActivity", "error");
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Sends all three fields in one update request. On success the session bean is filled from the
     * view tags, which hold the same values the request was given.
     */
    private void saveCoachInfo(final String name, final String carLicense, final String carType) {
        showProgressDialog(getString(com.beizi.fusion.R.string.loading), false);
        CoachApi.updateCoachInfo(context, name, carLicense, carType, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.isSuccess()) {
                    loginBean.setFullName(nameText.getTag().toString());
                    loginBean.setCarType(carTypeText.getTag().toString());
                    loginBean.setCarLicense(licenseText.getTag().toString());
                    AppPrefs.setLogin(context, loginBean);
                    // A successful save leaves the screen the same way cancel does, including the
                    // MainActivity jump when fromSource is 1.
                    if (fromSource == 1) {
                        navigateToMain();
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    showToast(response.getMsg());
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError() {
                showToast(getString(R.string.net_connect_fail));
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Requests storage permissions and opens the image picker. On denial, read permission is
     * checked directly, and the picker still opens if it is in fact held.
     */
    private void requestGalleryPermission() {
        AndPermission.with(this).runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        MediaPicker.getInstance().openGallery((Activity) context);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (MyMessageActivity.this.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == -1) {
                            MyMessageActivity.this.showPermissionDialog("您要为本应用打开【存储】权限，才能正常使用此页面功能");
                        } else {
                            MediaPicker.getInstance().openGallery((Activity) context);
                        }
                    }
                }).start();
    }

    // 0 and 1: picked image, 2: camera capture, clipRequestCode: cropped image
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All capture paths join here: the picker and camera branches hand a file to
        // ClipImageActivity, and only the crop branch continues to upload.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0: {
                LogUtil.logError("MyMessageActivity", "KITKAT_LESS");
                // A canceled picker returns null data, so no crop starts.
                if (data != null) {
                    String filePath = MediaPicker.getInstance().getPath(this, data.getData());
                    ClipImageActivity.startActivity(this, filePath, clipRequestCode);
                }
            }
            break;
            case 1: {
                LogUtil.logError("MyMessageActivity", "KITKAT_ABOVE");
                if (data != null) {
                    String filePath = MediaPicker.getInstance().getPath(this, data.getData());
                    ClipImageActivity.startActivity(this, filePath, clipRequestCode);
                }
            }
            break;
            case 2: {
                LogUtil.logError("MyMessageActivity", "TAKE_PICTURE");
                // The camera branch ignores resultCode and checks only that the target file
                // exists. A canceled capture leaves no file, so nothing follows.
                File file = new File(photoPath);
                photoPath = file.getPath();
                if (file.isFile()) {
                    ClipImageActivity.startActivity(this, file.getPath(), clipRequestCode);
                }
            }
            break;
            case clipRequestCode: {
                // Only a crop that finishes with RESULT_OK and returns data reaches the upload.
                if (RESULT_OK == resultCode) {
                    if (data != null) {
                        LogUtil.logError("eeeeeeee", data.toString());
                        // ClipImageActivity returns the cropped file path under the "crop_image"
                        // extra.
                        String imgPath = data.getStringExtra("crop_image");
                        handleCropResult(imgPath);
                    }
                }
            }
            break;
            default: {
            }
        }
    }

    /**
     * Leaving by back follows the same fromSource rule as cancel.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (fromSource == 1) {
            navigateToMain();
            finish();
        } else {
            finish();
        }
    }

    /**
     * Dispatches by view id. The name rules for confirm and auth read the tag, which holds the
     * last accepted edit.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button: {
                if (fromSource == 1) {
                    navigateToMain();
                    finish();
                } else {
                    finish();
                }
            }
            break;
            case R.id.confirm_button: {
                // A name is required; license and car type may be empty, and their tags are sent
                // as they are.
                if (nameText.getTag().toString().isEmpty()) {
                    showToast(getString(R.string.please_input_name));
                    return;
                }
                // Order matters: the service receives name, license, then car type.
                saveCoachInfo(nameText.getTag().toString(), licenseText.getTag().toString(), carTypeText.getTag().toString());
            }
            break;
            case R.id.auth_layout: {
                // Verification needs a name, and the pending name is passed to CoachAuthActivity
                // even if it has not yet been saved.
                if (nameText.getTag().toString().isEmpty()) {
                    showToast(getString(R.string.input_auth_hint));
                    return;
                }
                CoachAuthActivity.start(this, nameText.getTag().toString());
            }
            break;
            case R.id.avatar_layout:
                showAvatarDialog();
                break;
            case R.id.name_layout:
                showNameDialog();
                break;
            case R.id.car_type_layout: {
                // The first tap fetches car types and opens the picker in the callback; later taps
                // reuse the cached list without a network call.
                if (carTypes != null) {
                    showCarTypePicker(carTypes);
                } else {
                    loadCarTypes();
                }
            }
            break;
            case R.id.license_layout:
                showLicenseDialog();
                break;
            default: {
            }
        }
    }
}
