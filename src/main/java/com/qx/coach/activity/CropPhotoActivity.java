/*
 * Demonstrates the crop view: it shows a sample image bundled in the resources, and on each button
 * press it copies the view's current crop into a second image view. Nothing is read from the
 * intent and nothing is returned or saved.
 */
package com.qx.coach.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.widget.CropImageView;

public class CropPhotoActivity extends BaseActivity {

    private void initViews() {
        CropImageView    imageView   =  (CropImageView) findViewById(R.id.crop_image_source);
        final ImageView  resultImage = (ImageView) findViewById(R.id.crop_image_result);
        Button getCropImageButton    = (Button) findViewById(R.id.crop_button_get_bitmap);

        // The source image is always the bundled crop_sample drawable, decoded once when the
        // screen is created.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.crop_sample);
        imageView.setImageBitmap(bitmap);

        getCropImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each press takes a new cropped bitmap from the current selection and replaces
                // the previous result.
                final Bitmap bitmap = imageView.getCroppedBitmap();
                resultImage.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_photo);

        initViews();
    }
}
