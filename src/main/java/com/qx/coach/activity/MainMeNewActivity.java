/*
 * Builds the coach's "Me" screen, with profile header, class list, duty status, unread badge,
 * shortcut tiles and a server-driven menu grid. onCreate binds views and listeners, and onResume
 * redraws the header from the cached LoginBean, refetches coach details and queues the
 * unread-count refresh. The menu grid shows four fixed rows followed by URL rows cached in UrlDao;
 * syncMenuUrls refills that cache from the server and rebuilds the shared menuItems list in place.
 * Grid clicks either open fixed features or build a web URL, signed when the row asks for
 * parameters, and hand it to WebActivity.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.AppUtils;
import com.qx.coach.utils.prefs.AppPrefs;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendatro.util.StringUtil;
import com.qx.coach.R;
import com.qx.coach.adapter.UrlGridAdapter;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.ClassBean;
import com.qx.coach.bean.CoachDetailBean;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.bean.SignBean;
import com.qx.coach.bean.UrlBean;
import com.qx.coach.bean.UrlReqBean;
import com.qx.coach.bean.VoiceBean;
import com.qx.coach.bean.VoiceLineBean;
import com.qx.coach.db.StudentDao;
import com.qx.coach.db.UrlDao;
import com.qx.coach.db.DataVersionDao;
import com.qx.coach.db.VoiceDao;
import com.qx.coach.db.VoiceLineDao;
import com.qx.coach.dialog.ListDialog;
import com.qx.coach.dialog.MessageDialog;
import com.qx.coach.event.NewMessageEvent;
import com.qx.coach.event.MenuRefreshEvent;
import com.qx.coach.net.api.CoachApi;
import com.qx.coach.net.api.CoachApi3;
import com.qx.coach.net.api.VoiceApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.net.response.RequestParams;
import com.qx.coach.mvp.activity.MessageActivity;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.widget.CircleImageView;
import com.qx.coach.widget.GridViewForScrollView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class MainMeNewActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Assigned in onCreate before initViews, because the network calls started from bindListeners
     * already read it.
     */
    private Context context;

    private LinearLayout monthLayout;
    private RelativeLayout evaluationLayout;
    private RelativeLayout workOrderLayout2;
    private RelativeLayout workOrderLayout1;
    private RelativeLayout workOrderLayout3;
    private LinearLayout friendsLayout;
    private View gridContainer;
    private LayoutInflater inflater;

    private ImageView settingIcon;
    private ImageView messageIcon;
    private ImageView redDotIcon;

    private CircleImageView avatar;

    private TextView nameText;
    private TextView classText;
    private TextView statusText;
    private TextView statusButtonText;
    private LinearLayout statusLayout;

    private GridViewForScrollView gridView;

    private UrlGridAdapter menuAdapter;
    private ListDialog classDialog;

    /**
     * The list the grid adapter was built with; loadMenuItems clears and refills it rather than
     * replacing it, so the adapter keeps seeing the current rows.
     */
    private ArrayList<UrlBean> menuItems;
    /**
     * Full list of class labels for the dialog; refreshUi fills it only when there are four or
     * more labels.
     */
    private ArrayList<String> classNames;

    private TextView badgeLayout;
    private TextView badgeCountText;

    private DataVersionDao profileDao;
    private UrlDao urlDao;
    private StudentDao messageCountDao;

    /**
     * Created on the main thread, so the unread count is read and the badge updated there. Only
     * what == 1 is handled. For example, a count of 3 shows "3" and makes the badge visible, and 0
     * hides it.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                LoginBean loginBean = AppPrefs.getLogin(context);
                int totalNum = messageCountDao.countByCid(loginBean.getCid());
                if (totalNum > 0) {
                    badgeCountText.setText(String.valueOf(totalNum));
                    badgeLayout.setVisibility(View.VISIBLE);
                } else {
                    badgeCountText.setText(getString(R.string.empty_message_tip));
                    badgeLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Each tile opens its screen directly; the three work-order rows and the evaluation row
        // share WorkOrderActivity and differ only by the type string "1" to "4".
        switch (view.getId()) {
            case R.id.iv_avatar:
                MyMessageActivity.start(this);
                break;

            case R.id.iv_setting:
                SettingActivity.start(this);
                break;
            case R.id.iv_message:
               MessageActivity.start(context);
                break;

            case R.id.work_order_layout_1:
                WorkOrderActivity.startWithType(this, "1");
                break;
            case R.id.work_order_layout_2:
                WorkOrderActivity.startWithType(this, "2");
                break;
            case R.id.work_order_layout_3:
                WorkOrderActivity.startWithType(this, "3");
                break;
            case R.id.evaluation_layout:
                WorkOrderActivity.startWithType(this, "4");
                break;
            case R.id.month_layout:
                WorkOrderMonthActivity.start(this);
                break;

            case R.id.friends_layout:
                FriendsActivity.start(this);
                break;
            default:
                break;
        }
    }

    /**
     * 检查签名照片  驾校确认
     */
    private void checkSignPhoto() {

        showProgressDialog(getString(com.beizi.fusion.R.string.loading), false);
        CoachApi.getSignInfo(this, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                dismissLoadingDialog();
                // Training confirmation opens only when the server record has both a face photo
                // and a signed photo non-empty; otherwise a dialog explains that they must be
                // saved first. A parse error is only printed, and the loading dialog is already
                // dismissed before it.
                if (apiResponse.isSuccess()) {
                    try {
                        SignBean dataBean = apiResponse.toObject(SignBean.class);
                        if (dataBean != null && !StringUtil.isEmpty(dataBean.getPhoto()) && !StringUtil.isEmpty(dataBean.getSignedphoto())) {
                            Bundle bundle = new Bundle();
                            // Passing false tells ConfirmTrainListActivity it was opened from the
                            // current entry rather than from history.
                            bundle.putBoolean("history", false);// 从当前入口进入还是从历史记录进入
                            navigateWithExtras(ConfirmTrainListActivity.class, bundle);
                        } else {
                            showSignPhotoDialog("您当前还没有保存人脸照片和签名，无法确认培训");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast(apiResponse.getMsg());
                }
            }

            @Override
            public void onError() {
                dismissLoadingDialog();
                showToast(getString(R.string.request_fail));
            }
        });
    }

    /**
     * True until the first MenuRefreshEvent arrives; that first event is ignored, because
     * bindListeners already starts a sync when the screen is created.
     */
    private boolean skipFirstRefresh = true;

    /**
     * 加载教练的详细信息
     */
    private void loadCoachDetail() {
        // Runs on every resume. On success it stores the detail, copies class type and duty status
        // into the cached LoginBean, calls bindViews again, and then redraws the header with
        // refreshUi. Failures are silent.
        CoachApi.getCoachDetail(context, AppPrefs.getLogin(context), new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                try {
                    if (apiResponse.isSuccess()) {
                        CoachDetailBean coachDetailBean = CoachDetailBean.getObjectFromJson(apiResponse.getJson().getJSONObject("response").toString());
                        AppPrefs.setCoachDetail(context, coachDetailBean);
                        LoginBean loginBean = AppPrefs.getLogin(context);
                        loginBean.setClassType(coachDetailBean.getClassType());
                        loginBean.setIdeStatusCd(coachDetailBean.getIdeStatusCd());
                        AppPrefs.setLogin(context, loginBean);
                        // bindViews also recreates the DAOs, menuItems and menuAdapter, so the
                        // grid is given the new adapter, filled from the cache.
                        bindViews();
                        loadMenuItems();
                        initMenuGrid();
                        refreshUi();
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

    private void syncMenuUrls() {
        CoachApi3 coachApi3 = new CoachApi3();
        // A non-null list always wipes the cached URLs first, then upserts each row only when
        // dataType is "1" or "2"; any other dataType leaves the cache empty. A null list also
        // empties it. The grid is then rebuilt from the cache. Errors leave the previous cache and
        // grid as they were.
        coachApi3.queryUrlList(context, AppPrefs.getLogin(context), "1", "", new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                try {
                    UrlReqBean urlReqBean = apiResponse.toObject(UrlReqBean.class);
                    if (urlReqBean != null) {
                        if (urlReqBean.getCmUrlList() != null) {
                            urlDao.clear();
                            if ("1".equals(urlReqBean.getDataType()) || "2".equals(urlReqBean.getDataType())) {
                                ArrayList<UrlBean> urlBeans = new ArrayList<>();
                                urlBeans.addAll(urlReqBean.getCmUrlList());
                                for (int i = 0; i < urlBeans.size(); i++) {
                                    UrlBean urlBean = urlBeans.get(i);
                                    if (urlDao.exists(urlBean)) {
                                        urlDao.update(urlBean);
                                    } else {
                                        urlDao.insert(urlBean);
                                    }
                                }
                            }
                        } else {
                            urlDao.clear();
                        }
                        // loadMenuItems refills menuItems in place, so notifying the existing
                        // adapter is enough to redraw the grid.
                        loadMenuItems();
                        menuAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 查询语音播报配置
     */
    private void loadVoiceSettings() {

        showProgressDialog(getString(R.string.str_loading), false);
        LoginBean coachInfo = AppPrefs.getLogin(context);
        VoiceApi.getVoiceData(context, coachInfo, new ApiClient.ResultCallback<ApiResponse>() {

            @Override
            public void onSuccess(ApiResponse apiResponse) {

                try {
                    if (apiResponse.isSuccess()) {
                        // voiceLibrarys is required: if it is missing, a JSONException skips
                        // saving and navigation, and finally still closes the loading dialog.
                        List<VoiceBean> voiceBeans = VoiceBean.getObjectFromJson(apiResponse.getJson().getJSONObject("response").getJSONArray("voiceLibrarys").toString());

                        List<VoiceLineBean> voiceLineBeans = new ArrayList<>();
                        // voicePlans may be null; it then stays an empty list, and replaceAll
                        // stores that empty list.
                        if (!apiResponse.getJson().getJSONObject("response").isNull("voicePlans")) {
                            String strVoicePlants = apiResponse.getJson().getJSONObject("response").getJSONArray("voicePlans").toString();
                            voiceLineBeans = VoiceLineBean.getObjectFromJson(strVoicePlants);
                        }

                        int voiceSpeed = apiResponse.getJson().getJSONObject("response").getInt("voiceSpeed");
                        // Values above 10 are divided by 10 with integer division, for example 50
                        // becomes 5 and 15 becomes 1; values up to 10 are kept as they are.
                        if (voiceSpeed > 10) {
                            voiceSpeed = voiceSpeed / 10;
                        }

                        AppPrefs.setVoiceSpeed(context, voiceSpeed);
                        // Stores 1 when voiceType is "M" and 0 for any other value.
                        AppPrefs.setVoiceType(context, apiResponse.getJson().getJSONObject("response").getString("voiceType").equals("M") ? 1 : 0);

                        new VoiceDao(context).insertAll((ArrayList<VoiceBean>) voiceBeans);
                        new VoiceLineDao(context).replaceAll((ArrayList<VoiceLineBean>) voiceLineBeans);

                        // The TTS screen opens only after speed, type, libraries and plans have
                        // been saved, so it starts with the fresh settings.
                        TtsMainActivity.start(MainMeNewActivity.this);

                    } else {
                        showToast(apiResponse.getMsg());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onError() {
                showToast(getString(R.string.request_error));
                dismissLoadingDialog();
            }
        });
    }

    private void initViews() {
        // Views must be bound first because bindListeners uses the adapter, grid and layouts
        // created there.
        bindViews();
        bindListeners();
    }

    private void bindListeners() {
        // Fills the grid from the local cache before the asynchronous sync, so the menu shows
        // cached rows while the request runs.
        loadMenuItems();
        initMenuGrid();
        syncMenuUrls();
        avatar.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
        workOrderLayout1.setOnClickListener(this);
        workOrderLayout2.setOnClickListener(this);
        workOrderLayout3.setOnClickListener(this);
        evaluationLayout.setOnClickListener(this);
        monthLayout.setOnClickListener(this);
        friendsLayout.setOnClickListener(this);
        // Paired with the unregister(this) call on the same object in onDestroy.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    private void bindViews() {
        gridView = (GridViewForScrollView)findViewById(R.id.gv_me_menu);
        inflater = LayoutInflater.from(this);
        // The tile layouts and the badge views are looked up inside this container rather than in
        // the whole window.
        gridContainer = findViewById(R.id.menu_container);

        settingIcon = (ImageView) findViewById(R.id.iv_setting);
        messageIcon = (ImageView) findViewById(R.id.iv_message);
        redDotIcon = (ImageView) findViewById(R.id.icon_red_doc);


        avatar = (CircleImageView) findViewById(R.id.iv_avatar);
        nameText = (TextView) findViewById(R.id.tv_name);
        classText = (TextView) findViewById(R.id.tv_class_type);
        statusText = (TextView) findViewById(R.id.tv_myself_status);
       statusLayout = (LinearLayout) findViewById(R.id.status_layout);
        statusButtonText = (TextView) findViewById(R.id.status_btn);

        workOrderLayout1 = (RelativeLayout) gridContainer.findViewById(R.id.work_order_layout_1);
        workOrderLayout2 = (RelativeLayout) gridContainer.findViewById(R.id.work_order_layout_2);
        workOrderLayout3 = (RelativeLayout) gridContainer.findViewById(R.id.work_order_layout_3);

        evaluationLayout = (RelativeLayout) gridContainer.findViewById(R.id.evaluation_layout);

        monthLayout = (LinearLayout) gridContainer.findViewById(R.id.month_layout);
        friendsLayout = (LinearLayout) gridContainer.findViewById(R.id.friends_layout);

        badgeLayout = (TextView) gridContainer.findViewById(R.id.badge_layout);
        badgeCountText = (TextView) gridContainer.findViewById(R.id.badge_text);

        profileDao = new DataVersionDao(this);
        urlDao = new UrlDao(this);
        messageCountDao = new StudentDao(this);
        menuItems = new ArrayList<>();
        menuAdapter = new UrlGridAdapter(this, menuItems, R.layout.grid_item_me_menu);

        // 点击我的排班查看所有班次
        classText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClassDialog(classNames);
                LogUtil.logError("MainMeNewActivity",classNames.size()+"===========");
            }
        });
    }

    /**
     * For each code in labels, in order, takes the label of the first ClassBean with that code;
     * codes with no match are dropped. For example, codes ["A","C"] against a stored list holding
     * only A and B give one label, the one for A.
     */
    public static ArrayList<String> getClassLabels(Context context, String[] labels) {
        ArrayList<String> result = new ArrayList<>();
        List<ClassBean> source = AppPrefs.getClassList(context);

        for (int i = 0; i < labels.length; i++) {
            for (int j = 0; j < source.size(); j++) {
                if (source.get(j).getCode().equals(labels[i])) {
                    result.add(source.get(j).getLabel());
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Positions 0 to 3 are the four fixed rows added by loadMenuItems and are handled here;
     * position 4 onward are the server rows, resolved by onMenuItemClick.
     */
    private void initMenuGrid() {
        gridView.setAdapter(menuAdapter);
        menuAdapter.setItemClickListener(new UrlGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    loadVoiceSettings();
                } else if (position == 1) {
                    StudentEvaluationActivity.start(MainMeNewActivity.this);
                } else if(position == 2){
                    checkSignPhoto();
                }else if(position == 3){
                    MainMeNewActivity.this.navigateTo(AssistGpsActivity.class);
                }  else {
                    onMenuItemClick(position);
                }
            }
        });
    }


    private void sendRefreshMessage() {
        // Posting rather than calling directly makes the badge update run after onResume returns.
        refreshHandler.sendEmptyMessage(1);
    }

    /**
     * Joins with '&', so baseUrl must already hold a query string. For example "base?a=1", "2.3",
     * "1700000000000", "abc" give "base?a=1&version=2.3&ts=1700000000000&sign=abc".
     */
    private String buildSignedUrl(String baseUrl, String versionText, String timestamp, String sign) {
        return String.format("%s&version=%s&ts=%s&sign=%s", baseUrl, versionText, timestamp, sign);
    }

    /**
     * Rebuilds the same list as loadMenuItems, four fixed rows then the filtered COH_MY rows, so
     * position points at the row the user tapped as long as the cache has not changed since the
     * grid was filled.
     */
    private void onMenuItemClick(int position) {
        LoginBean loginBean = AppPrefs.getLogin(context);
        PackageManager pm = context.getPackageManager();
        String version = null;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            // If the package lookup fails, version stays null and String.format writes the text
            // "null" into the URL.
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The same millisecond timestamp goes into both the signature and the ts parameter, so the
        // two always match.
        String timestamp = String.valueOf(System.currentTimeMillis());


        ArrayList<UrlBean> menuList = new ArrayList<>();
        menuList.add(new UrlBean(getString(R.string.my_salary_tip)));
        menuList.add(new UrlBean(getString(R.string.school_setting)));
        menuList.add(new UrlBean(getString(R.string.my_class)));
        menuList.add(new UrlBean(getString(R.string.push_setting_tip)));

        ArrayList<UrlBean> dataSource = urlDao.listByGroup("COH_MY");
        // For this one fixed account string, rows labelled 考试查询 are removed, the same filtering
        // loadMenuItems applies.
        if (dataSource != null && "13800000000".equals(AppPrefs.getAccount(null))) {
            Iterator<UrlBean> iterator = dataSource.iterator();
            while (iterator.hasNext()) {
                if ("考试查询".equals(iterator.next().getLabel())) {
                    iterator.remove();
                }
            }
        }
        menuList.addAll(dataSource);

        UrlBean urlBean = menuList.get(position);
        // 是否需要登录
        if (urlBean.getIsLogin().equals("Y")) {
            // A login-required row with no token opens LoginActivity instead of the page. With a
            // token, code "jxjy" opens ContinueEduActivity natively, and other rows open the web
            // page, signed when isParam is "Y".
            if (loginBean.getToken() != null) {
                if ("jxjy".equals(urlBean.getCode())) {
                    MainMeNewActivity.this.navigateTo(ContinueEduActivity.class);
                } else {
                    // 是否需要参数 Y是 N否
                    if (urlBean.getIsParam().equals("Y")) {
                        String strSource = RequestParams.buildSignature(String.valueOf(loginBean.getCid()), "", loginBean.getToken(), "", String.valueOf(timestamp));
                        String urlStr = buildSignedUrl(urlBean.getUrl(), version, timestamp, strSource);
                        openWebPage(urlBean.getLabel(), urlStr, urlBean.getCode());
                    } else if (urlBean.getIsParam().equals("N")) {
                        openWebPage(urlBean.getLabel(), urlBean.getUrl(), urlBean.getCode());
                    }
                }
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
            }
        } else if (urlBean.getIsLogin().equals("N")) {
            // 是否需要参数 Y是 N否
            if (urlBean.getIsParam().equals("Y")) {
                if (loginBean.getToken() != null) {
                    String strSource = RequestParams.buildSignature(String.valueOf(loginBean.getCid()), "", loginBean.getToken(), "", String.valueOf(timestamp));
                    String urlStr = buildSignedUrl(urlBean.getUrl(), version, timestamp, strSource);
                    openWebPage(urlBean.getLabel(), urlStr, urlBean.getCode());
                } else {
                    String strSource = "";
                    String urlStr = buildSignedUrl(urlBean.getUrl(), version, timestamp, strSource);
                    openWebPage(urlBean.getLabel(), urlStr, urlBean.getCode());
                }
            } else if (urlBean.getIsParam().equals("N")) {
                openWebPage(urlBean.getLabel(), urlBean.getUrl(), urlBean.getCode());
            }
        }
    }

    /**
     * The four fixed rows carry only a label; their clicks are resolved by position in
     * initMenuGrid, not by URL fields.
     */
    private void loadMenuItems() {
        ArrayList<UrlBean> menuList = new ArrayList<>();

        menuList.add(new UrlBean(getString(R.string.my_salary_tip)));
        menuList.add(new UrlBean(getString(R.string.school_setting)));
        menuList.add(new UrlBean(getString(R.string.my_class)));
        menuList.add(new UrlBean(getString(R.string.push_setting_tip)));

        ArrayList<UrlBean> dataSource = urlDao.listByGroup("COH_MY");
        if (dataSource != null && "13800000000".equals(AppPrefs.getAccount(null))) {
            Iterator<UrlBean> iterator = dataSource.iterator();
            while (iterator.hasNext()) {
                if ("考试查询".equals(iterator.next().getLabel())) {
                    iterator.remove();
                }
            }
        }
        menuList.addAll(dataSource);
        // Clears and refills menuItems in place because the adapter holds a reference to this
        // exact list.
        if (menuItems.size() > 0) {
            menuItems.clear();
        }
        menuItems.addAll(menuList);
    }

    // 显示教练所有班次
    private void showClassDialog(ArrayList<String> names) {
        // Created once and reused; each call shows whatever names it is given, so they are only as
        // current as the last refreshUi.
        if (classDialog == null) {
            classDialog = new ListDialog(context);
        }
        classDialog.showItems(names);
    }

    private void showSignPhotoDialog(String message) {
        MessageDialog messageDialog = new MessageDialog(this,
                "提示", message, false, "取消", "去保存", true);
        // Only the cancel callback acts, opening NoticeDetailActivity; the confirm callback does
        // nothing.
        messageDialog.setListener(new MessageDialog.DialogClickListener() {
            @Override
            public void onCancel(View v) {
                navigateTo(NoticeDetailActivity.class);
            }

            @Override
            public void onConfirm(View v) {

            }
        });
        messageDialog.show();
    }

    private void openWebPage(String title, String url, String code) {
        WebActivity.startWithCode(context, url, title, code);
    }

    /**
     * Reads only cached session data and makes no network call, so it can run on every resume.
     */
    private void refreshUi() {
        // 未读消息显示
        if (AppPrefs.isNewMessage(context)) {
            redDotIcon.setVisibility(View.VISIBLE);
        } else {
            redDotIcon.setVisibility(View.GONE);
        }

        LoginBean loginBean = AppPrefs.getLogin(this);
        AppUtils.loadImage(loginBean.getHeadUrl(), avatar, R.mipmap.default_avatar);
        if (!loginBean.getFullName().isEmpty()) {
            nameText.setText(loginBean.getFullName());
        } else {
            nameText.setHint(getString(R.string.empty_name_tip));
        }

        // With fewer than four labels all are shown and the text is not clickable. With four or
        // more, only the first three are shown, and the full list goes into classNames for the
        // dialog; for example five labels show three and the dialog lists five.
        if (loginBean.getClassType() != null && !loginBean.getClassType().isEmpty()) {
            String[] classArr = loginBean.getClassType().split(",");
            ArrayList<String> classZoneCds = getClassLabels(context, classArr);
            classText.setText("");
            if (classZoneCds.size() < 4) {//把教练所有班次都显示出来
                for (int i = 0; i < classZoneCds.size(); i++) {
                    classText.append(classZoneCds.get(i));
                    classText.append(" ");
                }
                classText.setEnabled(false);
            } else {// 只显示班次前三个
                for (int i = 0; i < 3; i++) {
                    classText.append(classZoneCds.get(i));
                    classText.append(" ");
                }
                classNames.clear();
                classNames.addAll(classZoneCds);
                LogUtil.logError("MainMeNewActivity",classNames.size()+"***************");
                classText.setEnabled(true);
            }
        } else {
            classText.setText(getString(R.string.empty_class_tip));
            classText.setEnabled(false);
        }

        // Duty codes 1 to 4 each set the status text, and code 3 also hides the action row; any
        // other code leaves the previous status views unchanged.
        switch (loginBean.getIdeStatusCd()) {
            case 1:
                statusText.setText(getString(R.string.leave_text));
                statusLayout.setVisibility(View.VISIBLE);
                statusButtonText.setText(getString(R.string.cancel_status_tip));
                statusButtonText.requestFocus();
                break;
            case 2:
                statusText.setText(getString(R.string.onduty_text));
                statusLayout.setVisibility(View.VISIBLE);
                statusButtonText.setText(getString(R.string.apply_leave_tip));
                statusButtonText.requestFocus();
                break;
            case 3:
                statusText.setText(getString(R.string.leave_status_tip));
                statusLayout.setVisibility(View.GONE);
                statusButtonText.requestFocus();
                break;
            case 4:
                statusText.setText(getString(R.string.resgin_text));
                statusLayout.setVisibility(View.VISIBLE);
                statusButtonText.setText(getString(R.string.resgin_cancel_tip));
                statusButtonText.requestFocus();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_main_me);
        systemBarHelper.setStatusBarTintEnabled(false);
        // Must exist before initViews and onResume, because the class-text click listener and
        // refreshUi both use it.
        classNames = new ArrayList<>();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the red dot at once; refreshUi sets it again from AppPrefs on the next resume.
     */
    public void onEventMainThread(NewMessageEvent event) {
        redDotIcon.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUi();
        // refreshUi runs first with cached data, so the header draws without waiting for this
        // request.
        loadCoachDetail();//刷新  我的排班班次
        sendRefreshMessage();
    }

    public void onEventMainThread(MenuRefreshEvent event) {
        // Later events re-sync the menu; only the first one after creation is skipped.
        if (skipFirstRefresh) {
            skipFirstRefresh = false;
        } else {
            syncMenuUrls();
        }
    }
}
