/*
 * Renders one of two QR codes carried in a single content string and lets the user save the image
 * to the gallery. newInstance stores a position and the content in the arguments. onCreateView
 * inflates the layout, and initViews reads the arguments, binds views and calls shareQrCode, which
 * encodes the half of content chosen by position with a logo and caption into qrBitmap. The save
 * button writes qrBitmap to a timestamped file in the external cache dir and passes that file to
 * the gallery, asking for storage permission first below API 29 when it is missing.
 */
package app.fragment;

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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.lansatec.libproject.util.ImageUtil;

import com.google.zxing.WriterException;
import com.qx.coach.R;
import com.qx.coach.utils.BitmapUtils;
import com.qx.coach.utils.DialogUtils;
import com.qx.coach.utils.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zxing.encoding.QrCodeEncoder;

import app.dialog.ItemDialog;
import app.ui.toast.ToastFragment;

import java.io.File;
import java.util.List;

public class ShareQrCodeFragment2 extends ToastFragment implements View.OnClickListener {

    private String content = "";
    int position = 0;
    private static String ARG_SHARE_POSITION = "share_position";
    private static String ARG_SHARE_CONTENT = "share_content";
    private ImageView qr_code_img;
    private TextView qr_code_tv, qr_code_save;
    private View root_view;

    /**
     * Set only when shareQrCode encodes successfully; saveQrCode writes this bitmap.
     */
    private Bitmap qrBitmap;

    // 生成二维码,加载到ImageView 并设置Logo, 及下标文字
    private void shareQrCode() {
        // Content has the form "A&qrCode=B": position 0 encodes B and any other position encodes
        // A. Without the separator the split gives one element and the method returns, so the
        // image and qrBitmap stay unset.
        String[] datas = content.split("&qrCode=");
        if (datas == null || datas.length<2) return;
        String str;
        if (position == 0) {
            str = datas[1];
            qr_code_tv.setText("示例教练APP扫码");
        } else {
            str = datas[0];
            qr_code_tv.setText("微信扫码");
        }
        try {
            // Encodes a 1000 by 1000 pixel code before the logo and caption are added.
            Bitmap bitmap = QrCodeEncoder.encode(str, 1000, 1000);
            Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_logo);

            if (position == 0) {
                qrBitmap = ImageUtil.addLogoAndText(bitmap, logo, "示例教练APP扫码");

            } else {

                qrBitmap = ImageUtil.addLogoAndText(bitmap, logo, "微信扫码");
            }
            qr_code_img.setImageBitmap(qrBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Arguments carry both values so initViews can read them back when the fragment is recreated.
     */
    public static Fragment newInstance(int position, String content) {
        Bundle extras = new Bundle();
        extras.putInt(ARG_SHARE_POSITION, position);
        extras.putString(ARG_SHARE_CONTENT, content);
        Fragment frag = new ShareQrCodeFragment2();
        frag.setArguments(extras);
        return frag;
    }

    // 保存图片到手机相册
    private void saveQrCode() {
        // The current time in milliseconds prefixes the file name, so each save creates a new
        // file.
        File dir = new File(getContext().getExternalCacheDir(), System.currentTimeMillis()+"qrCode.jpg");
        BitmapUtils.saveBitmap(qrBitmap, dir);
        BitmapUtils.saveImageToGallery(dir, getContext());
    }

    // 初始化(控件)视图
    public void initViews() {
        // Needs root_view already inflated and arguments set through newInstance.
        position = getArguments().getInt(ARG_SHARE_POSITION);
        content = getArguments().getString(ARG_SHARE_CONTENT);
        qr_code_img = (ImageView) root_view.findViewById(R.id.iv_share_qr_code);
        qr_code_tv = (TextView) root_view.findViewById(R.id.tv_share_qr_code);
        qr_code_save = (TextView) root_view.findViewById(R.id.tv_save_qr_code_to_album);
        qr_code_save.setOnClickListener(this);

        //生成二维码
        shareQrCode();
    }

    // 点击事件中心 点击保存二维码到相册
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save_qr_code_to_album:
                // Below API 29 without write permission, a confirm dialog explains the need first
                // and the permission is requested only after the user agrees. Granting saves,
                // denial shows a toast, and cancelling does nothing. From API 29 on, or with the
                // permission already granted, it saves at once.
                if (Build.VERSION.SDK_INT < 29 && ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    String warning = "APP需要访问存储权限，用于保存二维码功能";
                    String refusal = "拒绝访问";
                    String allow = "允许访问";
                    DialogUtils.showConfirmDialog(getContext(), warning, refusal, allow, new ItemDialog.ItemDialogListener() {
                        @Override
                        public void onCancel(View v) {

                        }
                        @Override
                        public void onSure(View v) {
                            AndPermission.with(getContext()).runtime().permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    saveQrCode();
                                }
                            }).onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    ToastUtils.showShortToast("请打开存储权限");
                                }
                            }).start();
                        }

                    });
                } else {
                    saveQrCode();
                }

                break;
        }
    }


    // 初始化布局
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // root_view is assigned before initViews, which finds every view through it.
        root_view = inflater.inflate(R.layout.share_qr_code_fragment, container, false);
        //初始化视图
        initViews();
        return root_view;
    }
}
