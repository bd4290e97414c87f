/*
 * Plays text-to-speech prompts for the plan points of one route. A prompt plays when the user taps
 * a list row, or automatically when a location fix comes within range of a point. loadVoiceList
 * turns the VoiceLineBean from the intent into two lists, planPoints and voiceBroadcastList, whose
 * indexes must stay aligned because the location listener uses a point's index to pick its
 * broadcast. The toggle starts location only after the location permission is granted and stops it
 * when unchecked. selectedIndex is shared by the tap, location and toggle handlers so the current
 * point is not replayed, and EventBus playback-complete events clear the adapter's playing flag.
 */
package com.qx.coach.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.beizi.ad.R;
import com.rendatro.ui.component.TitleBar;
import com.qx.coach.adapter.VoicePlayingAdapter;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.VoiceBroadcastBean;
import com.qx.coach.bean.VoiceLineBean;
import com.qx.coach.db.VoiceDao;
import com.qx.coach.event.TtsPlayEndEvent;
import com.qx.coach.tts.TtsPlayer;
import com.qx.coach.utils.LogUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TtsVoiceBroadcastActivity extends BaseActivity {

    private ListView listView;
    private TitleBar titleBar;
    private Context context;
    /**
     * Coordinates of each plan, kept in the same order as voiceBroadcastList, so index i in both
     * lists refers to the same plan.
     */
    private ArrayList<LatLng> planPoints;
    private ArrayList<VoiceBroadcastBean> voiceBroadcastList;
    private CheckBox broadcastToggle;
    private VoicePlayingAdapter voiceAdapter;
    private TtsPlayer voicePlayer;
    /**
     * Index of the point whose voice was last played, or -1 when there is none. The location
     * listener compares against it so that repeated fixes at the same point do not restart the
     * speech. The adapter constructor receives it only as a starting value.
     */
    private int selectedIndex = -1;
    protected TextView satelliteCount;
    /**
     * Last reported coordinates, updated on every non-null fix; they stay 0 until the first fix
     * arrives.
     */
    protected double latitude = 0;
    protected double longitude = 0;
    private VoiceLineBean voiceLine;
    private LinearLayout signalIndicator;

    private AMapLocationClient locationClient;

    /**
     * Created at construction, so it already exists when initLocation registers it with the
     * client.
     */
    public AMapLocationListener locationListener = new GpsLocationListener();

    /**
     * Launches the screen with the route as a serializable "data" extra, which onCreate reads back
     * under the same key.
     */
    public static void start(Context context, VoiceLineBean voiceLineBean) {
        Intent intent = new Intent(context, TtsVoiceBroadcastActivity.class);
        intent.putExtra("data", voiceLineBean);
        context.startActivity(intent);
    }


    /**
     * AMapUtils returns the straight-line distance in metres, and a point counts as reached only
     * when strictly closer than 15 m. For example, 14.9 m returns true and 15.0 m returns false.
     * Every check is logged.
     */
    private boolean isWithinDistance(LatLng targetLatLng, LatLng myLatLng) {
        double distance = AMapUtils.calculateLineDistance(targetLatLng, myLatLng);
        LogUtil.logError("TtsVoiceBroadcastActivity", String.valueOf(distance));

        return distance < 15;
    }



    private void findViews() {
        listView = (ListView) findViewById(R.id.voice_list);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        broadcastToggle = (CheckBox) findViewById(R.id.btn_location);
        satelliteCount = (TextView) findViewById(R.id.tv_satellite_count);
        signalIndicator = (LinearLayout) findViewById(R.id.ll_signal);
    }

    /**
     * Rebuilds both lists from voiceLine's plans. For each plan it looks up the stored voice by
     * lid through VoiceDao and parses dim and lon as latitude and longitude. Clearing first lets
     * onActivityResult call it again with an edited route without duplicating rows. Both lists
     * must already exist, which is why onCreate calls it after setupViews and after creating
     * planPoints.
     */
    private void loadVoiceList() {
        titleBar.setTitle(voiceLine.getTitle());
        planPoints.clear();
        voiceBroadcastList.clear();
        VoiceDao dao = new VoiceDao(context);
        List<VoiceLineBean.PlansBean> plansBeen = voiceLine.getPlans();
        for (int i = 0; i < plansBeen.size(); i++) {
            VoiceLineBean.PlansBean plansBean = plansBeen.get(i);
            VoiceBroadcastBean broadcastBean = new VoiceBroadcastBean();
            broadcastBean.setPlansBean(plansBean);
            // The voice found here is what getVoiceBean().getContent() later speaks in both the
            // tap handler and the location handler.
            broadcastBean.setVoiceBean(dao.findByLid(plansBean.getLid()));
            // getDim and getLon must hold numeric strings, because Double.valueOf throws on
            // anything else.
            LatLng latLng = new LatLng(Double.valueOf(plansBean.getDim()), Double.valueOf(plansBean.getLon()));
            planPoints.add(latLng);
            voiceBroadcastList.add(broadcastBean);
        }
        voiceAdapter.notifyDataSetChanged();
    }


    /**
     * Configures the client but does not start it. startLocation runs only after the location
     * permission is granted, and stopLocation is called from the toggle and from onDestroy.
     */
    private void initLocation() {
        locationClient = new AMapLocationClient(this);
        locationClient.setLocationListener(locationListener);
        //初始化AMapLocationClientOption对象
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(false);
        // High-accuracy, GPS-first mode suits this screen, because the listener reads the
        // satellite count and compares positions at a 15 m scale.
        locationOption.setGpsFirst(true);
        //设置定位参数
        locationClient.setLocationOption(locationOption);
    }

    /**
     * Wires the title bar, list adapter, toggle and row clicks. It must run before loadVoiceList,
     * because it creates voiceBroadcastList and the adapter that loadVoiceList fills and
     * refreshes.
     */
    private void setupViews() {
        titleBar.setTitle(voiceLine.getTitle());
        titleBar.setRightText(getString(com.beizi.fusion.R.string.edit));
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                switch (id) {
                    case R.id.leftImage:
                        finish();
                        break;
                    case R.id.rightText:
                        // Opening the editor also unchecks the toggle, which runs the unchecked
                        // branch below: location stops and the cancel prompt is spoken.
                        TtsChangeVoiceBroadcastActivity.start(TtsVoiceBroadcastActivity.this, voiceLine);
                        broadcastToggle.setChecked(false);
                        break;
                }
            }
        });
        voiceBroadcastList = new ArrayList<>();
        // The adapter holds this same list instance, so loadVoiceList's clear and add calls
        // followed by notifyDataSetChanged are what refresh the rows.
        voiceAdapter = new VoicePlayingAdapter(context, voiceBroadcastList, R.layout.item_play_list_text, selectedIndex);
        listView.setAdapter(voiceAdapter);

        broadcastToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking stops any speech in progress and then asks for permission; location
                // begins only inside the grant callback.
                if (isChecked) {
                    broadcastToggle.setText(getString(com.beizi.fusion.R.string.stop));
                    voicePlayer.stop();
                    //开始定位
                    requestLocationPermission();
                } else {
                    // Resetting to -1 means the first point reached after tracking resumes is
                    // spoken again, even if it was the last one played.
                    selectedIndex = -1;
                    broadcastToggle.setText(getString(com.beizi.fusion.R.string.location));
                    locationClient.stopLocation();
                    voicePlayer.stop();
                    voicePlayer.speak(getString(R.string.cancel_positioning));
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap plays that row's voice at once and records it as selectedIndex, so if the
                // user is also within range of that point, the location listener will not repeat
                // it.
                LogUtil.logError("TtsVoiceBroadcastActivity", voiceBroadcastList.get(position).getVoiceBean().getContent());
                voicePlayer.stop();
                voicePlayer.speak(voiceBroadcastList.get(position).getVoiceBean().getContent());

                //列表选中
                selectedIndex = position;
                voiceAdapter.setPlayingPosition(selectedIndex);
                voiceAdapter.setPlaying(true);
                voiceAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Receives each fix from the AMap client once startLocation has run. It updates the signal
     * display, then scans planPoints and reacts only to the first point within 15 m.
     */
    public class GpsLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {

            if (aMapLocation == null) {
                return;
            }

            latitude = aMapLocation.getLatitude();
            longitude = aMapLocation.getLongitude();

            LatLng locationLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());

            LogUtil.logError("TtsVoiceBroadcastActivity", String.valueOf(latitude));

            int gpsSatellites = aMapLocation.getSatellites();
            // Three or more satellites set the signal strip to the shop_open drawable, and fewer
            // set it to shop_close. For example, 2 satellites shows shop_close while the count
            // text reads "2".
            if (gpsSatellites >= 3) {
                signalIndicator.setBackgroundResource(R.drawable.shop_open);
            } else {
                signalIndicator.setBackgroundResource(R.drawable.shop_close);
            }
            satelliteCount.setText(String.valueOf(gpsSatellites));

            // Scanning from index 0 means the lower index wins when two points are both in range.
            // If no point is in range, the loop falls through and selectedIndex resets to -1, so
            // walking away and coming back replays that point.
            for (int i = 0; i < planPoints.size(); i++) {
                LatLng targetLatLng = planPoints.get(i);
                if (isWithinDistance(targetLatLng, locationLatLng)) {

                    //列表滚动到当前选中项
                    listView.smoothScrollToPosition(selectedIndex);
                    //到达新的点位时播放该点位的语音
                    if (i != selectedIndex) {
                        // Playback starts only for a point different from the current selection.
                        // With selectedIndex 2 and the user still within 15 m of point 2, later
                        // fixes just scroll and return without restarting the speech.
                        LogUtil.logError("TtsVoiceBroadcastActivity", voiceBroadcastList.get(i).getVoiceBean().getContent());
                        voicePlayer.stop();
                        voicePlayer.speak(voiceBroadcastList.get(i).getVoiceBean().getContent());
                        //选中
                        selectedIndex = i;
                        voiceAdapter.setPlayingPosition(selectedIndex);
                        voiceAdapter.setPlaying(true);
                        voiceAdapter.notifyDataSetChanged();
                        listView.smoothScrollToPosition(selectedIndex);
                    }
                    // Returning here leaves selectedIndex unchanged while the user stays near the
                    // point.
                    return;
                }
            }
            //遍历完成，没有有一个符合要求的
            selectedIndex = -1;
        }
    }

    /**
     * Asks at runtime for coarse and fine location. On grant it starts the client, guarded against
     * null because initLocation runs last in onCreate. On denial it shows a dialog on Android 6.0
     * and later, and a toast on older versions.
     */
    private void requestLocationPermission() {
        AndPermission.with(TtsVoiceBroadcastActivity.this)
                .runtime()
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (locationClient != null) {
                            locationClient.startLocation();
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            showPermissionDialog("您要为本应用打开【位置信息】权限，才能正常使用此页面功能");
                        } else {
                            showToast("您要为本应用打开【位置信息】权限，才能正常使用此页面功能");
                        }
                    }
                })
                .start();
    }

    /**
     * Requested once from onCreate. TtsPlayer.prepareStorage runs only after storage access is
     * granted, and denial shows the permission dialog.
     */
    private void requestStoragePermission() {
        AndPermission.with(TtsVoiceBroadcastActivity.this)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        TtsPlayer.prepareAssets(TtsVoiceBroadcastActivity.this);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        showPermissionDialog("您要为本应用打开【存储】权限，才能正常使用此页面功能");
                    }
                })
                .start();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 1 and RESULT_OK replaces the route. The returned intent
        // carries the edited bean under "data", and loadVoiceList then rebuilds both lists from
        // it.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            voiceLine = (VoiceLineBean) data.getSerializableExtra("data");
            loadVoiceList();
            LogUtil.logError("TtsVoiceBroadcastActivity", voiceLine.getTitle());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.activity_tts_voiceplaying);
        voiceLine = (VoiceLineBean) getIntent().getSerializableExtra("data");
        // Registered here and unregistered in onDestroy, so completion events only reach a live
        // screen.
        EventBus.getDefault().register(this);
        findViews();
        setupViews();
        // Must exist before loadVoiceList, which clears and fills it.
        planPoints = new ArrayList<>();

        loadVoiceList();
        requestStoragePermission();
        // Created after setupViews; the listeners only reach the player on user actions or
        // location fixes, which come later.
        voicePlayer = new TtsPlayer(this);
        initLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationClient.stopLocation();
        locationClient.onDestroy();
        voicePlayer.stop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus on the main thread when playback ends. It clears only the adapter's
     * playing flag; selectedIndex stays, so the same point is not replayed.
     */
    public void onEventMainThread(TtsPlayEndEvent event) {
        voiceAdapter.setPlaying(false);
        voiceAdapter.notifyDataSetChanged();
        LogUtil.logError("TtsVoiceBroadcastActivity", "sdafdsg");
    }
}
