/*
 * Shows one of two QR images cut from a single shared string and lets the user save it to the
 * gallery. newInstance packs the mode and content into arguments. onCreateView inflates the layout
 * into rootView before initViews reads the arguments, binds the views and calls generateQrCode,
 * which fills qrBitmap. The save button writes that bitmap out, asking for storage permission
 * first on Android versions before Q.
 */
package com.qx.coach.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.lansatec.libproject.util.ImageUtil;

import com.google.zxing.WriterException;
import com.qx.coach.R;
import app.dialog.ItemDialog;
import com.qx.coach.fragment.base.BaseFragment;
import com.qx.coach.utils.BitmapUtils;
import com.qx.coach.utils.DialogUtils;
import com.qx.coach.utils.ToastUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

/**
 * 显示二维码分享
 * 0 安装APP
 * 1 个人微信
 */
public class QrCodeFragment2 extends BaseFragment implements View.OnClickListener {
    private ImageView qrImage;
    TextView titleText;
    private static String ARG_POSITION = "share_position";
    private static String ARG_CONTENT = "share_content";
    /**
     * 0 selects the part of content after "&qrCode=", and any other value selects the part before
     * it.
     */
    int shareMode = 0;
    /**
     * Captioned image shown in qrImage and written out by saveQrToGallery.
     */
    private Bitmap qrBitmap;
    private View rootView;
    private String content="";
    private TextView saveButton;

    /**
     * Splits content on "&qrCode="; e.g. "A&qrCode=B" encodes B in mode 0 and A otherwise. With no
     * separator the split yields a single part, so nothing is drawn and the title keeps its layout
     * text. The chosen part goes to QrCodeEncoder.encode with 1000 and 1000, and the result gets a logo and the
     * same caption as the title.
     */
    private void generateQrCode() {
        String[] _temp = content.split("&qrCode=");
        String tempContent;
        if(_temp!=null && _temp.length>=2){
            if (shareMode == 0) {
                tempContent = _temp[1];
                titleText.setText("示例学车APP扫码");
            } else {
                //个人二维码
                tempContent = _temp[0];
                titleText.setText("微信扫码");
            }
            Bitmap bitmap;
            try {
                bitmap = com.zxing.encoding.QrCodeEncoder.encode(tempContent, 1000, 1000);
                Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_qr_code_center_logo);
                if (shareMode == 0) {
                    qrBitmap = ImageUtil.addLogoAndText(bitmap, logo, "示例学车APP扫码");
                } else {
                    qrBitmap = ImageUtil.addLogoAndText(bitmap, logo, "微信扫码");
                }
                qrImage.setImageBitmap(qrBitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }

    }

    public static Fragment newInstance(int position,String content) {
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putString(ARG_CONTENT,content);
        Fragment f = new QrCodeFragment2();
        f.setArguments(args);
        return f;
    }

    /**
     * The millisecond timestamp prefix gives each save a new file name in the app's external cache
     * directory before the file is registered with the gallery.
     */
    private void saveQrToGallery(){
        File targetFile = new File(getContext().getExternalCacheDir(), System.currentTimeMillis() + "qrCode.jpg");
        BitmapUtils.saveBitmap(qrBitmap, targetFile);
        BitmapUtils.saveImageToGallery(targetFile, getContext());
    }

    public void initViews() {
        shareMode = getArguments().getInt(ARG_POSITION);
        content=getArguments().getString(ARG_CONTENT);
        qrImage =this.rootView.findViewById(R.id.qr_image);
        titleText =this.rootView.findViewById(R.id.title);
        saveButton =this.rootView.findViewById(R.id.save_btn);
        saveButton.setOnClickListener(this);
        generateQrCode();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.save_btn:{
                // From Android Q on, or once the permission is granted, the image is saved
                // directly; otherwise an explanation dialog comes first.
                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.Q
                        && ContextCompat.checkSelfPermission(getContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)
                {
                    DialogUtils.showConfirmDialog(getContext(), "APP需要访问存储权限，用于保存二维码功能", "拒绝访问", "允许访问", new ItemDialog.ItemDialogListener(){

                        @Override
                        public void onSure(View view) {
                            // The dialog's onSure callback ("允许访问") is the one that requests the
                            // permission: granting saves the image, denying shows a toast, and
                            // onCancel does nothing.
                            AndPermission.with(getContext())
                                    .runtime()
                                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {
                                    saveQrToGallery();
                                }
                            })
                                    .onDenied(new Action<List<String>>() {
                                        @Override
                                        public void onAction(List<String> data) {
                                            ToastUtil.showToast("请打开存储权限");
                                        }
                                    }).start();
                        }

                        @Override
                        public void onCancel(View view) {

                        }
                    });
                }else{
                    saveQrToGallery();
                }
            }
            break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView must be set before initViews, which finds its views through it.
        this.rootView=inflater.inflate(R.layout.fragment_qr_code2, container, false);
        initViews();
        return rootView;
    }
}
