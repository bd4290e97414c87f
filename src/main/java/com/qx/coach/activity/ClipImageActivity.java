/*
 * Lets the user crop a picture whose file path arrives in the "path" extra, returning the cropped
 * file's path as "crop_image". onCreate reads the EXIF orientation, decodes a sampled bitmap
 * through BitmapUtils with 600 and 800 as size arguments, and rotates it upright before handing it
 * to ClipImageLayout. A decode failure closes the screen at once. On confirm, the clipped bitmap
 * is written as PNG into the external cache "coach" folder under a millisecond-timestamp name.
 */
package com.qx.coach.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;

import com.rendatro.ui.component.TitleBar;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.utils.BitmapUtils;
import com.qx.coach.widget.clipImage.ClipImageLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class ClipImageActivity extends BaseActivity implements View.OnClickListener {
    private ClipImageLayout clipImageLayout = null;//自定义组合控件
    private TitleBar titleBar;

    /**
     * Maps only the three pure rotation tags to 90, 180 or 270. Every other orientation, including
     * mirrored ones, and any read failure yields 0.
     */
    private int readRotationDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    private Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        // The matrix is applied to the whole bitmap, so a 90 or 270 degree turn swaps the output's
        // width and height, e.g. 600×800 becomes 800×600.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * Replaces any existing file at the path. Write errors are only printed, so the caller checks
     * the saved file before reporting the path.
     */
    private void saveBitmap(Bitmap bitmap, String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            file.createNewFile();
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * The caller gets the cropped path back in onActivityResult under the requestCode it passes
     * here.
     */
    public static void startActivity(Activity context, String filePath, int requestCode) {
        Intent intent = new Intent(context, ClipImageActivity.class);
        intent.putExtra("path", filePath);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button sets a result. The back button also lands in this method and
        // just closes, leaving the default canceled result.
        if (v.getId() == R.id.clip_image_end) {
            showProgressDialog(getString(R.string.loading), false);
            Bitmap bitmap = clipImageLayout.clip();
            // mkdir creates only the last folder, which is enough because getExternalCacheDir is
            // the parent.
            File dictionary = new File(getExternalCacheDir() + "/coach/");   //文件夹路径
            if (!dictionary.exists()) {     //如果文件夹不存在，则创建
                dictionary.mkdir();
            }
            File file = new File(getExternalCacheDir() + "/coach/" + new Date().getTime() + ".jpg");    //文件路径
            saveBitmap(bitmap, file.getPath());
            if (file.length() > 0) {
                Intent cropImageIntent = new Intent();
                cropImageIntent.putExtra("crop_image", file.getPath());
                setResult(Activity.RESULT_OK, cropImageIntent);
            }
        }
        dismissLoadingDialog();
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setActivity(this);
        clipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
        String path = getIntent().getStringExtra("path");
        int degree = readRotationDegree(path);
        Bitmap imageBitmap = BitmapUtils.decodeSampledBitmap(path, 600, 800);
        if (imageBitmap != null) {
            if (degree == 0) {
                clipImageLayout.setImageBitmap(imageBitmap);
            } else {
                clipImageLayout.setImageBitmap(rotateBitmap(degree, imageBitmap));
            }
        } else {
            // With no decodable image there is nothing to crop, so the screen closes without a
            // result.
            finish();
        }
        findViewById(R.id.clip_image_end).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }
}
