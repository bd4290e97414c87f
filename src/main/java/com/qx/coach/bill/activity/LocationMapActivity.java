/*
 * Shows a map centred on the device's own location. A location client, started in onResume and
 * stopped in onStop, feeds the listener. The listener stores the latest fix and, until a fix with
 * an address arrives, animates the camera to it at zoom 16 using the fix's bearing. The locate
 * button jumps the camera to the stored fix on demand, and the MapView's lifecycle calls are
 * forwarded from the activity's own.
 */
package com.qx.coach.bill.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;

// 一打开就显示定位信息
// 根据定位信息进行定位
public class LocationMapActivity extends BaseActivity {
	private MapView mapView = null;
	private AMap aMap;
	/**
	 * Null until the first fix; until then the locate button does nothing.
	 */
	private AMapLocation currentLocation;
	private AMapLocationClient locationClient = null;
	private AMapLocationListener locationListener = new LocationMapLocationListener();
	/**
	 * Cleared by the first fix whose address is not null; after that, updates no longer move the
	 * camera.
	 */
	private boolean followLocation = true;
	private Button locateButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_location_map);

		locationClient = new AMapLocationClient(getApplicationContext());
		locationClient.setLocationListener(locationListener);
		initLocationOption();

		mapView = (MapView) findViewById(R.id.location_map);
		locateButton = (Button) findViewById(R.id.location_map_follow);
		locateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Uses moveCamera, an instant jump, where the listener animates over 1000 ms.
				if (currentLocation != null && aMap != null) {
					CameraUpdate cameraUpdate = CameraUpdateFactory
							.newCameraPosition(new CameraPosition(
									new LatLng(currentLocation.getLatitude(),
											currentLocation.getLongitude()),
									16, currentLocation.getBearing(), 0));
					aMap.moveCamera(cameraUpdate);
				}

			}
		});

		aMap = mapView.getMap();
		aMap.setMyLocationEnabled(true);

		// The MapView must receive its lifecycle calls from the activity; the same applies to the
		// onResume, onPause, onSaveInstanceState and onDestroy forwards below.
		mapView.onCreate(savedInstanceState);
	}

	public static void start(Context context) {
		context.startActivity(new Intent(context, LocationMapActivity.class));
	}

	@Override
	protected void onDestroy() {
		if (this.locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
			locationClient = null;
		}
		if (mapView != null) {
			mapView.onDestroy();
			mapView = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		locationClient.startLocation();
		mapView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		super.onStop();
		locationClient.stopLocation();
	}

	private void initLocationOption() {
		AMapLocationClientOption locationOption = new AMapLocationClientOption();
		// 设置定位模式为低功耗模式
		locationOption.setLocationMode(AMapLocationMode.Battery_Saving);
		// 设置定位间隔时间
		locationOption.setInterval(2000);
		// 设置返回地址信息
		locationOption.setNeedAddress(true);
		locationOption.setGpsFirst(true);
		// 设置定位参数
		locationClient.setLocationOption(locationOption);
	}

	public class LocationMapLocationListener implements AMapLocationListener {
		@Override
		public void onLocationChanged(AMapLocation location) {

			if (location == null) {
				return;
			}

			if (aMap == null) {
				return;
			}

			currentLocation = location;

			if (followLocation) {
				// The fix that clears the flag is still animated to, so the camera follows every
				// fix up to and including the first one with an address.
				if (location.getAddress() != null) {
					followLocation = false;
				}
				if (currentLocation != null && aMap != null) {
					CameraUpdate cameraUpdate = CameraUpdateFactory
							.newCameraPosition(new CameraPosition(
									new LatLng(currentLocation.getLatitude(),
											currentLocation.getLongitude()),
									16, currentLocation.getBearing(), 0));
					aMap.animateCamera(cameraUpdate, 1000, new AMap.CancelableCallback() {

						@Override
						public void onFinish() {
						}

						@Override
						public void onCancel() {
						}
					});
				}
			}
		}
	}
}
