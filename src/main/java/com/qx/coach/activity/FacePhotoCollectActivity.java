/*
 * Shows a live front-camera preview in a TextureView, freezes a frame on the first shutter press,
 * and on the second press saves a snapshot of the preview container to the external cache and
 * passes its path to SignatureActivity. Camera and fine-location permissions are requested every
 * time the activity starts. Once they are granted, the preview starts after a short delay and a
 * one-shot location lookup fills the address text. The camera is released in onPause and reopened
 * in onResume after a pause alone, or through the next onStart after a stop. Whether
 * capturedBitmap is null decides what both buttons do.
 */
package com.qx.coach.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.utils.DateUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;

public class FacePhotoCollectActivity extends BaseActivity {

    private FrameLayout previewContainer;
    private TextureView previewView;
    private TextView cancelButton;
    private TextView shootButton;
    private TextView timeText;
    private TextView dateText;
    private TextView addressText;
    /**
     * Frame grabbed by captureFrame. Non-null means a capture is waiting for confirm or retake,
     * and both click handlers branch on it.
     */
    private Bitmap capturedBitmap;

    /**
     * Opened by openFrontCamera from startCameraPreview and set back to null by releaseCamera.
     * While it is null, captureFrame freezes nothing.
     */
    private Camera camera;

    private AMapLocationClient lastLocationClient;

    private boolean reopenCameraOnResume;

    private final Runnable startPreviewTask = new Runnable() {
        @Override
        public void run() {
            startCameraPreview();
            dismissLoadingDialog();
        }
    };

    /**
     * Returns a bitmap made from the view's drawing cache, or null for a null view. The drawing
     * cache is left enabled on the view afterwards.
     */
    private Bitmap viewToBitmap(View view) {
        if (view == null) {
            return null;
        }
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return Bitmap.createBitmap(view.getDrawingCache());
    }

    /**
     * Picks a preview size for a portrait view. The target ratio is height over width, while each
     * camera size is measured as width over height, because the display is rotated 90 degrees.
     * Example: a 1080x1920 view gives 1920/1080 ≈ 1.78, so a 1920x1080 size (1.78) passes the 0.1
     * check and 1280x960 (1.33) is skipped. Among the sizes that pass, the one whose height is
     * nearest targetHeight wins, and a tie keeps the earlier size.
     */
    private static Camera.Size findBestPreviewSize(@NonNull List<Camera.Size> sizes, int targetWidth, int targetHeight) {
        double targetAspectRatio = (double) targetHeight / targetWidth;

        Camera.Size optimalSize = null;
        double minHeightDiff = Double.MAX_VALUE;

        for (Camera.Size size : sizes) {
            double sizeAspectRatio = (double) size.width / size.height;

            if (Math.abs(sizeAspectRatio - targetAspectRatio) > 0.1) continue;

            if (Math.abs(size.height - targetHeight) < minHeightDiff) {
                optimalSize = size;
                minHeightDiff = Math.abs(size.height - targetHeight);
            }
        }

        // No size matched the ratio, so this falls back to the nearest height across all sizes. An
        // empty list still ends with null.
        if (optimalSize == null) {
            minHeightDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minHeightDiff) {
                    optimalSize = size;
                    minHeightDiff = Math.abs(size.height - targetHeight);
                }
            }
        }

        return optimalSize;
    }
    private void initialize() {
        findViews();
        bindClickListeners();
    }

    /**
     * Opens the front camera, sizes the preview to previewView's current dimensions and starts it.
     * previewView must already be laid out and have its SurfaceTexture, which is why
     * requestPermissions defers this call.
     */
    private void startCameraPreview() {
        openFrontCamera();
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                int screenWidth = previewView.getWidth();
                int screenHeight = previewView.getHeight();
                Camera.Size bestSize = findBestPreviewSize(parameters.getSupportedPreviewSizes(), screenWidth, screenHeight);
                parameters.setPreviewSize(bestSize.width, bestSize.height);
                camera.setParameters(parameters);
                // Rotates the displayed frames by 90 degrees to match the portrait view,
                // consistent with the swapped ratio in findBestPreviewSize.
                camera.setDisplayOrientation(90);
                camera.setPreviewTexture(previewView.getSurfaceTexture());
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Time and date labels are refreshed even when no camera could be opened.
        timeText.setText(DateUtils.format2(new Date(), "HH:mm"));
        dateText.setText(DateUtils.getDate());
    }

    private void bindClickListeners() {
        shootButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a capture exists, this press confirms it. It snapshots the container, whose
                // background now holds the frozen frame, and saves it as faceImg.jpg. With no
                // capture, the press only freezes a frame.
                if (capturedBitmap != null) {
                    Bitmap capturedBitmap = viewToBitmap(previewContainer);
                    if (!saveBitmap(capturedBitmap, "faceImg.jpg")) {
                        showToast("采集照片保存失败，请重试！");
                    } else {
                        Bundle bundle = new Bundle();
                        // The path is built the same way saveBitmap builds it, external cache dir
                        // plus file name, so SignatureActivity receives the file just written.
                        bundle.putString("face", getExternalCacheDir() + File.separator + "faceImg.jpg");
                        navigateWithExtras(SignatureActivity.class, bundle);
                    }
                } else {
                    captureFrame();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no capture, cancel leaves the screen. With one, it acts as retake: it
                // restores the cancel and shoot labels and removes the frozen frame.
                if (capturedBitmap == null) {
                    finish();
                } else {
                    cancelButton.setText("取消");
                    shootButton.setText("拍照");
                    // The background is cleared before the bitmap is recycled, so the container
                    // never draws a recycled bitmap. Nulling the field makes the next shutter
                    // press capture again.
                    previewContainer.setBackground(null);
                    capturedBitmap.recycle();
                    capturedBitmap = null;
                }
            }
        });
    }

    private void startLocation() {
        // One-shot lookup: the listener unregisters itself and stops the client after the first
        // result, so addressText is set once per call.
        AMapLocationClient locationClient = new AMapLocationClient(this);
        if (lastLocationClient != null) {
            lastLocationClient.onDestroy();
        }
        lastLocationClient = locationClient;
        AMapLocationClientOption options = new AMapLocationClientOption();
        options.setNeedAddress(true); // 允许返回地址

        locationClient.setLocationOption(options);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                addressText.setText(aMapLocation.getAddress());
                locationClient.unRegisterLocationListener(this);
                locationClient.stopLocation();
            }
        });
        locationClient.startLocation();
    }

    private void findViews() {
        previewView = (TextureView) findViewById(R.id.cameraView);
        cancelButton = (TextView) findViewById(R.id.btnCancel);
        shootButton = (TextView) findViewById(R.id.btnShoot);
        timeText = (TextView) findViewById(R.id.tv_time);
        dateText = (TextView) findViewById(R.id.tv_date);
        addressText = (TextView) findViewById(R.id.tv_address);
        previewContainer = (FrameLayout) findViewById(R.id.rl_container);
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void requestPermissions() {
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        showProgressDialog("", false);
                        // startCameraPreview needs previewView's size and SurfaceTexture, so it is
                        // posted to run 500 ms later on the view's queue while a progress dialog
                        // covers the wait. The location lookup starts at once.
                        previewView.postDelayed(startPreviewTask, 500);
                        startLocation();
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                // On API 23 and above a permission dialog is shown; older versions only toast the
                // same message.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    showPermissionDialog("您要为本应用打开【相机、定位】权限，才能正常使用此页面功能");
                } else {
                    showToast("您要为本应用打开【相机、定位】权限，才能正常使用此页面功能");
                }
            }
        }).start();
    }

    /**
     * 将bitmap以JPEG格式写入App外部缓存目录
     *
     * @param bitmap      要保存的图片
     * @param mbitmapName 文件名
     * @return 是否保存成功
     */
    private boolean saveBitmap(Bitmap bitmap, String mbitmapName) {
        // 同名文件已存在时先删除
        File cacheFaceDir = new File(getExternalCacheDir(), mbitmapName);
        String srcFile;
        if (cacheFaceDir.exists()) {
            cacheFaceDir.delete();
        }
        try {
            srcFile = cacheFaceDir.getAbsolutePath();
            FileOutputStream out = new FileOutputStream(srcFile);
            // Writes JPEG at quality 80. It returns true only after the stream is flushed and
            // closed; any FileNotFoundException or IOException is printed and yields false.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return false;
    }

    /**
     * Copies the current TextureView frame and shows it as the container's background, then
     * relabels the buttons to retake and confirm. With no open camera, capturedBitmap stays null.
     */
    private void captureFrame() {
        if (camera != null) {
            capturedBitmap = previewView.getBitmap();
            BitmapDrawable drawable = new BitmapDrawable(getResources(), capturedBitmap);
            previewContainer.setBackground(drawable);
            cancelButton.setText("重拍");
            shootButton.setText("确认");
        }

        // Time and date are restamped at the moment of capture.
        timeText.setText(DateUtils.format2(new Date(), "HH:mm"));
        dateText.setText(DateUtils.getDate());
    }

    /**
     * Scans every camera id and opens the front-facing one. It returns null, leaving camera null,
     * when no front camera exists or Camera.open throws.
     */
    public Camera openFrontCamera() {
        camera = null;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    camera = Camera.open(i);
                    break;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
        return camera;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_photo_collect);
        initialize();
    }

    @Override
    protected void onPause() {
        // Frees the camera while paused; onResume reopens it after a pause alone, and after a
        // stop onStart reopens it through requestPermissions.
        boolean pendingStart = previewView.removeCallbacks(startPreviewTask);
        reopenCameraOnResume = pendingStart || camera != null;
        releaseCamera();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reopenCameraOnResume) {
            reopenCameraOnResume = false;
            previewView.post(startPreviewTask);
        }
    }

    @Override
    protected void onStop() {
        // A restart goes through onStart, which requests permissions and reopens the camera.
        reopenCameraOnResume = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (lastLocationClient != null) {
            lastLocationClient.onDestroy();
            lastLocationClient = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen requests permissions again and reopens
        // the camera released in onPause.
        requestPermissions();
    }
}
