/*
 * Runs the coach's main screen. It shows a row of 14 date tabs starting today, each backed by a
 * WorkOrderFragment in a ViewPager, plus a month statistics fragment that the bottom radio buttons
 * swap in. It also shows a city-specific image banner and top buttons for a notice dialog and a
 * camera scan. onCreate builds the views first and then starts network loads, whose callbacks fill
 * in the banner and the per-day order counts; counts reach the tabs by position, matched through
 * dateKeys. Later changes arrive through the two onEventMainThread methods, and onCreate and
 * onDestroy pass this activity to de.greenrobot.event.EventBus.getDefault() through register and unregister.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.SessionHelper;
import com.qx.coach.utils.prefs.AppPrefs;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.rendatro.util.StringUtil;
import com.rendatro.ui.component.ScrollTabBar;
import com.qx.coach.R;
import com.qx.coach.adapter.OrderGroupAdapter;
import com.qx.coach.adapter.TabPagerAdapter;
import com.qx.coach.activity.Base.BaseActivity;
import com.jaeger.library.StatusBarUtil;
import com.qx.coach.bean.AdBean;
import com.qx.coach.bean.BannerBean;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.bean.OrderNumberBean;
import com.qx.coach.bean.SignBean;
import com.qx.coach.dialog.NoticeDialog;
import com.qx.coach.event.NumberBox;
import com.qx.coach.event.OrderCountEvent;
import com.qx.coach.event.OrderRefreshEvent;
import com.qx.coach.fragment.MonthStatisticsFragment;
import com.qx.coach.fragment.WorkOrderFragment;
import com.qx.coach.fragment.base.BaseFragment;
import com.qx.coach.net.api.AdApi;
import com.qx.coach.net.api.CoachApi;
import com.qx.coach.net.api.OrderApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.service.BlueBoothService;
import com.qx.coach.utils.BannerImageLoader;
import com.qx.coach.utils.DateUtils;
import com.qx.coach.utils.DensityUtil;
import com.qx.coach.utils.DeviceUtils;
import com.qx.coach.utils.ListUtils;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.utils.ScreenUtils;
import com.qx.coach.utils.ToastUtil;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as OrderGroupAdapter's remind listener: onRemind forwards a serial to the server
 * through submitCode.
 */
public class MainWorkOrderActivity  extends BaseActivity implements View.OnClickListener, OrderGroupAdapter.OnRemindListener {

    private Context context;
    private TabPagerAdapter pagerAdapter;

    /**
     * Holds the 14 WorkOrderFragment pages in tab order; setupDateTabs rebuilds it, and it must be
     * filled before setupPager hands it to TabPagerAdapter.
     */
    private ArrayList<BaseFragment> fragments;

    private ScrollTabBar tabBar;
    private ViewPager viewPager;

    // 底部按钮
    private RadioButton rbWorkOrder, rbStatistics;
    // 扫描
    private ImageView scanButton;
    // 通知
    private ImageView noticeButton;

    private NoticeDialog noticeDialog;

    private Banner banner;


    private ArrayList<AdBean> adList = new ArrayList<AdBean>();

    //标签加数字
    ArrayList<String> orderCounts = new ArrayList<String>();
    /**
     * dayLabels, dateKeys and orderCounts are parallel lists indexed by tab position 0 to 13: the
     * visible month-day label, the DateUtils.formatDate string matched against server plan dates,
     * and the count text under each label.
     */
    ArrayList<String> dayLabels = new ArrayList<String>();
    ArrayList<String> dateKeys = new ArrayList<String>();

    //订单月统计
    private FrameLayout statisticsContainer;

    //当前 fragment position
    private int currentPosition = 0;

    /**
     * Replaced, not appended to, by each successful banner load; controlBanner and the banner
     * click handler read whichever list is current.
     */
    private ArrayList<BannerBean> bannerList = new ArrayList<>();

    /**
     * 启动或停止banner轮播
     *
     * @param flag true 启动, false 停止
     */
    private void controlBanner(boolean flag) {

        // Does nothing until a load has filled the list, so the onResume call made before the
        // first response is a no-op.
        if (bannerList.size() > 0 && banner != null) {
            if (flag) {
                banner.startAutoPlay();
            } else {
                banner.stopAutoPlay();
            }
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as the activity itself for use inside the network callbacks and dialogs below.
        context = this;
        //注册通知
        de.greenrobot.event.EventBus.getDefault().register(this);
        setContentView(R.layout.activity_main_work_order_layout);
        //修改系统状态栏
        StatusBarUtil.setDarkMode(this);
        // initViews must come before the loads: it finds the tab bar and pager and builds the date
        // tabs that the order count callback later fills by index.
        initViews();
        initUserData();
        //添加统计
        addStatisticsFragment();
        //加载广告图片
        loadAds();
        //获取工单列表信息
        loadOrderGroups();
    }

    private void setupBanner() {
        //设置图片加载器
        banner.setImageLoader(new BannerImageLoader());
        //设置图片网址或地址的集合
        banner.setImages(bannerList);
        //设置轮播间隔时间
        banner.setDelayTime(10000);
        // Minimum height follows the screen width at a 224:750 ratio with integer math; a 1080 px
        // wide screen gives 1080 * 224 / 750 = 322 px.
        banner.setMinimumHeight(ScreenUtils.getScreenWidth(this) * 224 / 750);
        banner.setFocusable(true);
        banner.start();
        banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
            @Override
            public void OnBannerClick(int index) {
                // Looks the clicked item up in the current bannerList by the reported index.
                BannerBean data = bannerList.get(index);
                if (data == null) {
                    return;
                }
                // Only addresses starting with "http" (so https too) open WebActivity with type 0;
                // a missing or other address makes the click do nothing.
                if (data.getAdvertUrl() != null && data.getAdvertUrl().startsWith("http")) {


                    //跳网页
                    Intent intent = new Intent(MainWorkOrderActivity.this, WebActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("title", data.getAdvertTitle());
                    intent.putExtra("url", data.getAdvertUrl());
                    startActivity(intent);

                }


            }
        });
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Needs a logged-in user with a non-empty city code; otherwise it returns early and the banner
     * keeps its earlier list and visibility.
     */
    private void loadBanners() {
        final LoginBean bean = AppPrefs.getLogin(this);

        if (bean == null || StringUtil.isNotEmpty(bean.getCityCode()) == false) {
            return;
        }
        //        动态获取
        AdApi.getBannerList(this,
                bean.getCityCode(),
                new ApiClient.ResultCallback<ApiResponse>() {

                    @Override
                    public void onSuccess(ApiResponse response) {
                        LogUtil.logDebug("banner", "banner list:" + response.toString());
                        if (response.isSuccess() == false) {
                            ToastUtil.showToast(response.getMsg());
                            return;
                        }
                        try {
                            // If parsing throws, the assignment never happens, so bannerList keeps
                            // its previous contents and the catch only prints the trace.
                            bannerList = response.toList(BannerBean.class);


                            // An empty result hides the banner instead of configuring it, so
                            // setupBanner only ever receives a non-empty list.
                            if (ListUtils.isNotEmpty(bannerList)) {
                                banner.setVisibility(View.VISIBLE);
                                setupBanner();
                            } else {
                                banner.setVisibility(View.GONE);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    /**
     * Shows the notice dialog whenever the sign record cannot confirm both photos: the record is
     * missing, either photo field is empty, parsing throws, or the server answers with code -1.
     * Other failure codes and network errors show nothing.
     */
    private void checkSignPhoto() {
        CoachApi.getSignInfo(context, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                // A false result from SessionHelper.ensureSession ends the callback before any
                // dialog decision.
                if (SessionHelper.ensureSession(context, response) == false) {
                    return;
                }
                if (response.isSuccess()) {
                    try {
                        SignBean signBean = response.toObject(SignBean.class);
                        if (signBean != null) {
                            //照片
                            if (StringUtil.isEmpty(signBean.getPhoto())
                                    || StringUtil.isEmpty(signBean.getSignedphoto())) {
                                showNoticeDialog(context);
                            }
                        } else {

                            showNoticeDialog(context);
                        }
                    } catch (JSONException e) {
                        showNoticeDialog(context);
                    }
                } else {
                    if (response.getCode() == -1) {
                        showNoticeDialog(context);
                    }
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Stores the parsed ads in adList; a non-success response or a parse error leaves the previous
     * list in place.
     */
    private void loadAds() {
        AdApi.getAdList(context, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (SessionHelper.ensureSession(context, response) == false) {
                    return;
                }
                if (response.isSuccess() == false) {

                } else {
                    try {
                        adList = response.toList(AdBean.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    private void initUserData() {
        checkSignPhoto();
        // The uid returned here is discarded.
        DeviceUtils.getUid(context);
    }

    /**
     * Fetches per-day order counts for the logged-in user, parses response.orderGroupList into
     * OrderNumberBean objects and hands them to updateOrderCounts. Runs once from onCreate and
     * again on every OrderRefreshEvent.
     */
    private void loadOrderGroups() {

        final LoginBean user = AppPrefs.getLogin(context);
        OrderApi.getOrderGroups(context, user, new ApiClient.ResultCallback<ApiResponse>() {

            @Override
            public void onSuccess(ApiResponse response) {
                if (SessionHelper.ensureSession(context, response) == false) {
                    return;
                }
                if (response.isSuccess() == false) {
                    showToast(response.getMsg());
                } else {
                    try {
                        // A missing "response", "systemDate" or "orderGroupList" key throws
                        // JSONException, which is printed and leaves the tab counts as they were.
                        JSONObject jo = response.getJson().getJSONObject("response");
                        String systemDate = jo.getString("systemDate");
                        ArrayList<OrderNumberBean> orderNumberBeans = (ArrayList<OrderNumberBean>) OrderNumberBean.getObjectFromJson(jo.getJSONArray("orderGroupList").toString());
                        //更新UI接口
                        updateOrderCounts(orderNumberBeans);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError() {
                // Network failures only toast; tab counts keep their previous text.
                showToast(getString(R.string.str_exception_network_tip));
            }
        });

    }

    /**
     * Builds 14 consecutive days starting with today, fills the three parallel lists and one
     * WorkOrderFragment per day, then rebuilds the tab bar from them. The lists are cleared and
     * tabBar.reset() is called first, so a second call replaces rather than appends.
     */
    private void setupDateTabs() {
        dayLabels.clear();
        orderCounts.clear();
        dateKeys.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        Long millions = calendar.getTime().getTime();
        for (int i = 0; i < 14; i++) {
            // Day i is the current instant plus i whole days in int milliseconds; the largest
            // offset, 86,400,000 * 13 = 1,123,200,000, fits in an int before being added to the
            // long. The time of day is kept and only date fields are read.
            Long l = 24 * 60 * 60 * 1000 * i + millions;
            Date date2 = new Date(l);
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(date2);
            int year = calendar2.get(Calendar.YEAR);
            int month = calendar2.get(Calendar.MONTH) + 1;
            int day = calendar2.get(Calendar.DAY_OF_MONTH);
            int week = calendar2.get(Calendar.DAY_OF_WEEK);
            // Calendar.MONTH is zero-based, hence the +1 above; 5 March becomes the label "3-5".
            dayLabels.add(month + "-" + day);
            // Every tab starts with the placeholder "--" until server counts arrive.
            orderCounts.add("--");
            dateKeys.add(DateUtils.formatDate(date2));
        }
        fragments = new ArrayList<BaseFragment>();
        tabBar.getmSelctedIndexImg().setVisibility(View.GONE);
        tabBar.setTextColorState(new int[]{0xff666666, 0xffffffff});
        tabBar.reset();
        //监听tabbar的点击
        tabBar.setOnScrollTabSelectedListener(new ScrollTabBar.OnScrollTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                // Tapping a tab moves the pager; the pager listener in setupPager then re-selects
                // the tab, keeping both in step.
                viewPager.setCurrentItem(index);

            }
        });
        for (int i = 0; i < 14; i++) {
            // Each fragment gets its date key and tab index, the same index updateTabCount and
            // updateOrderCounts use.
            WorkOrderFragment fragment = WorkOrderFragment.newInstance(dateKeys.get(i), i);
            fragments.add(fragment);
            tabBar.addDateItem(dayLabels.get(i) + "", orderCounts.get(i), 0);
        }
        // Lays the tabs across the screen width less 40 dp, then selects today's tab at index 0.
        tabBar.initDateTabs(com.rendatro.app.AppConstants.screenWidth - DensityUtil.dp2px(context, 40.0F), R.drawable.date_tab_indicator, 4, 0);
        tabBar.selectDateTab(0, false, DensityUtil.dp2px(context, 20.0F));
    }

    /**
     * Relies on setupDateTabs having filled fragments and on viewPager being found; initViews
     * calls it after both.
     */
    private void setupPager() {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        //监听滑动 并记录当前的位置
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step with swipes.
                tabBar.selectDateTab(position, false, DensityUtil.dp2px(context, 20.0F));
                LogUtil.logError("MainWorkOrderActivity", "I IS " + position);

                // Remembered so an OrderRefreshEvent can report the current page again.
                currentPosition = position;

                // Hands a NumberBox carrying the new page index to de.greenrobot.event.EventBus.getDefault().post on every page
                // change.
                de.greenrobot.event.EventBus.getDefault().post(new NumberBox(position));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Checks findFragmentById first, so a fragment the FragmentManager restored after recreation
     * is reused instead of a second MonthStatisticsFragment being added to the same container.
     */
    private void addStatisticsFragment() {
        FragmentManager manager = getSupportFragmentManager();
        Fragment statisticsFragment = manager.findFragmentById(R.id.manual_statistics_layout);
        if (statisticsFragment == null) {
            statisticsFragment = new MonthStatisticsFragment();
            manager.beginTransaction()
                    .add(R.id.manual_statistics_layout, statisticsFragment)
                    .commit();
        }
    }
    /**
     * Order matters: tabBar must be found before setupDateTabs, and setupDateTabs must fill
     * fragments before setupPager runs.
     */
    private void initViews() {

        banner = (Banner) findViewById(R.id.banner);
        tabBar = (ScrollTabBar) findViewById(R.id.scroll_tab_bar);
        // 订单上方的日历条
        setupDateTabs();

        rbWorkOrder = (RadioButton) findViewById(R.id.work_order_radio_btn);
        rbStatistics = (RadioButton) findViewById(R.id.work_statistic_radio_btn);

        rbWorkOrder.setOnClickListener(this);
        rbStatistics.setOnClickListener(this);

        //统计页面
        statisticsContainer = (FrameLayout) findViewById(R.id.manual_statistics_layout);
        viewPager = (ViewPager) findViewById(R.id.bottom_view_pager);
        setupPager();
        // Marks the work order button as checked; visibility of the pager and the statistics
        // container is switched only in onClick.
        rbWorkOrder.setChecked(true);
        //扫描二维码
        scanButton = (ImageView) findViewById(R.id.top_scan_img);
        scanButton.setOnClickListener(this);

        //通知
        noticeButton = (ImageView) findViewById(R.id.top_notice_img);
        noticeButton.setOnClickListener(this);


    }

    /**
     * The two radio buttons swap which of the pager and the statistics container is visible;
     * nothing here removes either one's fragments.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.work_order_radio_btn: {
                viewPager.setVisibility(View.VISIBLE);
                statisticsContainer.setVisibility(View.GONE);
                break;
            }
            case R.id.work_statistic_radio_btn: {

                viewPager.setVisibility(View.GONE);
                statisticsContainer.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.top_notice_img: {
                //通知
                showNoticeDialog(context);
                break;
            }
            // Outside box mode the camera opens directly. In box mode, a box serial must be set
            // and BlueBoothService must report both qppSupported and connected; otherwise a toast
            // is shown and nothing opens.
            case R.id.top_scan_img: {
                //扫描按钮

                if (AppPrefs.isBluetooth(context) == false) {
                    openCapture();
                } else {
                    if (AppPrefs.getBlueToothBean(context) == null) {
                        showToast(getString(R.string.scan_sn_not_setting_tips));
                        return;
                    }
                    //检查蓝牙是否可连接
                    if (BlueBoothService.qppSupported && BlueBoothService.connected) {
                        openCapture();

                    } else {
                        showToast(getString(R.string.scan_failed_tips));
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    //获取二维码   授权验证后调用摄像头
    private void openCapture() {
        // Requests the CAMERA permission through the com.yanzhenjie.permission builder. The
        // callback given to c(...) opens CaptureActivity with request code 0x6f and isTopClick
        // true; the one given to d(...) checks CAMERA again itself.
        com.yanzhenjie.permission.AndPermission.with(this).runtime().permission(Manifest.permission.CAMERA)
                .onGranted(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Intent intent = new Intent(MainWorkOrderActivity.this, CaptureActivity.class);
                        intent.putExtra("isTopClick", true);
                        startActivityForResult(intent, 0x6f);
                    }
                })

                .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // From Android 6.0 (M) on, a still-denied CAMERA permission leads to
                        // openAppSettings with a prompt, and a granted one opens the capture
                        // screen anyway; below M only a toast appears.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                                showPermissionDialog("您要为本应用打开【相机】权限，才能使用该功能");
                                return;
                            } else {
                                Intent intent = new Intent(MainWorkOrderActivity.this, CaptureActivity.class);
                                intent.putExtra("isTopClick", true);
                                startActivityForResult(intent, 0x6f);
                            }
                        } else {
                            showToast("您要为本应用打开【相机】权限，才能正常使用此页面功能");
                        }

                    }
                }).start();
    }

    // 二维码  关闭页面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the capture request code 0x6f with result 0x70 is handled; the "data" extra is
        // logged and not used further.
        if (requestCode == 0x6f && resultCode == 0x70) {
            String result = data.getStringExtra("data");
            LogUtil.logError("MainWorkOrderActivity", result);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register(this) call in onCreate; both go through de.greenrobot.event.EventBus.getDefault().
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }


    /**
     * Relabels one date tab; the event's position must be a tab index from 0 to 13, because
     * updateTabCount reads that child view directly.
     */
    public void onEventMainThread(OrderCountEvent oce) {

        updateTabCount(oce.getPosition(), oce.getCount());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Banners are reloaded on every resume, and loadBanners reads the city code afresh each
        // time.
        loadBanners();
        // Runs before the reload answers, so it acts on the list from the previous load, if any.
        controlBanner(true);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Paired with controlBanner(true) in onResume; the same empty-list check applies.
        controlBanner(false);
    }

    /**
     * Sends a serial with the current login through OrderApi.submitSn and toasts the outcome: the
     * success text, the server message, or the network tip on error. Its only caller is onRemind.
     */
    private void submitCode(String code) {

        LoginBean bean = AppPrefs.getLogin(context);
        final ApiClient.ResultCallback<ApiResponse> callback = new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (SessionHelper.ensureSession(context, response) == false) {
                    return;
                }
                if (response.isSuccess()) {
                    showToast(getString(R.string.submitted_successfully));
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onError() {
                showToast(getString(R.string.str_exception_network_tip));
            }
        };
        OrderApi.submitOrderAction(context, bean, code, callback);
    }

    /**
     * 更新日期标签上的订单数
     *
     * @param position
     * @param orderCount
     */
    private void updateTabCount(int position, int orderCount) {
        // Writes straight into the tab view without touching orderCounts, so the next
        // updateOrderCounts overwrites it. A count below 1, including 0, shows "--"; otherwise the
        // number plus R.string.unit_jian, so 3 becomes "3" followed by the unit.
        LinearLayout baseLayout = tabBar.getmNavLayout();
        TextView tv = (TextView) baseLayout.getChildAt(position).findViewById(R.id.tv_number);
        if (orderCount < 1) {
            tv.setText("--");
        } else {
            tv.setText(String.valueOf(orderCount) + getString(R.string.unit_jian));
        }
    }

    /**
     * Creates the dialog with the context passed on the first call; later calls reuse that dialog
     * and ignore their argument.
     */
    private void showNoticeDialog(Context context) {
        if (noticeDialog == null) {
            noticeDialog = new NoticeDialog(context);
        }

        noticeDialog.show();
    }

    /**
     * Called by OrderGroupAdapter with a serial, which is passed unchanged to submitCode.
     */
    @Override
    public void onRemind(String sn) {
        //发送sn到server
        submitCode(sn);
    }

    /**
     * Resets every tab's count text to "--", sets each day the server reports, then copies the
     * whole list into the tab views. For example, if dateKeys[2] equals a bean's planDate with
     * count 5, tab 2 shows "5" plus the unit, and unreported days show "--". Unlike
     * updateTabCount, a server count of 0 is shown as "0" plus the unit.
     */
    public void updateOrderCounts(ArrayList<OrderNumberBean> orderNumberBeans) {
        LinearLayout baseLayout = tabBar.getmNavLayout();
        //清空数据
        for (int i = 0; i < baseLayout.getChildCount(); i++) {

            // Assumes orderCounts has at least as many entries as the tab bar has children;
            // setupDateTabs adds 14 to each.
            orderCounts.set(i, "--");
        }
        for (int i = 0; i < orderNumberBeans.size(); i++) {
            // Matching is exact string equality between planDate and the DateUtils.formatDate
            // keys, so a date outside the 14-day window or in another format finds no tab.
            int index = dateKeys.indexOf(orderNumberBeans.get(i).getPlanDate());
            // 不在当前日期范围内的日期跳过
            if (index < 0) {
                continue;
            }
            orderCounts.set(index, orderNumberBeans.get(i).getOrderCount() + getString(R.string.unit_jian));
        }
        //更新标签
        for (int i = 0; i < baseLayout.getChildCount(); i++) {
            View view = baseLayout.getChildAt(i);
            TextView dayTv = (TextView) view.findViewById(R.id.tv_date);
            TextView countTv = (TextView) view.findViewById(R.id.tv_number);

            countTv.setText(orderCounts.get(i));
        }
    }


    /**
     * Refetches all tab counts, then hands a NumberBox with the current page index to
     * de.greenrobot.event.EventBus.getDefault().post, just as a page change does.
     */
    public void onEventMainThread(OrderRefreshEvent l) {
        loadOrderGroups();
        de.greenrobot.event.EventBus.getDefault().post(new NumberBox(currentPosition));
    }


}
