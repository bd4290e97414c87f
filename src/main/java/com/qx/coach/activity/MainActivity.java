/*
 * Hosts the main tabbed screen as an ActivityGroup with a RadioGroup of up to five tabs. Each tab
 * starts an embedded activity through the LocalActivityManager and shows that activity's decor
 * view in one FrameLayout. currentTab is the shared state: initTabs sets its starting value,
 * clicks change it, and switchTab, which also runs on every onResume, renders it.
 * checkPromoterEntrance decides once in onCreate whether the home tab exists. A Handler turns
 * alias strings into push messages; it is fed at start-up, after a relogin event, on a clear-alias
 * event and on a login conflict, and the conflict also sends the user back to LoginActivity.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.prefs.AppPrefs;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.beizi.ad.R;
import com.rendatro.util.StringUtil;
import com.qx.coach.application.AppApplication;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.bean.SortModelBean;
import com.qx.coach.event.ClearAliasEvent;
import com.qx.coach.event.IntBox;
import com.qx.coach.event.MenuRefreshEvent;
import com.qx.coach.event.OrderRefreshEvent;
import com.qx.coach.event.UserHolder;
import com.qx.coach.net.api.PasswordApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.push.PushManager;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.utils.MmkvStorage;
import com.qx.coach.utils.SessionHelper;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.Date;

import org.json.JSONException;

import de.greenrobot.event.EventBus;

public class MainActivity extends ActivityGroup implements View.OnClickListener {
    private FrameLayout contentContainer;
    private RadioButton homeTab;
    private RadioButton workOrderTab;
    private RadioButton scheduleTab;
    private RadioButton friendsTab;
    private RadioButton meTab;

    /**
     * Index of the shown tab: 0 home, 1 work order, 2 schedule, 3 friends, 4 me. Any other value
     * makes switchTab fall back to 1.
     */
    private int currentTab;
    /**
     * Starts 3000 ms in the past, so the first back press comes more than 2000 ms after it and
     * only shows the exit toast.
     */
    private Date backPressedDate = new Date(System.currentTimeMillis() - 3000);
    /**
     * Created in initStatusBar during onCreate; switchTab recolours the status bar through it, so
     * it must exist before the first onResume.
     */
    private SystemBarTintManager utils;
    /**
     * Created lazily by showToast and reused for every later message.
     */
    private Toast toast;
    // 上下文
    private Context context;

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Logs in again with the saved LoginBean and, on success, overwrites the stored user info with
     * the "response" object. It runs when the me tab is opened. A failed session check stops it
     * early, JSON errors are printed, and network errors leave the stored info as it was.
     */
    private void refreshUserInfo() {
        LoginBean login = AppPrefs.getLogin(context);

        PasswordApi.login(context, login, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse entity) {
                if (!SessionHelper.ensureSession(context, entity)) {
                    return;
                }
                if (entity.isSuccess()) {
                    try {
                        AppPrefs.setConfig(context, entity.getJson().getJSONObject("response").toString());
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
     * Whether the home tab is shown; checkPromoterEntrance overwrites it before initTabs reads it.
     */
    private boolean showPromoter = true;

    /**
     * The home tab is shown when the saved city has getBecomeLevel1Entrance() == 1, or when a
     * non-empty promoter_info string is stored in MMKV. For example, no saved city plus an empty
     * string hides it.
     */
    private void checkPromoterEntrance(){
        SortModelBean item = AppPrefs.getSortModelBean(this);
        String promoter = MmkvStorage.getInstance().getString("promoter_info");
        if ((item != null && item.getBecomeLevel1Entrance() == 1) || StringUtil.isNotEmpty(promoter)){
            showPromoter = true;
        }else {
            showPromoter = false;
        }
    }
    private void bindTabListeners() {
        homeTab.setOnClickListener(this);
        scheduleTab.setOnClickListener(this);
        meTab.setOnClickListener(this);
        workOrderTab.setOnClickListener(this);
        friendsTab.setOnClickListener(this);
    }

    /**
     * With the home tab, the row gets five weights and starts on tab 0. Without it, the home
     * button is GONE, four weights share the row and the start tab is 1.
     */
    private void initTabs(Bundle savedInstanceState) {
        RadioGroup tabGroup = (RadioGroup) findViewById(R.id.tabs_rg);
        contentContainer = (FrameLayout) findViewById(R.id.content);
        homeTab = (RadioButton) findViewById(R.id.tab_menu_home);
        workOrderTab = (RadioButton) findViewById(R.id.tab_menu_order);
        scheduleTab = (RadioButton) findViewById(R.id.tab_menu_schedule);
        friendsTab = (RadioButton) findViewById(R.id.tab_menu_friends);
        meTab = (RadioButton) findViewById(R.id.tab_menu_me);

        if (showPromoter){
            tabGroup.setWeightSum(5);
            homeTab.setVisibility(View.VISIBLE);
            currentTab = 0;
        }else {
            tabGroup.setWeightSum(4);
            homeTab.setVisibility(View.GONE);
            currentTab = 1;
        }
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("page", currentTab);
        }
    }

    private void initData() {

    }

    /**
     * Posts the alias as message 1001 so the push work runs inside aliasHandler; an empty string
     * is passed to clear the alias.
     */
    private void setAlias(String alias){
        aliasHandler.sendMessage(aliasHandler.obtainMessage(1001, alias));
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * messages are handled on that thread.
     */
    private Handler aliasHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001: {
                    Log.d("MainActivity", "Set alias in handler.");
                    PushManager.PushMessage pushMessage = new PushManager.PushMessage();
                    // 2: 设置别名
                    pushMessage.action = 2;
                    pushMessage.alias = (String)msg.obj;
                    pushMessage.isAliasAction = true;
                    // PushManager.sequence++ passes the current number and then advances the
                    // shared counter, so each message gets the next number.
                    PushManager.getInstance().handleAction(getApplicationContext(), PushManager.sequence++, pushMessage);
                }
                break;
                default:
                    // Any other message code is only logged.
                    Log.i("MainActivity", "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * Tints the status bar with the normal colour and leaves the navigation bar untinted;
     * switchTab later changes the tint for each tab.
     */
    private void initStatusBar() {
        utils = new SystemBarTintManager(this);
        utils.setStatusBarTintEnabled(true);
        utils.setNavigationBarTintEnabled(false);
        utils.setStatusBarTintColor(getResources().getColor(R.color.normalcolor));
    }

    /**
     * Renders currentTab. It sets the status bar colour (normal for tabs 0 to 2, white for 3 and
     * 4) and checks only the matching button. It then clears the container and adds the decor view
     * of the embedded activity started under the id "Module" plus the tab number, with SINGLE_TOP
     * added to each intent.
     */
    private void switchTab() {
        switch (currentTab) {
            case 0:
                utils.setStatusBarTintColor(getResources().getColor(R.color.normalcolor));
                homeTab.setChecked(true);
                workOrderTab.setChecked(false);
                scheduleTab.setChecked(false);
                friendsTab.setChecked(false);
                meTab.setChecked(false);
                // The previous tab's view is removed first, so the container holds a single page
                // at a time.
                contentContainer.removeAllViews();
                contentContainer.addView(getLocalActivityManager().startActivity("Module0",
                        new Intent(this, HelpStudyActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).getDecorView());
                break;
            case 1:
                utils.setStatusBarTintColor(getResources().getColor(R.color.normalcolor));
                homeTab.setChecked(false);
                workOrderTab.setChecked(true);
                scheduleTab.setChecked(false);
                friendsTab.setChecked(false);
                meTab.setChecked(false);
                contentContainer.removeAllViews();
                contentContainer.addView(getLocalActivityManager().startActivity("Module1",
                        new Intent(this, MainWorkOrderActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).getDecorView());
                break;
            case 2:
                utils.setStatusBarTintColor(getResources().getColor(R.color.normalcolor));
                homeTab.setChecked(false);
                workOrderTab.setChecked(false);
                scheduleTab.setChecked(true);
                friendsTab.setChecked(false);
                meTab.setChecked(false);
                contentContainer.removeAllViews();
                contentContainer.addView(getLocalActivityManager().startActivity("Module2",
                        new Intent(this, MainScheduleActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).getDecorView());
                break;
            case 3:
                utils.setStatusBarTintColor(getResources().getColor(R.color.white));
                homeTab.setChecked(false);
                workOrderTab.setChecked(false);
                scheduleTab.setChecked(false);
                friendsTab.setChecked(true);
                meTab.setChecked(false);
                contentContainer.removeAllViews();
                contentContainer.addView(getLocalActivityManager().startActivity("Module3",
                        new Intent(this, FriendsNewActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).getDecorView());
                break;
            case 4:
                utils.setStatusBarTintColor(getResources().getColor(R.color.white));
                homeTab.setChecked(false);
                workOrderTab.setChecked(false);
                scheduleTab.setChecked(false);
                friendsTab.setChecked(false);
                meTab.setChecked(true);
                contentContainer.removeAllViews();
                contentContainer.addView(getLocalActivityManager().startActivity("Module4",
                        new Intent(this, MainMeNewActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).getDecorView());
                // Opening the me tab also hands a MenuRefreshEvent to EventBus.
                EventBus.getDefault().post(new MenuRefreshEvent());
                break;
            default:
                // Values outside 0 to 4 reset currentTab to 1 and show the work order page.
                currentTab = 1;
                workOrderTab.setChecked(true);
                scheduleTab.setChecked(false);
                meTab.setChecked(false);
                contentContainer.removeAllViews();
                contentContainer.addView(getLocalActivityManager()
                        .startActivity("Module1", new Intent(this, MainWorkOrderActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
                        .getDecorView());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Paired with the EventBus call in onDestroy; the onEventMainThread methods below are this
        // activity's handlers.
        EventBus.getDefault().register(this);
        AppApplication.getInstance().addActivity(this);


        // The window feature has to be requested before setContentView below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Must run before initTabs, which reads showPromoter, and initStatusBar must create utils
        // before the first onResume calls switchTab.
        checkPromoterEntrance();
        initStatusBar();
        setContentView(R.layout.activity_main);
        initTabs(savedInstanceState);
        bindTabListeners();
        initData();
        // The alias is the saved login's cid as a string, e.g. cid 1024 gives "1024".
        setAlias(String.valueOf(AppPrefs.getLogin(context).getCid()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AppApplication.getInstance().removeActivity(this);
    }

    /**
     * LoginActivity hands a UserHolder over after a conflict relogin; the alias is set from that
     * login's cid.
     */
    public void onEventMainThread(UserHolder holder) {
        setAlias(String.valueOf(holder.getUser().getCid()));
    }

    /**
     * Clearing uses an empty alias.
     */
    public void onEventMainThread(ClearAliasEvent clearAliasEvent) {
        setAlias("");
    }

    /**
     * Opens ContinueEduActivity with the box's value as "result", clearing the activities above it
     * if it is already in the stack; any exception is swallowed.
     */
    public void onEventMainThread(IntBox intBox) {
        try {
            Intent intent = new Intent(this,
                    ContinueEduActivity.class);
            intent.putExtra("result", intBox.getValue());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }catch (Exception e){}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is Android's KEYCODE_BACK. A press more than 2000 ms after the last recorded
        // one shows the toast and restarts the window; a second press inside it finishes, so
        // presses at 0 ms and 1500 ms exit. Only back is consumed; other keys get the default handling.
        if (keyCode == 4) {
            long cur_time = System.currentTimeMillis();
            long time_span = cur_time - backPressedDate.getTime();
            if (time_span > 2000L) {
                showToast(getString(R.string.exit_app));
                backPressedDate = new Date(System.currentTimeMillis());
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.logError("MainActivity","onNewIntent 环信断开连接"+intent.getBooleanExtra("conflict",false));
        // The "conflict" extra marks another device taking over the login. The saved token is
        // replaced and saved, the push alias is cleared and LoginActivity opens in conflict mode.
        // Without the extra, only the log line runs.
        if(intent.getBooleanExtra("conflict", false))
        {
            showToast(getString(R.string.login_conflict));
            LoginBean login = AppPrefs.getLogin(context);
            // 使本地保存的 token 失效
            login.setToken("123");
            AppPrefs.setLogin(context, login);
            setAlias("");
            LoginActivity.launchFromConflict(context, 1);
            LogUtil.logError("MainActivity","onNewIntent 环信断开连接");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rendering on every resume shows the current tab, including the start tab chosen in
        // initTabs on the first resume.
        switchTab();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("page", currentTab);
    }

    @Override
    public void onClick(View v) {
        // A tab re-renders only when it differs from currentTab, so tapping the tab already shown
        // does nothing. The order tab sends OrderRefreshEvent only when the home tab is
        // hidden, and the me tab also refreshes user info after switching.
        switch (v.getId()) {
            case R.id.tab_menu_home:
                if (currentTab != 0) {
                    currentTab = 0;
                    switchTab();
                }
                break;
            case R.id.tab_menu_order:
                if (showPromoter){
                    if (currentTab != 1) {
                        currentTab = 1;
                        switchTab();
                    }
                }else {
                    if (currentTab != 1) {
                        currentTab = 1;
                        switchTab();
                        EventBus.getDefault().post(new OrderRefreshEvent());
                    }
                }
                break;
            case R.id.tab_menu_schedule:
                if (showPromoter){
                    if (currentTab != 2) {
                        currentTab = 2;
                        switchTab();
                    }
                }else {
                    if (currentTab != 2) {
                        currentTab = 2;
                        switchTab();
                    }
                }
                break;
            case R.id.tab_menu_friends:
                if (showPromoter){
                    if (currentTab != 3) {
                        currentTab = 3;
                        switchTab();
                    }
                }else {
                    if (currentTab != 3) {
                        currentTab = 3;
                        switchTab();
                    }
                }
                break;

            case R.id.tab_menu_me:
                if (showPromoter){
                    if (currentTab != 4) {
                        currentTab = 4;
                        switchTab();
                        refreshUserInfo();
                    }
                }else {
                    if (currentTab != 4) {
                        currentTab = 4;
                        switchTab();
                        refreshUserInfo();
                    }
                }
                break;
        }
    }

    /**
     * Duration 0 is Toast.LENGTH_SHORT. The first call creates a centred toast; later calls only
     * change its text and duration before showing it again.
     */
    public void showToast(String text) {
        if(toast == null) {
            toast = Toast.makeText(getApplicationContext(), text, 0);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }

        toast.show();
    }
}
