/*
 * Shows the server's list of open cities sorted by pinyin initial, with a side letter bar for
 * jumping and an optional header that fills in the device's located city. The city list is fetched
 * once when the screen is created; it is sorted and shown when the callback succeeds. A tapped
 * list item, or the located city tapped in the header, flows into confirmCitySelection. That
 * method switches the server URL, saves the city and then either restarts at login or returns
 * RESULT_OK. selectedCity is shared state written by the location listener and by list clicks, and
 * read by the header click handler.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.prefs.AppPrefs;
import com.qx.coach.utils.CloudConfigUtils;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.rendatro.BootApp;
import com.rendatro.error.ApiException;
import com.rendatro.util.JsonUtil;
import com.rendatro.util.StringUtil;
import com.rendatro.ui.component.TitleBar;
import com.qx.coach.R;
import com.qx.coach.adapter.SortAdapter;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.application.AppApplication;
import com.qx.coach.config.AppConfig;
import com.qx.coach.bean.BaseRespense;
import com.qx.coach.bean.CityBean;
import com.qx.coach.bean.SortModelBean;
import com.qx.coach.dialog.TwoButtonDialog;
import com.qx.coach.net.api.CoachApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.utils.DeviceUtils;
import com.qx.coach.utils.ListUtils;
import com.qx.coach.utils.MmkvStorage;
import com.qx.coach.utils.PinyinComparator;
import com.qx.coach.utils.PinyinUtils;
import com.qx.coach.utils.TokenUtils;
import com.qx.coach.utils.ToastUtil;
import com.qx.coach.widget.SideBar;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

/**
 * 城市选择
 */
public class CitySortActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar titleBar;
    private SideBar sideBar;
    private TextView letterHintView;
    private ListView cityListView;
    private AMapLocationClient locationClient;
    private View headerView;
    private TextView locationTextView;
    private TextView settingsHintView;
    private SortAdapter cityAdapter;
    private PinyinComparator pinyinComparator;
    /**
     * Set by a list click or by each location fix; it stays null until one of them happens, which
     * onClick treats as "not located yet".
     */
    private SortModelBean selectedCity;
    /**
     * Null until requestCityList succeeds; the side bar and the location listener both check it
     * before reading it.
     */
    private List<SortModelBean> cityList;
    private ArrayList<CityBean> allCities = new ArrayList();

    /**
     * Read from the "is_form_select_city" extra; true makes a confirmed choice restart the app at
     * the login screen instead of returning a result.
     */
    private boolean isFromSelectCity;

    @SuppressLint("DefaultLocale")
    private void initSortLetters() {
        for (int i = 0; i < cityList.size(); i++) {
            String pingyin;
            pingyin = PinyinUtils.toPinyin(cityList.get(i).getLabel());
            String regex = "[A-Z]";
            String substring = pingyin.substring(0, 1).toUpperCase();
            // A label whose pinyin comes out exactly as "zhong qing" is always filed under C
            // rather than Z.
            if (pingyin.equals("zhong qing")) {
                substring = "C";
            }
            if (substring.matches(regex)) {
                cityList.get(i).setSortLetters(substring.toUpperCase());
            } else {
                cityList.get(i).setSortLetters("#");
            }
        }
    }

    /**
     * Reads the whole city.txt asset into one buffer sized by available(), decodes it with the
     * platform charset, and flattens each parsed CityBean's getS() list into one list. An
     * IOException is rethrown unchecked; a parse failure returns whatever was collected so far,
     * possibly an empty list.
     */
    private ArrayList<CityBean> loadCitiesFromAssets() {
        String result;
        try {
            InputStream inputStream = getAssets().open("city.txt");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            result = new String(buffer);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        ArrayList<CityBean> citylists1 = new ArrayList<>();
        ArrayList<CityBean> citylists = new ArrayList<>();
        try {
            citylists1.addAll(JsonUtil.parseList(result, CityBean.class));
            for (int i = 0; i < citylists1.size(); i++) {
                citylists.addAll(citylists1.get(i).getS());
            }
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return citylists;
    }

    /**
     * The request is issued first and the wait dialog is shown after it; both callbacks dismiss
     * it.
     */
    private void requestCityList() {
        CoachApi.fetchCityList(new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense respense) {
                dismissLoadingDialog();
                if (respense.isSuccess()) {
                    try {
                        // The order matters: letters must be assigned before sorting, because
                        // pinyinComparator orders by them, and the adapter is built from the
                        // sorted list.
                        cityList = respense.getObjList(SortModelBean.class);
                        initSortLetters();
                        Collections.sort(cityList, pinyinComparator);
                        cityAdapter = new SortAdapter(CitySortActivity.this, cityList);
                        cityListView.setAdapter(cityAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                        cityList = null;
                        ToastUtil.showToast(getString(R.string.net_error));
                    }
                } else {
                    ToastUtil.showToast(respense.getMessage());
                }
            }

            @Override
            public void onError() {
                dismissLoadingDialog();
                ToastUtil.showToast(getString(R.string.net_error));
            }
        });
        showWaitDialog();
    }

    private void init() {
        findViews();
        setListeners();
    }

    private void setListeners() {
        titleBar.setActivity(this);
        sideBar.setTextView(letterHintView);
        if (getIntent() != null) {
            isFromSelectCity = getIntent().getBooleanExtra("is_form_select_city", false);
        }
        // Starts the network load during onCreate, so cityList can still be null when the side bar
        // or the location listener first fire.
        requestCityList();
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s, int currentIndex) {
                // Letter touches before the list has loaded are ignored; cityAdapter does not
                // exist yet.
                if (cityList == null) return;
                int position = cityAdapter.getPositionForSection(s.charAt(0));    //该字母首次出现的位置
                // No city starts with the touched letter, so the code looks for the nearest
                // earlier letter in sideBar.letters that does have cities. It jumps one row past
                // that letter's first position. Example: touch D with no D cities while C starts
                // at position 5; the selection becomes 6.
                if (position == -1) {
                    position = 0;   //未找到该索引文字时从第一个开始
                    for (int index = 0; index < sideBar.letters.length; index++) {
                        if (s.equals(sideBar.letters[index])) {
                            position = index;
                            break;
                        }
                    }
                    // Walks backward one letter at a time. It stops at index 0, where it selects
                    // the top, or at the first earlier letter with a position.
                    while (position >= 0) {
                        if (position <= 0) {
                            position = 0;   //A字母前一个为索引文字
                            cityListView.setSelection(position);
                            break;
                        }
                        String prev = sideBar.letters[position - 1];        //返回该索引文字的前一个索引文字
                        int pos = cityAdapter.getPositionForSection(prev.charAt(0));    //获取首次出现该索引文字的位置
                        if (pos != -1) {
                            position = pos + 1;
                            cityListView.setSelection(position);
                            break;
                        }
                        position--;
                    }
                } else {
                    // The +1 offset matches the one used in the fallback branch above.
                    cityListView.setSelection(position + 1);       //定位到该位置，这样刚好将选择的分类字母定位至屏幕最顶端
                }
            }
        });

        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Any valid row confirms straight away; there is no separate confirm step for list
                // picks.
                if (position >= 0) {
                    selectedCity = (SortModelBean) adapterView.getItemAtPosition(position);
                    confirmCitySelection();
                }
            }
        });

        locationTextView.setOnClickListener(this);
        settingsHintView.setOnClickListener(this);

        // Fills allCities from the bundled asset. The list is filled synchronously on the UI
        // thread, after the network request has been started.
        allCities.addAll(loadCitiesFromAssets());

    }

    private void findViews() {
        // The header is inflated with attachToRoot false. The location text and the settings hint
        // below are looked up in it, not in the activity layout.
        cityListView = (ListView) findViewById(R.id.lv_cities);
        headerView = getLayoutInflater().inflate(R.layout.head_city, cityListView, false);
        settingsHintView = (TextView) headerView.findViewById(R.id.open_settings);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        sideBar = (SideBar) findViewById(R.id.side_bar);
        letterHintView = (TextView) findViewById(R.id.tv_letter);
        locationTextView = (TextView) headerView.findViewById(R.id.city_location);
        cityListView.addHeaderView(headerView, null, false);
        pinyinComparator = new PinyinComparator();
    }

    private void checkLocationPermission() {
        // Once a denial has been stored, this method never prompts again; onClick sends the user
        // to system settings instead.
        if (MmkvStorage.getInstance().getBoolean("deny_location")) {
            return;
        }
        // Only prompts when fine location is missing on API 23+. When it is already granted,
        // location is started directly.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED) && Build.VERSION.SDK_INT >= 23) {
            final TwoButtonDialog twoButtonDialog = new TwoButtonDialog(this, "提示",
                    "“示例应用”需要获取以下权限访问精确地理位置，开启定位权限，便于您快捷选择城市",
                    "#333333", "", "#333333", "同意申请", "取消");
            twoButtonDialog.setListener(new TwoButtonDialog.TwoButtonListener() {
                @Override
                public void onRightClick() {
                    requestLocationPermission();
                }

                @Override
                public void onLeftClick() {

                }
            });
            twoButtonDialog.show();
        } else {
            settingsHintView.setVisibility(View.GONE);
            locationTextView.setVisibility(View.VISIBLE);
            startLocation();
        }
    }

    private void confirmCitySelection() {
        // The server URL always ends with one added slash after trimming, e.g. " host " becomes
        // "host/". An empty value falls back to AppConfig.defaultServerUrl.
        if (StringUtil.isNotEmpty(selectedCity.getStorageServerUrl())) {
            AppConfig.API_BASE_URL = selectedCity.getStorageServerUrl().trim() + "/";

        } else {
            AppConfig.API_BASE_URL = AppConfig.defaultServerUrl;
        }
        // The new URL is stored for the Flutter side, then the city is saved and the token
        // refreshed, all before leaving this screen.
        CloudConfigUtils.setCloudBaseUrl(AppConfig.API_BASE_URL);

        AppPrefs.setSortModelBean(this, selectedCity);
        TokenUtils.refreshAccessToken();
        // Coming from the city-select flow clears every registered activity and opens login;
        // otherwise the caller gets RESULT_OK with no data.
        if (isFromSelectCity) {
            AppApplication.getInstance().finishAllActivities();
            LoginActivity.launch(this);
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Creates a fresh client on each call and keeps the listener in a field so onDestroy can
     * unregister it.
     */
    private void startLocation() {
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption locationClientOption = new AMapLocationClientOption();
        locationListener = new LocationListener2();
        locationClient.setLocationListener(locationListener);
        locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClientOption.setInterval(2000);
        // An address is requested because the listener relies on getCity(); without it no city
        // name would arrive.
        locationClientOption.setNeedAddress(true);
        locationClientOption.setGpsFirst(true);
        locationClient.setLocationOption(locationClientOption);
        locationClient.startLocation();
    }

    private LocationListener2 locationListener;

    /**
     * Runs on every fix, every 2 seconds, until a match stops the client; each fix replaces
     * selectedCity with a new bean first.
     */
    class LocationListener2 implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation == null) {
                return;
            }
            selectedCity = new SortModelBean();
            if (aMapLocation.getCity() != null) {
                String cityname = aMapLocation.getCity();
                if (!ListUtils.isEmpty(cityList)) {
                    selectedCity.setLabel(cityname);   /* 匹配城市 */
                    for (int i = 0; i < cityList.size(); i++) {
                        // Matches in either direction by substring. For example, a located "杭州市"
                        // matches a list label "杭州". The first match in sorted order wins.
                        if (cityList.get(i).getLabel() != null && (cityname.contains(cityList.get(i).getLabel()) || cityList.get(i).getLabel().contains(cityname))) {
                            selectedCity = cityList.get(i);
                            break;
                        }
                    }
                    // Updates the header and stops polling only when cityList was loaded. If the
                    // list is empty, fixes keep arriving and the text is never set.
                    if (StringUtil.isNotEmpty(selectedCity.getLabel())) {
                        locationTextView.setText(selectedCity.getLabel());
                        locationClient.stopLocation();  /* 获取后关闭定位 */
                    }
                }
                // When no list is loaded, the new bean keeps the raw located name with no code.
                if (ListUtils.isEmpty(cityList)) {
                    selectedCity.setLabel(cityname);
                }
            }
        }
    }

    /**
     * Asks for coarse and fine location together; both outcomes update the header views.
     */
    private void requestLocationPermission() {
        AndPermission.with(this).runtime()
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        settingsHintView.setVisibility(View.GONE);
                        locationTextView.setVisibility(View.VISIBLE);
                        startLocation();
                        DeviceUtils.getUid(BootApp.getAppContext());
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                // Stores the denial persistently, which makes later header taps and
                // checkLocationPermission take the settings route.
                MmkvStorage.getInstance().putValue("deny_location", true);
                if (Build.VERSION.SDK_INT >= 23) {
                    settingsHintView.setVisibility(View.VISIBLE);
                    locationTextView.setText("点击定位");
                }
                // When no rationale should be shown (the system will not ask again), the only
                // remaining path is the app's settings page.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(CitySortActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    final TwoButtonDialog gpsDesDialog = new TwoButtonDialog(CitySortActivity.this, "定位服务未开启",
                            "请在系统设置中开启定位服务", "#333333", "", "#333333",
                            "去设置", "暂不");
                    gpsDesDialog.setListener(new TwoButtonDialog.TwoButtonListener() {
                        @Override
                        public void onRightClick() {
                            CitySortActivity.this.openAppSettings(CitySortActivity.this);
                        }

                        @Override
                        public void onLeftClick() {

                        }
                    });
                    gpsDesDialog.show();
                }
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        // The header tap checks run in order: stored denial, then "点击定位" placeholder, then no fix
        // yet, then an empty fix. A city without a code is rejected unless the text reads "暂无".
        // Only a located city that has a code reaches confirmCitySelection.
        switch (view.getId()) {
            case R.id.open_settings:
                openAppSettings(this);
                break;
            case R.id.city_location:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    MmkvStorage.getInstance().putValue("deny_location", false);
                }
                if (MmkvStorage.getInstance().getBoolean("deny_location")) {
                    final TwoButtonDialog gpsDesDialog = new TwoButtonDialog(this, "定位服务未开启",
                            "请在系统设置中开启定位服务", "#333333", "", "#333333",
                            "去设置", "暂不");
                    gpsDesDialog.setListener(new TwoButtonDialog.TwoButtonListener() {
                        @Override
                        public void onRightClick() {
                            CitySortActivity.this.openAppSettings(CitySortActivity.this);
                        }

                        @Override
                        public void onLeftClick() {

                        }
                    });
                    gpsDesDialog.show();
                    return;
                }
                if ("点击定位".equals(locationTextView.getText().toString())) {
                    checkLocationPermission();
                    return;
                }
                if (selectedCity == null) {
                    checkLocationPermission();
                    return;
                }
                // A bean with neither label nor code means no usable city came from the fix.
                if (selectedCity.getLabel() == null && selectedCity.getCode() == null) {
                    ToastUtil.showToast("定位失败");
                    return;
                }
                if (StringUtil.isEmpty(selectedCity.getCode()) && !"暂无".equals(locationTextView.getText().toString())) {
                    ToastUtil.showToast("暂未开通，请选择已开通城市");
                    return;
                }
                confirmCitySelection();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_sort);
        // Registering lets finishAllActivities close this screen when a selection restarts the app
        // at login.
        AppApplication.getInstance().addActivity(this);
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops polling while the screen is hidden; nothing restarts it in onStart.
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationListener is only set in startLocation, right after locationClient, so the client
        // exists whenever this branch runs.
        if (locationListener != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.onDestroy();
        }
    }
}
