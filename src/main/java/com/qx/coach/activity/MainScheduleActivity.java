/*
 * Shows a coach's schedule as 14 day tabs starting today, each backed by a SchedulePlanFragment in
 * a swipeable pager, plus a health-status badge in the title area. onCreate finds the views,
 * builds the fragments and tabs, then sends two network requests: one stores the coach
 * configuration in AppPrefs, and the other sets the badge icon and mzLevel. The tab bar and the
 * pager drive each other through listeners, so moving either one moves the other. onResume
 * rebuilds the tab labels when the day has changed, and shows either the pager or the empty layout
 * depending on the login bean's ideStatusCd.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.prefs.AppPrefs;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beizi.ad.R;
import com.rendatro.util.PrefsStore;
import com.rendatro.app.AppConstants;
import com.rendatro.ui.component.ScrollTabBar;
import com.rendatro.ui.component.TitleBar;
import com.rendatro.ui.component.TransformViewPager;
import com.qx.coach.adapter.TabPagerAdapter;
import com.qx.coach.activity.Base.BaseActivity;
import com.jaeger.library.StatusBarUtil;
import com.qx.coach.application.AppApplication;
import com.qx.coach.bean.CoachCfgBean;
import com.qx.coach.bean.HealthBean;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.dialog.MessageDialog;
import com.qx.coach.fragment.SchedulePlanFragment;
import com.qx.coach.fragment.base.BaseFragment;
import com.qx.coach.net.api.CoachApi;
import com.qx.coach.net.api.CoachApi2;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.DateUtils;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.utils.SessionHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MainScheduleActivity extends BaseActivity {
    private Context context;
    private LoginBean loginBean;
    /**
     * Day string from DateUtils.getDate() at the time the tabs were last labelled; onResume
     * compares against it to relabel them once the day changes.
     */
    private String currentDate = "";

    private ScrollTabBar tabBar;
    private TransformViewPager viewPager;
    private LinearLayout noPlanLayout;

    private TitleBar titleBar;

    /**
     * One fragment per day tab, where index i is the i-th tab; the list is filled only with
     * SchedulePlanFragment instances, and the page listener's cast relies on that.
     */
    private ArrayList<BaseFragment> fragments;
    private TextView mzTextView;

    /**
     * 健康码状态：0绿码 1黄码 2红码 3无
     */
    private int mzLevel;

    /**
     * 加载健康码状态
     */
    private void loadHealthStatus() {
        // Initial visibility comes from the flag stored by an earlier response, because the
        // request below completes later and writes that flag again.
        if (PrefsStore.isHealthCodeEnabled(this)) {
            mzTextView.setVisibility(View.VISIBLE);
        } else {
            mzTextView.setVisibility(View.GONE);
        }
        CoachApi.getHealthStatus(this, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                // A failed response, a JSON error or onError leaves mzLevel, the icon and the
                // stored flag untouched.
                if (response.isSuccess()) {
                    try {
                        HealthBean healthBean = response.toObject(HealthBean.class);
                        if (healthBean != null) {
                            // Each of the first three recognized statuses stores the flag as
                            // enabled, sets mzLevel to 0, 1 or 2 per the field's mapping, and puts
                            // the matching icon above the text; the bounds are set first because
                            // setCompoundDrawables draws with the drawable's existing bounds. An
                            // unrecognized status changes nothing.
                            if ("\u7eff\u7801".equals(healthBean.getMzt())) {
                                PrefsStore.saveHealthCode(AppApplication.getInstance(), true);
                                mzLevel = 0;
                                Drawable drawable = getResources().getDrawable(R.drawable.ic_health_code_green);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                mzTextView.setCompoundDrawables(null, drawable, null, null);
                            } else if ("\u9ec4\u7801".equals(healthBean.getMzt())) {
                                PrefsStore.saveHealthCode(AppApplication.getInstance(), true);
                                mzLevel = 1;
                                Drawable drawable = getResources().getDrawable(R.drawable.ic_health_code_yellow);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                mzTextView.setCompoundDrawables(null, drawable, null, null);
                            } else if ("\u7ea2\u7801".equals(healthBean.getMzt())) {
                                PrefsStore.saveHealthCode(AppApplication.getInstance(), true);
                                mzLevel = 2;
                                Drawable drawable = getResources().getDrawable(R.drawable.ic_health_code_red);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                mzTextView.setCompoundDrawables(null, drawable, null, null);
                            } else if ("\u65e0".equals(healthBean.getMzt())) {
                                // The last status stores the flag as disabled and hides the badge,
                                // and mzLevel 3 makes a later tap show no message.
                                mzLevel = 3;
                                PrefsStore.saveHealthCode(AppApplication.getInstance(), false);
                                mzTextView.setVisibility(View.GONE);
                            }

                        }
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

    /**
     * 加载教练配置
     */
    private void loadCoachConfig() {
        CoachApi2.getCoachCfg(context, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                // Parsing is reached only by a response that SessionHelper.checkResponse accepts
                // and that also reports success.
                if (SessionHelper.ensureSession(context, response)) {
                    if (response.isSuccess()) {
                        CoachCfgBean coachCfgBean = null;
                        try {
                            JSONObject jsonObject = response.getJson().getJSONObject("response");
                            coachCfgBean = CoachCfgBean.getObjectFromJson(jsonObject.toString());
                            LogUtil.logDebug("MainScheduleActivity", coachCfgBean.toString());
                            AppPrefs.setCoachCfg(getApplicationContext(), coachCfgBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                            coachCfgBean = CoachCfgBean.getObjectFromJson("{\"trainTypeCd\":0}");
                            AppPrefs.setCoachCfg(getApplicationContext(), coachCfgBean);
                        }
                    }
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 初始化日期标签
     */
    private void initPager() {
        //日
        ArrayList<Integer> intervalDate = new ArrayList<>();
        //星期
        ArrayList<String> intervalWeek = new ArrayList<>();
        //格式化后的日期
        ArrayList<String> intervalDateTxt = new ArrayList<>();
        // Tabs are counted from the current moment, so the first tab is today.
        Date currDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currDate);
        long currTime = calendar.getTime().getTime();

        //拆分日期
        for (int i = 0; i < 14; i++) {
            // Day i is i whole days of milliseconds after now; the product is computed in int, and
            // for the last tab, i = 13, it is 1,123,200,000, which is below the int maximum of
            // 2,147,483,647.
            Date itemDat = new Date(currTime + (i * 24 * 60 * 60 * 1000));//一天的毫秒值
            Calendar cal = Calendar.getInstance();
            cal.setTime(itemDat);
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int date = cal.get(Calendar.DAY_OF_MONTH);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and weekdayName turns it into
            // a one-character label.
            int week = cal.get(Calendar.DAY_OF_WEEK);//1-7(日-六)
            intervalDate.add(date);
            intervalWeek.add(weekdayName(week));
            intervalDateTxt.add(DateUtils.formatDate(itemDat));
        }

        //初始化标签页
        tabBar.setTextColorState(new int[]{0xffffffff, 0xffe73c2f});
        // This method runs again from onResume when the day changes, so the tab bar is reset
        // before the 14 items are added.
        tabBar.reset();
        for (int i = 0; i < intervalDate.size(); i++) {
            // Each tab gets the day of month and the weekday label, in the same order as the
            // pager's fragments.
            tabBar.addTabItem(intervalDate.get(i) + "", intervalWeek.get(i), 0);
        }
        tabBar.initTabs(AppConstants.screenWidth, R.drawable.tab_date_indicator, 7);

    }

    /**
     * 初始化ViewPager及其页面
     */
    private void setupViewPager() {
        // Swiping selects the matching tab and refreshes that day's fragment; the cast holds
        // because the list below is filled only with SchedulePlanFragment.
        viewPager.setOnPageChangeListener(new TransformViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabBar.selectTab(position, false);
                ((SchedulePlanFragment) fragments.get(position)).refreshPlans(context);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
        // Clearing keeps the list at exactly 14 entries, matching the 14 tabs, if this method runs
        // again.
        if (fragments.size() > 0) {
            fragments.clear();
        }
        for (int i = 0; i < 14; i++) {
            // The index passed to newInstance equals the tab position, 0 to 13.
            SchedulePlanFragment fragment = SchedulePlanFragment.newInstance(i);
            fragments.add(fragment);
        }
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
        // Tapping a tab moves the pager, and together with the page listener above this keeps both
        // on the same index.
        tabBar.setOnScrollTabSelectedListener(new ScrollTabBar.OnScrollTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                viewPager.setCurrentItem(index);
            }
        });
        // Tab labels are built last, after the pager and its adapter exist.
        initPager();
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setActivity(this);
        mzTextView = findViewById(R.id.mz_status_textview);
        mzTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMzTextClick();
            }
        });
        //新建按钮
        ImageView ivadd = titleBar.findViewById(R.id.tv_titlebar_right_2);
        ivadd.setImageResource(R.drawable.ic_add_plan);
        ivadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.tv_titlebar_right_2) {
                    // Plan setup opens only when the login bean's ideStatusCd is 3; any other
                    // value shows a message instead.
                    if (loginBean.getIdeStatusCd() == 3) {
                        PlanDefaultSetActivity.start(MainScheduleActivity.this);
                    } else {
                        showToast(getString(R.string.identity_not_authed_tip));
                    }
                }
            }
        });
        noPlanLayout = (LinearLayout) findViewById(R.id.layout_no_plan);

        // The tab bar, the pager and the list must exist before setupViewPager, which uses all
        // three.
        tabBar = (ScrollTabBar) findViewById(R.id.tab_bar);
        viewPager = (TransformViewPager) findViewById(R.id.pager);
        fragments = new ArrayList<>();
        setupViewPager();
    }

    /**
     * Shows the message for the current mzLevel, and level 3 shows nothing; because the field
     * starts at 0, a tap before the health response arrives shows the level-0 message.
     */
    private void onMzTextClick() {
        if (mzLevel == 0) {
            showMessage(getString(R.string.health_code_green_tip));
        } else if (mzLevel == 1) {
            showMessage(getString(R.string.health_code_yellow_tip));
        } else if (mzLevel == 2) {
            showMessage(getString(R.string.health_code_red_tip));
        }
    }

    /**
     * Opens a dialog with an empty title, the given message and a single button whose label comes
     * from a string resource.
     */
    public void showMessage(final String message) {
        new MessageDialog(this, "", message, false, "", getString(R.string.dialog_i_know), false).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //刷新所有tab
        if (resultCode == PlanEditActivity.RESULT_CODE) {
            for (BaseFragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_main_schedule);
        StatusBarUtil.setDarkMode(this);
        // The login bean is read before initViews because the title bar's click handler reads it.
        loginBean = AppPrefs.getLogin(context);
        // Today's date is saved so that onResume can tell when the tab labels have gone stale.
        currentDate = DateUtils.getDate();
        initViews();
        // Both requests run after initViews, since the health callback writes to mzTextView.
        loadCoachConfig();
        loadHealthStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bean is reloaded on every resume, so changes to the stored session made elsewhere
        // reach the layout choice below.
        loginBean = AppPrefs.getLogin(context);
        if (!currentDate.equals(DateUtils.getDate())) {
            // Only the tab labels are rebuilt; the fragments and their indexes stay as they are.
            initPager();
            currentDate = DateUtils.getDate();
        }
        // With ideStatusCd 3 the pager is shown; any other value shows the empty-plan layout in
        // its place.
        if (loginBean.getIdeStatusCd() == 3) {
            noPlanLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        } else {
            noPlanLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
        }
    }


    /**
     * Maps Calendar.DAY_OF_WEEK values 1 to 7 to one-character labels; 0 shares the label of 7,
     * and any other value returns null.
     */
    private String weekdayName(int week) {
        String str = null;
        switch (week) {
            case 1:
                str = "\u65e5";
                break;
            case 2:
                str = "\u4e00";
                break;
            case 3:
                str = "\u4e8c";
                break;
            case 4:
                str = "\u4e09";
                break;
            case 5:
                str = "\u56db";
                break;
            case 6:
                str = "\u4e94";
                break;
            case 0:
            case 7:
                str = "\u516d";
                break;

        }
        return str;
    }

}
