/*
 * Records a spoken-guidance route for the given type: each tap on a voice item pins that item at
 * the current location, and saving uploads the pinned points. AMap location updates arrive every
 * second through LocationUpdateListener, which keeps latitude, longitude and hasGpsSignal current;
 * the grid click handler reads those fields to append a LinePoint, draw a numbered marker and
 * speak a confirmation. The save action serialises planPoints with Gson and sends them with
 * VoiceApi.saveLine. On success, the line is stored locally through VoiceLineDao before the screen
 * closes. The MapView gets the activity's lifecycle calls forwarded to it.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.prefs.AppPrefs;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.rendatro.ui.component.TitleBar;
import com.google.gson.Gson;
import com.qx.coach.R;
import com.qx.coach.adapter.VoiceAdapter;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.bean.VoiceBean;
import com.qx.coach.bean.VoiceLineBean;
import com.qx.coach.db.VoiceLineDao;
import com.qx.coach.db.VoiceDao;
import com.qx.coach.event.VoiceLineRefreshEvent;
import com.qx.coach.net.model.LinePoint;
import com.qx.coach.net.api.VoiceApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.tts.TtsPlayer;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.widget.MapPointView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class TtsSetLineActivity extends BaseActivity {

    private Context context;
    protected GridView gridView;
    private Button locateButton;
    private int type;
    protected EditText lineNameEdit;
    protected MapView mapView = null;
    private VoiceAdapter adapter;
    private int mode = 1;
    private int locationType;
    private AMapLocationClient locationClient;
    private boolean autoLocate = true;
    private boolean firstLocate = true;
    private BitmapDescriptor locationIcon = null;
    /**
     * Both stay 0.0 until the first location callback, and the locate button treats a zero in
     * either one as having no position yet.
     */
    protected double latitude = 0.0;
    protected double longitude = 0.0;
    public AMapLocationListener locationListener = new LocationUpdateListener();
    /**
     * Points in tap order; a point's index plus one is the number shown on its marker. Created in
     * loadVoices, so it exists before any click can reach it.
     */
    private List<LinePoint> planPoints;
    protected AMap aMap;
    protected ArrayList<VoiceBean> voiceBeans;
    protected TtsPlayer ttsPlayer;
    protected TitleBar titleBar;
    /**
     * Set only by LocationUpdateListener. Until the first update it is false, so early grid taps
     * are refused with a spoken GPS message.
     */
    protected boolean hasGpsSignal = false;
    private LinearLayout gpsStatusLayout;
    protected LinearLayout locationLayout;
    protected TextView satelliteCountText;
    /**
     * Posts the delayed first zoom from onResume; onDestroy clears it so that callback cannot run
     * after the map is destroyed.
     */
    public Handler handler = new Handler();

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, TtsSetLineActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_set_line_tts);
        // The type defaults to 2 when no extra is given, and 2 selects the title_booster texts
        // while any other value selects title_starter.
        type = getIntent().getIntExtra("type", 2);
        bindViews();
        // setupViews must run before loadVoices, because it creates the voiceBeans list that
        // loadVoices fills.
        setupViews();
        loadVoices();
        requestStoragePermission();
        // The player is created after the click listeners are set. This works because it is used
        // only when a click arrives.
        ttsPlayer = new TtsPlayer(this);
        mapView.onCreate(savedInstanceState);
    }

    private void bindViews() {
        mapView = findViewById(R.id.map);
        locateButton = findViewById(R.id.locate_button);
        gridView = findViewById(R.id.gridview);
        titleBar = findViewById(com.beizi.ad.R.id.title_bar);
        lineNameEdit = findViewById(R.id.et_title);
        locationLayout = findViewById(R.id.linear_location);
        satelliteCountText = findViewById(R.id.tvCount);
        gpsStatusLayout = findViewById(R.id.linear_gps_info);
    }

    private void loadVoices() {
        planPoints = new ArrayList<>();
        VoiceDao voiceDao = new VoiceDao(context);
        // Voices are loaded by the same type that picks the title, so the grid offers only items
        // of this screen's type.
        List<VoiceBean> list = voiceDao.findListByType(type);
        voiceBeans.addAll(list);
    }

    private void setupViews() {
        titleBar.setRightText(getString(com.hyphenate.easeui.R.string.save));
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.leftImage) {
                    finish();
                } else if (id == R.id.rightText) {
                    // An empty or all-whitespace name falls back to the screen title for this
                    // type, for example title_booster when type is 2.
                    String title = lineNameEdit.getText().toString().trim().isEmpty() ? (type == 2 ? getString(R.string.title_booster) : getString(R.string.title_starter)) : lineNameEdit.getText().toString().trim();
                    // Saving with no pinned points only shows a message, and nothing is sent.
                    if (planPoints.size() == 0) {
                        showToast(getString(R.string.no_point_to_save));
                    } else {
                        String plans = new Gson().toJson(planPoints);
                        LogUtil.logError("TtsSetLineActivity", plans);
                        showProgressDialog(getString(R.string.uploading_data), false);
                        // The progress dialog opened above is dismissed in both uploadLine
                        // callbacks.
                        uploadLine(type, title, plans);
                    }

                }
            }
        });
        titleBar.setTitle(type == 2 ? getString(R.string.title_booster) : getString(R.string.title_starter));
        initMapView();
        voiceBeans = new ArrayList<>();
        adapter = new VoiceAdapter(context, voiceBeans, R.layout.adapter_voice_grid2);
        gridView.setAdapter(adapter);

        locateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A zero coordinate is taken to mean no fix yet, so the button does nothing until
                // a location has arrived. The current zoom, tilt and bearing are kept, so only the
                // centre moves.
                if (latitude != 0 && longitude != 0) {
                    LatLng latLng = new LatLng(latitude, longitude);
                    CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng,
                            aMap.getCameraPosition().zoom, aMap.getCameraPosition().tilt, aMap.getCameraPosition().bearing));
                    aMap.moveCamera(update);
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (hasGpsSignal) {
                    // LinePoint takes the voice's lid followed by longitude and then latitude,
                    // both converted to strings, taken from the latest location update.
                    planPoints.add(new LinePoint(voiceBeans.get(i).getLid(), String.valueOf(longitude), String.valueOf(latitude)));
                    // The label is the new size of planPoints plus the voice content. The third
                    // tap, for example, produces "3." followed by the content.
                    addMarker(1, planPoints.size() + "." + voiceBeans.get(i).getContent(), latitude, longitude);
                    // Stopping first cuts off any earlier announcement, so the title and then the
                    // has_been_marked text are spoken for this tap only.
                    ttsPlayer.stop();
                    ttsPlayer.speak(voiceBeans.get(i).getTitle());
                    ttsPlayer.speak(getString(R.string.has_been_marked));
                } else {
                    ttsPlayer.stop();
                    ttsPlayer.speak(getString(R.string.text_gps_signal_1));
                    showToast(getString(R.string.text_gps_signal_1));
                }

            }
        });
    }

    /**
     * pilans is the Gson JSON of planPoints. An empty id is passed as the second argument of
     * saveLine.
     */
    private void uploadLine(int type, String title, String pilans) {
        final LoginBean loginBean = AppPrefs.getLogin(context);
        VoiceApi.saveLine(context, "", type, title, pilans, loginBean, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.isSuccess()) {
                    VoiceLineBean lineBean = new VoiceLineBean();
                    lineBean.setTitle(title);
                    lineBean.setUpdateDate("");
                    lineBean.setType(type);
                    try {
                        // The new line's pid comes from the "response" field of the reply JSON. If
                        // that field is missing, the exception is printed and the bean is still
                        // stored without a pid.
                        lineBean.setPid(response.getJson().getString("response"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Copies planPoints into a new list, so later changes to planPoints do not
                    // alter the stored bean.
                    ArrayList<VoiceLineBean.PlansBean> points = new ArrayList<>();
                    points.addAll(planPoints);
                    lineBean.setPlans(points);
                    new VoiceLineDao(context).insert(lineBean);
                    // A VoiceLineRefreshEvent is passed to de.greenrobot.event.EventBus.getDefault().post before this screen
                    // closes.
                    de.greenrobot.event.EventBus.getDefault().post(new VoiceLineRefreshEvent());
                    finish();
                } else {
                    showToast(response.getMsg());
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError() {
                dismissLoadingDialog();
                showToast(getString(R.string.internet_error));
            }
        });
    }


    private void requestLocationPermission() {
        // The first callback starts the location client, and the null check covers a call made
        // before initMapView has created it. The second callback shows a message asking for
        // location permission, as a dialog on API 23 and above or as a toast below that.
        AndPermission.with(this).runtime().permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                if (locationClient != null) {
                    locationClient.startLocation();
                }
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                if (Build.VERSION.SDK_INT >= 23) {
                    showPermissionDialog("您要为本应用打开【位置信息】权限，才能正常使用此页面功能");
                } else {
                    showToast("您要为本应用打开【位置信息】权限，才能正常使用此页面功能");
                }
            }
        }).start();
    }

    private void requestStoragePermission() {
        AndPermission.with(this).runtime().permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                // The player's resources are set up only from this first callback, which runs
                // after the storage permission request.
                TtsPlayer.prepareAssets(TtsSetLineActivity.this);
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                if (Build.VERSION.SDK_INT >= 23) {
                    // On API 23 and above the dialog appears only if checkCallingOrSelfPermission
                    // reports -1 for write storage, which is PackageManager.PERMISSION_DENIED.
                    if (TtsSetLineActivity.this.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == -1) {
                        showPermissionDialog("您要为本应用打开【存储】权限，才能正常使用此页面功能");
                    }
                } else {
                    showToast("您要为本应用打开【存储】权限，才能正常使用此页面功能");
                }
            }
        }).start();
    }


    private void initMapView() {
        aMap = mapView.getMap();
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        aMap.getUiSettings().setScaleControlsEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false); // 不显示缩放按钮
        aMap.getUiSettings().setLogoBottomMargin(-500); // 隐藏logo
        aMap.setMyLocationEnabled(true);
        //定位初始化
        locationClient = new AMapLocationClient(this);
        locationClient.setLocationListener(locationListener);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); // 高精度定位模式
        // Locations are requested every 1000 ms, so the GPS indicator and the position used for
        // new points refresh about once a second.
        option.setInterval(1000); // 每隔多久定位一次
        locationClient.setLocationOption(option);
        requestLocationPermission();
        locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_current_posotion);
        locationType = 4;
        MyLocationStyle locationStyle = new MyLocationStyle();
        locationStyle.myLocationType(locationType);
        locationStyle.myLocationIcon(locationIcon);
        aMap.setMyLocationStyle(locationStyle);
        initExtras();
        // Sets the starting zoom level to 18. onResume applies the same zoom again once the first
        // location has had time to arrive.
        CameraUpdate update = CameraUpdateFactory.zoomTo(18);
        aMap.moveCamera(update);
    }

    private void initExtras() {
    }

    /**
     * The marker icon is a MapPointView rendered into a bitmap by captureView, because AMap
     * markers take a bitmap icon and not a live view. style selects the MapPointView variant, and
     * the grid handler always passes 1.
     */
    protected void addMarker(int style, String text, double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        MapPointView pointView = new MapPointView(context, style);
        pointView.setTitleText(text);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(captureView(pointView));
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
        aMap.addMarker(markerOptions);
        LogUtil.logError("TtsSetLineActivity", "DSA");
    }

    public class LocationUpdateListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Updates are ignored until aMap exists. After that, each update recentres the camera,
            // refreshes the satellite indicator and stores the coordinates that the grid and
            // locate button read.
            if (location != null) {
                if (aMap != null) {
                    CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()),
                            aMap.getCameraPosition().zoom, 0, location.getBearing()));
                    // -1 is treated as 0 satellites. Fewer than 3 counts as no signal, so 2
                    // satellites turns the indicator to the unusable background and blocks
                    // marking, while 3 or more allows it.
                    int count = location.getSatellites();
                    if (count == -1) {
                        count = 0;
                    }
                    if (count < 3) {
                        hasGpsSignal = false;
                        gpsStatusLayout.setBackgroundResource(R.drawable.bg_gps_unuseable);
                    } else {
                        hasGpsSignal = true;
                        gpsStatusLayout.setBackgroundResource(R.drawable.bg_gps_useable);
                    }
                    satelliteCountText.setText(String.valueOf(count));
                    aMap.moveCamera(update);
                    LogUtil.logError("TtsSetLineActivity", location.getLatitude() + " " + location.getLongitude());
                    // Coordinates are stored after the camera move, which means a grid tap uses
                    // the most recent update.
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    if (location.getLocationType() == AMapLocation.LOCATION_TYPE_GPS) {
                        LogUtil.logError("TtsSetLineActivity", "获取到gps数据");
                    }
                }
            }
        }
    }

    /**
     * 将组件的view转换成bitmap
     */
    private Bitmap captureView(View view) {
        view.setDrawingCacheEnabled(true);
        // An UNSPECIFIED spec with size 0 lets the view take its natural size. The layout call
        // then gives it that size, which it needs before its drawing cache can be built
        // off-screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return Bitmap.createBitmap(bitmap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending handler callbacks are removed first, so the delayed zoom cannot reach a
        // destroyed map. After that, speech and location updates are stopped.
        handler.removeCallbacksAndMessages(null);
        mapView.onDestroy();
        ttsPlayer.stop();
        locationClient.stopLocation();
        locationClient.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // The delayed zoom runs only on the first resume. After one second it sets zoom 18 around
        // the current camera target, which by then may have been moved to the first location fix.
        if (firstLocate) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CameraUpdate update = CameraUpdateFactory.newCameraPosition(new CameraPosition(aMap.getCameraPosition().target,
                            18, aMap.getCameraPosition().tilt, aMap.getCameraPosition().bearing));
                    aMap.moveCamera(update);
                }
            }, 1000);//延迟1秒
            firstLocate = false;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view also gets the saved-state bundle, which it needs along with the other
        // lifecycle calls forwarded in this activity.
        mapView.onSaveInstanceState(outState);
    }


}
