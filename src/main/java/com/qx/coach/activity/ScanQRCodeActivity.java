/*
 * Shows a camera QR scanner after the camera permission is held, configuring the title bar and the
 * capture settings once that permission is in place. Codes read by the camera and codes decoded
 * from a picked gallery image both end up in QrCodeHandler.handleScan. The title bar is looked up
 * in onCreate before the permission check because initScanner writes to it and may run straight
 * away. The album button starts an image picker with request code 0. onActivityResult matches that
 * code, decodes the image with ZXing through decodeQRCodeFromUri, and closes the screen when no
 * code is found.
 */
package com.qx.coach.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.lansatec.libproject.util.LogUtils;

import com.rendatro.ui.component.TitleBar;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.qx.coach.R;
import com.qx.coach.utils.BitmapUtils;
import com.qx.coach.utils.DialogUtils;
import com.qx.coach.utils.QrCodeHandler;
import com.qx.coach.utils.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zxing.CaptureActivity;
import com.zxing.CaptureController;
import com.zxing.ScanStyle;
import com.zxing.camera.ScanOrientation;

import app.dialog.ItemDialog;

import java.util.Hashtable;
import java.util.List;

public class ScanQRCodeActivity extends CaptureActivity {
    private TitleBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = findViewById(R.id.scan_r_code_titlebar);
        checkCameraPermission(this);
    }

    private void checkCameraPermission(Context context) {

        // When the camera permission is missing, an explanatory confirm dialog appears before any
        // system request; when it is already granted, the scanner is set up at once.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            DialogUtils.showConfirmDialog(context, "APP需要访问相机权限，用于扫描二维码功能",
                    "拒绝访问", "允许访问", new ItemDialog.ItemDialogListener() {
                        @Override
                        public void onSure(View v) {
                            // The runtime request starts only after the user accepts the dialog.
                            // Granting runs initScanner, while denying only shows a toast and
                            // leaves the scanner and title bar as they were.
                            AndPermission.with(context)
                                    .runtime()
                                    .permission(Manifest.permission.CAMERA)
                                    .onGranted((Action<List<String>>) grantedPermissions -> {
                                        //权限已通过
                                        initScanner();
                                    })

                                    .onDenied((Action<List<String>>) deniedPermissions -> {
                                        //权限已拒绝
                                        ToastUtils.showShortToast("请打开相机权限");
                                    })

                                    .start();
                        }

                        // Declining the dialog does nothing further, so initScanner is not called
                        // and the title bar buttons get no click listeners.
                        @Override
                        public void onCancel(View v) {
                        }
                    });
        } else {
            initScanner();
        }
    }

    private void initScanner() {
        titleBar.setActivity(this);
        titleBar.setRightText("相册");
        titleBar.setTitleWithColor("扫一扫", R.color.black);
        titleBar.getLeftImage().setImageResource(R.drawable.ic_back_black);
        titleBar.getRightText().setTextColor(Color.parseColor("#000000"));
        titleBar.getLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Starts an image picker for any image type; request code 0 is the value onActivityResult
        // checks before decoding.
        titleBar.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 打开手机中的相册
                Intent innerIntent = new Intent();
                innerIntent.setType("image/*");
                innerIntent.setAction("android.intent.action.GET_CONTENT");
                ScanQRCodeActivity.this.startActivityForResult(innerIntent, 0);
            }
        });
        // Capture settings: no beep but a vibration on a hit, the scan line shown, corners hidden,
        // the background dimmed, the area percent set to 100 and the vertical offset set to 45.
        CaptureController c = this.getCaptureController();
        c.setPlayBeep(false);
        c.setVibrate(true);
        c.setShowScanLine(true);
        c.setScanStyle(ScanStyle.DEFAULT);
        c.setOrientation(ScanOrientation.AUTO);
        c.setVerticalOffset(45.0F);
        c.setAreaPercent(100.0F);
        c.setShowCorners(false);
        c.setDimBackground(true);
    }

    @Override
    public void onScanResult(String result) {
        LogUtils.LOGD("ScanQRCodeActivity", "扫描二维码结果：" + result);
        QrCodeHandler.handleScan(this, result);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_qr_code;
    }

    public Result decodeQRCodeFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        // The CHARACTER_SET hint tells the reader which charset to use when turning the code's
        // byte payload into text.
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
        // The image is loaded through BitmapUtils with a requested size of 500 by 500. Its pixels
        // are then copied into one int array of width times height, with the stride equal to the
        // width so rows pack without gaps. For example, a 500 by 375 bitmap gives 187500 entries.
        Bitmap bmp = BitmapUtils.decodeSampledBitmapFromUri(this, uri, 500, 500);
        int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), pixels);
        // HybridBinarizer turns the luminance values into black and white using local thresholds
        // before QRCodeReader searches for a code.
        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
            return reader.decode(bitmap1, hints);
        } catch (NotFoundException | ChecksumException | FormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 0 from the album button is handled here. A cancelled picker or a
        // missing data URI leaves the screen open with no message.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                Uri uri = null;
                if (intent != null) {
                    uri = intent.getData();
                }
                if (uri != null) {
                    Result result = decodeQRCodeFromUri(uri);
                    getIntent();
                    // On success the decoded result goes to the same handler as a camera scan; on
                    // failure a toast is shown and the activity closes.
                    if (result != null) {
                        QrCodeHandler.handleScan(this, result.toString());
                    } else {
                        ToastUtils.showShortToast("图片中未识别到二维码");
                        finish();
                    }
                }
            }
        }
    }
}
