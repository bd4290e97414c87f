/*
 * Shows the login screen: a two-page ViewPager holding the school and coach login forms, a label
 * that switches between them, agreement links, a city picker and the agreement tick.
 * onCreate reads the "from" extra and builds the views. It then registers the activity with
 * AppApplication and, when a saved login with a coach id exists, binds the push alias and the
 * Flutter channel. The login button checks the mobile field and opens either BillLoginActivity or
 * a user-exists query, which leads to the bill list or to the add-user screen. doLogin sends the
 * saved LoginBean to PasswordApi and stores the returned user info, then returns to the caller or
 * opens MainActivity, depending on "from".
 */
package com.qx.coach.activity;

import com.qx.coach.utils.PreferenceUtils;
import com.qx.coach.utils.prefs.AppPrefs;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.beizi.ad.R;
import com.rendatro.bean.FlutterCityInfo;
import com.rendatro.util.AppUtil;
import com.rendatro.util.StringUtil;
import com.rendatro.util.PrefsStore;
import com.rendatro.ui.component.TitleBar;
import com.qx.coach.adapter.DataFragmentPagerAdapter;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.common.api.BillApi;
import com.qx.coach.common.api.base.ApiClient.ResponseCallback;
import com.qx.coach.application.AppApplication;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.bean.SortModelBean;
import com.qx.coach.bill.activity.AddNewUserActivity;
import com.qx.coach.bill.activity.BillListActivity;
import com.qx.coach.bill.activity.BillLoginActivity;
import com.qx.coach.bill.bean.NetBaseBean;
import com.qx.coach.config.AppConfig;
import com.qx.coach.event.BooleanBox;
import com.qx.coach.event.UserHolder;
import com.qx.coach.fragment.LoginFragment;
import com.qx.coach.fragment.LoginFragment2;
import com.qx.coach.flutter.PageRoute;
import com.qx.coach.net.api.PasswordApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.push.PushHelper;
import com.qx.coach.utils.DeviceUtils;
import com.qx.coach.utils.FlutterBridge;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.utils.SessionHelper;
import com.qx.coach.widget.LinkSpan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import de.greenrobot.event.EventBus;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private DataFragmentPagerAdapter adapter;
    private TextView tvLoginSwitch;
    private ImageButton btnLogin;
    /**
     * Position of the page now shown; the page listener keeps it equal to the ViewPager's selected
     * item, and updateSwitch and the switch click both read it.
     */
    private int index;
    /**
     * Flipped by the agreement tick; it starts false, so the first tap ticks it.
     */
    private boolean isShowPwd;
    private ImageView ivShowPwd;
    private TextView tvName;
    private TitleBar titlebar;
    //来源（0：普通，1：其他设备登录被挤下线）
    private int from;
    private Context context;

    /**
     * Compared against an 11-digit pattern in onLoginClick; its starting empty value fails that
     * pattern.
     */
    private String mobile = "";

    /**
     * Starts a normal login with from = 0, so a successful doLogin opens MainActivity.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("from", 0);
        context.startActivity(intent);
    }

    /**
     * Starts login with from = 1, so a successful doLogin hands the user back and finishes instead
     * of opening MainActivity; MainActivity calls this when a login conflict arrives.
     */
    public static void launchFromConflict(Context context, int code) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("from", 1);
        // SessionHelper hands the application context in from several screens' callbacks
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Binds the views and wires the listeners; it must run after setContentView and after context
     * is set, because it looks views up in the layout and reads a string through context.
     */
    private void initViews() {
        viewPager = findViewById(R.id.login_viewpager);
        titlebar = findViewById(R.id.title_bar);
        tvLoginSwitch = findViewById(R.id.tv_login_switch);

        titlebar.setActivity(this);
        tvLoginSwitch.setOnClickListener(this);

        // initPager calls updateSwitch, which writes to tvLoginSwitch, so the switch label has to
        // be looked up first.
        initPager();
        btnLogin = findViewById(R.id.ib_login);

        btnLogin.setOnClickListener(v -> onLoginClick(v));

        TextView tvAgreement = findViewById(R.id.tv_agreement);
        String strAgreement = context.getString(R.string.follow_agreement);
        SpannableString spanStr = new SpannableString(strAgreement);
        LinkSpan ls1 = new LinkSpan(getResources().getString(R.color.normalcolor));
        ls1.setListener(s -> openUserAgreement(s));
        LinkSpan ls2 = new LinkSpan(getResources().getString(R.color.normalcolor));
        ls2.setListener(s1 -> openPrivacyPolicy(s1));

        // The span ranges come from indexOf on the bracketed titles, so the follow_agreement
        // string must contain both titles exactly as written. Each span runs from the opening
        // bracket to just past the closing one; for example, a 6-character title at index 5 covers
        // 5 to 11.
        spanStr.setSpan(ls1, strAgreement.indexOf("《用户协议》"),
                strAgreement.indexOf("《用户协议》") + "《用户协议》".length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(ls2, strAgreement.indexOf("《隐私条款》"),
                strAgreement.indexOf("《隐私条款》") + "《隐私条款》".length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvAgreement.setText(spanStr);
        // LinkMovementMethod is what lets taps on the spans reach their listeners.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.ll_city).setOnClickListener(v -> openCitySelect(v));
        tvName = findViewById(R.id.tv_city);
        // tvName is assigned just above because loadCity writes the city label into it.
        loadCity();

        PrefsStore.setPackageName(this, "com.qx.coach");
        PrefsStore.setStoragePath(this
                , AppUtil.getCacheDirPath(this));

        ivShowPwd = findViewById(R.id.iv_is_show_pwd);
        ivShowPwd.setOnClickListener(this);


        // 标记为非首次启动
        PreferenceUtils.setPreference(this, "is_first_use_app", false);
        PreferenceUtils.setPreference(this, "is_first_start", false);
    }

    /**
     * Two entries feed the adapter. The factory ignores the entry and picks the fragment by
     * position: 1 gives LoginFragment2 and any other position gives LoginFragment. All titles are
     * empty.
     */
    private void initPager() {
        List<String> listPermission = new ArrayList<String>();
        listPermission.add("驾校登录");
        listPermission.add("教练登录");
        adapter = new DataFragmentPagerAdapter<String, Fragment>(getSupportFragmentManager(), new DataFragmentPagerAdapter.FragmentFactory<String, Fragment>() {
            @Override
            public Fragment createFragment(String s, int pos) {
                if (pos == 1) {
                    return LoginFragment2.newInstance();
                } else {
                    return LoginFragment.newInstance();
                }
            }

            @Override
            public String getTitle(String s) {
                return "";
            }
        });
        adapter.setData(listPermission);
        viewPager.setAdapter(adapter);

        // The first page is set before the listener is added, so onPageSelected does not fire for
        // it; index and the label are therefore set by hand.
        viewPager.setCurrentItem(0);
        index = 0;
        updateSwitch();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Both swipes and setCurrentItem land here, which keeps index and the switch label
                // in step.
                index = position;
                updateSwitch();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int pos) {
            }
        });
    }

    /**
     * Acts only when login info and a non-empty coach id are both stored: the coach id becomes the
     * push alias and the Flutter channel is bound to the coach main route. Otherwise the login
     * screen stays as it is.
     */
    private void redirectIfLoggedIn() {
        if (PrefsStore.getSavedLogin() != null) {
            if (StringUtil.isNotEmpty(PrefsStore.getCoachId())) {
                String coachId = PrefsStore.getCoachId();
                if (coachId != null) {
                    PushHelper.addAlias2(context, coachId);
                }
                FlutterBridge.bindFlutterChannel(this, PageRoute.COACH_MAIN);
            }
        }
    }

    /**
     * The mobile value must be exactly 11 digits. Null, "" or "1380013800" (10 digits) open
     * BillLoginActivity, while "13800138000" goes on to the user-exists query.
     */
    private void onLoginClick(View v) {
        if (mobile == null || !mobile.matches("\\d{11}")) {
            BillLoginActivity.start(context);
        } else {
            checkUserExists();
        }
    }

    /**
     * Opens WebActivity on the configured user agreement address, titled 用户协议; the privacy method
     * below does the same for 隐私条款.
     */
    private void openUserAgreement(String s) {
        WebActivity.startWithUrl(context, AppConfig.USER_AGREEMENT_URL, "用户协议");
    }

    private void openPrivacyPolicy(String s) {
        WebActivity.startWithUrl(context, AppConfig.PRIVACY_POLICY_URL, "隐私条款");
    }

    /**
     * onActivityResult matches request code 3 to reload the city after the picker closes, whatever
     * the result code.
     */
    private void openCitySelect(View v) {
        Intent intent = new Intent(this, CitySortActivity.class);
        startActivityForResult(intent, 3);
    }

    /**
     * The label names the other role: page 0 offers the coach login and page 1 the school login,
     * which matches where the switch click moves.
     */
    private void updateSwitch() {
        if (index == 0) {
            tvLoginSwitch.setText(getResources().getString(R.string.login_as_coach));
        } else {
            tvLoginSwitch.setText(getResources().getString(R.string.login_as_jiaxiao));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) {
            loadCity();
        }
    }

    /**
     * Reads the stored city; a null city leaves the label unchanged. Only a 6-character code is
     * passed to PrefsStore, together with a second code built from its first two characters plus
     * "0000", e.g. "330106" gives "330000". Codes of any other length are not passed on.
     */
    private void loadCity() {
        SortModelBean city = AppPrefs.getSortModelBean(this);
        if (city != null) {
            tvName.setText(city.getLabel());
        }
        if (city != null && StringUtil.isNotEmpty(city.getCode()) && city.getCode().length() == 6) {
            PrefsStore.saveCurrentCity(new FlutterCityInfo(city.getLabel(), city.getCode(), city.getCode().substring(0, 2) + "0000"));
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_login);
        // context must be set before initViews, which uses it to read strings.
        context = this;

        // "from" is read here, before any login can finish, because doLogin's success path
        // branches on it.
        from = getIntent().getIntExtra("from", 0);

        initViews();

        AppApplication.getInstance().addActivity(this);

        DeviceUtils.getUid(context);

        // Runs after initViews, so PrefsStore already holds the package name and storage path
        // when a stored login is acted on.
        redirectIfLoggedIn();
    }

    @Override
    public void onClick(View v) {
        // Handles the tick and the switch label; the login button and the city row have their
        // own lambda listeners.
        switch (v.getId()) {
            case R.id.iv_is_show_pwd: {
                isShowPwd = !isShowPwd;
                updatePwdState();
            }
            break;
            case R.id.tv_login_switch:
                // Moves to the other page with animation; onPageSelected then updates index and
                // the label.
                if (index == 0) {
                    viewPager.setCurrentItem(1, true);
                } else {
                    viewPager.setCurrentItem(0, true);
                }
                break;
        }
    }

    /**
     * Swaps the tick art and hands a BooleanBox holding the new state to EventBus; the login
     * buttons it enables live in the login fragments, not in this activity.
     */
    private void updatePwdState() {
        if (isShowPwd) {
            ivShowPwd.setImageResource(R.mipmap.icon_mima_open);
        } else {
            ivShowPwd.setImageResource(R.mipmap.icon_mima_close);
        }
        EventBus.getDefault().post(new BooleanBox(isShowPwd));
    }

    /**
     * Shows a loading dialog that cannot be cancelled, then asks BillApi whether the mobile is
     * registered. Both callbacks dismiss the dialog first. With access granted, isexist "1" saves
     * the mobile and opens the bill list, "2" shows a toast and opens the add-user screen, and any
     * other value does nothing more. Without access, the server message is shown.
     */
    private void checkUserExists() {
        showProgressDialog(getString(com.beizi.fusion.R.string.loading), false);
        new BillApi().checkUserExist(context, mobile, new ResponseCallback<NetBaseBean>() {
            @Override
            public void onSuccess(NetBaseBean bean) {
                dismissLoadingDialog();
                if (bean.isAccess()) {
                    if ("1".equals(bean.getIsexist())) {
                        //用户存在，跳转到账单列表页面
                        AppPrefs.setBillLoginPhone(context, mobile);
                        BillListActivity.start(context);
                    } else if ("2".equals(bean.getIsexist())) {
                        //用户不存在，跳转到添加新用户页面
                        showToast("该用户不存在，请先添加新用户！");
                        AddNewUserActivity.open(context);
                    }
                } else {
                    showToast(bean.getMsgInfo());
                }
            }

            @Override
            public void onFailure(NetBaseBean bean) {
                dismissLoadingDialog();
                showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * Logs in with the LoginBean saved in AppPrefs, behind a loading dialog that cannot be
     * cancelled.
     */
    public void doLogin() {
        showProgressDialog(getString(com.beizi.fusion.R.string.loading), false);
        LoginBean login = AppPrefs.getLogin(this);
        PasswordApi.login(this, login, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse entity) {
                dismissLoadingDialog();

                // When ensureSession returns false the method stops here: no user info is saved
                // and the activity stays open.
                if (!SessionHelper.ensureSession(LoginActivity.this, entity)) {
                    return;
                }

                // An unsuccessful response ends here silently, once the dialog has been dismissed.
                if (entity.isSuccess()) {
                    try {
                        // Only the "response" object is stored; if it is missing, the
                        // JSONException is printed and the flow still goes on to the redirect.
                        AppPrefs.setConfig(LoginActivity.this, entity.getJson().getJSONObject("response").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    LogUtil.logError("LoginActivity", AppPrefs.getConfig(LoginActivity.this).toString());

                    // from == 1 means launchFromConflict opened this screen. The UserHolder is
                    // handed to EventBus, where MainActivity has an onEventMainThread(UserHolder)
                    // handler that sets the push alias from it, and then this screen closes back
                    // to the caller.
                    if (from == 1) {
                        UserHolder holder = new UserHolder(login);
                        EventBus.getDefault().post(holder);
                        finish();
                    } else {
                        // Normal launches open MainActivity and then finish, so back does not
                        // return to the login screen.
                        MainActivity.start(LoginActivity.this);
                        finish();
                    }
                }
            }

            @Override
            public void onError() {
                dismissLoadingDialog();
                showToast(getResources().getString(R.string.net_error));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        AppApplication.getInstance().removeActivity(this);
    }
}
