/*
 * Full-screen viewer for one photo, opened with request code 9. A local file is decoded into a
 * zoomable view, and its close button returns result 8, which the caller treats as a request to
 * delete the photo. A server photo is loaded by name from a fixed upload folder, and the close
 * button is hidden.
 */
package com.qx.coach.bill.activity;
import com.qx.coach.config.AppConfig;

import com.qx.coach.utils.AppUtils;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.beizi.ad.R;
import com.rendatro.ui.component.TitleBar;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bill.view.MatrixImageView;

public class ShowPhotoActivity extends BaseActivity {

	private TitleBar titleBar;
	private MatrixImageView photoView;
	private ImageView closeButton;
	/**
	 * Set by start and also carried in the intent; initViews reads it back from the intent so the
	 * value survives the activity being recreated.
	 */
	private static boolean fromServer;

	public static void start(Activity activity, String filepath,
			boolean fromServer) {
		ShowPhotoActivity.fromServer = fromServer;
		Intent intent = new Intent(activity, ShowPhotoActivity.class);
		intent.putExtra("imgPath", filepath);
		intent.putExtra("fromServer", fromServer);
		activity.startActivityForResult(intent, 9);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_photo);
		initViews();
	}

	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setActivity(this);
		closeButton = (ImageView) findViewById(com.qx.coach.R.id.showphoto_close);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setResult(8);
				finish();
			}
		});

		String filepath = getIntent().getStringExtra("imgPath");
		fromServer = getIntent().getBooleanExtra("fromServer", false);
		photoView = (MatrixImageView) findViewById(com.qx.coach.R.id.showphoto_photo);
		// The close button is hidden for server photos, so result 8 can only come back for local
		// files.
		if (fromServer) {
			closeButton.setVisibility(View.INVISIBLE);

			AppUtils.loadImage(
					AppConfig.BILL_HOST + "/uploadPicFile/" + filepath, photoView,
					R.drawable.img_photo_default);
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The sample size keeps the decoded image no larger than the screen; the view then
			// allows zooming up to four times.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filepath, options);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int maxSide = Math.max(dm.widthPixels, dm.heightPixels);
			options.inSampleSize = 1;
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSide) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			Bitmap bm = BitmapFactory.decodeFile(filepath, options);
			photoView.setImageBitmap(bm);
			photoView.setMaxZoom(4F);
		}
	}

}
