/*
 * Shows the signed-in coach's profile screen: avatar, name, up to three tag chips, a status badge
 * with hint text, and a set of entries that open other screens. Each onResume first paints from
 * the LoginBean cached in AppPrefs, then asks CoachApi for fresh details. On success it writes
 * class type and status back into that cached LoginBean and repaints, so refreshView only ever
 * reads the session cache. The voice entry fetches voice data, stores it through the two DAOs,
 * then opens TtsMainActivity.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.AppUtils;
import com.qx.coach.utils.prefs.AppPrefs;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendatro.ui.component.TitleBar;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.jaeger.library.StatusBarUtil;
import com.qx.coach.bean.ClassBean;
import com.qx.coach.bean.CoachDetailBean;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.bean.VoiceBean;
import com.qx.coach.bean.VoiceLineBean;
import com.qx.coach.db.VoiceLineDao;
import com.qx.coach.db.VoiceDao;
import com.qx.coach.event.UpdateEvent;
import com.qx.coach.event.NewMessageEvent;
import com.qx.coach.net.api.VoiceApi;
import com.qx.coach.net.api.CoachApi;
import com.qx.coach.mvp.activity.MessageActivity;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.LogUtil;
import com.rendatro.ui.component.BadgeView;
import com.qx.coach.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MainMeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this at the start of onCreate, so listeners and network callbacks created later can
     * use it; it is null before onCreate runs.
     */
    private Context context;
    private TitleBar titleBar;
    private CircleImageView avatarView;
    private TextView nameText;
    private LinearLayout tagLayout;
    private LinearLayout messageItem;
    private RelativeLayout settingItem;
    private RelativeLayout evaluationItem;
    private RelativeLayout examineItem;
    private RelativeLayout accountItem;
    private RelativeLayout voiceItem;
    private RelativeLayout workOrderItem1;
    private RelativeLayout workOrderItem2;
    private RelativeLayout workOrderItem3;
    private RelativeLayout workOrderItem4;
    private RelativeLayout workOrderMonthItem;
    private TextView statusLabel;
    /**
     * Unread-message dot taken from the title bar; refreshView shows or hides it from
     * AppPrefs.isNewMessage, and the NewMessageEvent handler only ever shows it.
     */
    private ImageView rightPoint;
    /**
     * Hidden only when the status code is 3; every other handled status shows it.
     */
    private LinearLayout actionLayout;
    private TextView statusHintText;
    private BadgeView badgeView;

    /**
     * Must run after setContentView, because every lookup reads the a_main_me layout. All entries
     * share this activity's onClick, which routes by view id, while the title bar's message icon
     * gets its own listener that opens MessageActivity.
     */
    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.getRightImage().setImageResource(R.drawable.ic_message_gray);
        titleBar.getRightImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageActivity.start(context);
            }
        });
        rightPoint = titleBar.getRightPoint();
        avatarView = findViewById(R.id.avatar_view);
        nameText = findViewById(R.id.name_text);
        tagLayout = findViewById(R.id.tag_layout);
        messageItem = findViewById(R.id.message_item);
        settingItem = findViewById(R.id.setting_item);
        evaluationItem = findViewById(R.id.evaluation_item);
        examineItem = findViewById(R.id.examine_item);
        accountItem = findViewById(R.id.account_item);
        statusLabel = findViewById(R.id.status_label);
        voiceItem = findViewById(R.id.voice_item);


        messageItem.setOnClickListener(this);
        settingItem.setOnClickListener(this);
        evaluationItem.setOnClickListener(this);
        examineItem.setOnClickListener(this);
        accountItem.setOnClickListener(this);
        voiceItem.setOnClickListener(this);

        workOrderItem1 = findViewById(R.id.work_order_item1);
        workOrderItem2 = findViewById(R.id.work_order_item2);
        workOrderItem3 = findViewById(R.id.work_order_item3);
        workOrderItem4 = findViewById(R.id.work_order_item4);

        workOrderItem1.setOnClickListener(this);
        workOrderItem2.setOnClickListener(this);
        workOrderItem3.setOnClickListener(this);
        workOrderItem4.setOnClickListener(this);

        workOrderMonthItem = findViewById(R.id.work_order_month_item);
        workOrderMonthItem.setOnClickListener(this);

        actionLayout = findViewById(R.id.action_layout);
        statusHintText = findViewById(R.id.status_hint_text);
        badgeView = findViewById(R.id.badge_view);
    }


    /**
     * Fetches the coach's details with the cached LoginBean, stores the parsed CoachDetailBean,
     * and copies its class type and status code into the cached LoginBean that refreshView reads.
     * Network errors and unsuccessful responses are ignored, so the screen keeps showing the
     * cached values.
     */
    private void loadCoachDetail() {
        CoachApi.getCoachDetail(context, AppPrefs.getLogin(context), new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                try {
                    if (response.isSuccess()) { // 保存教练信息并更新登录信息
                        CoachDetailBean bean = CoachDetailBean.getObjectFromJson(response.getJson().getJSONObject("response").toString());
                        AppPrefs.setCoachDetail(context, bean);
                        LoginBean loginBean = AppPrefs.getLogin(context);
                        loginBean.setClassType(bean.getClassType());
                        loginBean.setIdeStatusCd(bean.getIdeStatusCd());
                        AppPrefs.setLogin(context, loginBean);
                        // Repaints here because the refreshView in onResume ran before this
                        // request returned.
                        refreshView();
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
     * Picks one of three chip backgrounds by i modulo 3: 1 gives bg_corner_1, 3 gives bg_corner_2,
     * and 5 gives bg_corner_3. A negative i gives a negative remainder in Java, matches no case
     * and returns 0.
     */
    private static int getLevelBackground(int i) {
        switch (i % 3) {
            case 0:
                return R.drawable.bg_corner_2;
            case 1:
                return R.drawable.bg_corner_1;
            case 2:
                return R.drawable.bg_corner_3;
        }
        return 0;
    }

    /**
     * Shows a non-cancelable progress dialog, loads voice data for the cached login, and only on a
     * successful response writes both lists and opens TtsMainActivity. Failures show a toast
     * instead.
     */
    private void requestVoiceData() {
        showProgressDialog(getString(R.string.loading),false);
        final LoginBean loginBean = AppPrefs.getLogin(context);
        VoiceApi.getVoiceData(context,loginBean, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                try {
                    if (response.isSuccess()){
                        // voiceLibrarys is required: getJSONArray throws JSONException when the
                        // key is missing, and the catch below handles it.
                        List<VoiceBean> voiceLibrarys = VoiceBean.getObjectFromJson(response.getJson().getJSONObject("response").getJSONArray("voiceLibrarys").toString());
                        List<VoiceLineBean> voiceLines = new ArrayList<VoiceLineBean>();
                        // voicePlans may be absent or JSON null; in that case the empty list
                        // created above is what gets stored.
                        if (!response.getJson().getJSONObject("response").isNull("voicePlans")) {
                            voiceLines = VoiceLineBean.getObjectFromJson(response.getJson().getJSONObject("response").getJSONArray("voicePlans").toString());
                        }
                        // 插入数据库
                        VoiceDao voiceDao = new VoiceDao(context);
                        voiceDao.insertAll((ArrayList<VoiceBean>) voiceLibrarys);

                        VoiceLineDao voiceLineDao = new VoiceLineDao(context);
                        voiceLineDao.replaceAll((ArrayList<VoiceLineBean>) voiceLines);

                        // Runs only after both DAO writes have returned.
                        TtsMainActivity.start(MainMeActivity.this);
                    }else {
                        showToast(response.getMsg());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block closes the dialog on every path through onSuccess,
                    // including a JSON failure.
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onError() {
                showToast(getString(R.string.network_error));
                dismissLoadingDialog();
            }
        });
    }

    public void onEventMainThread(UpdateEvent message) {
    }

    /**
     * Sets the dot without consulting AppPrefs; the next refreshView recomputes it from the
     * session flag.
     */
    public void onEventMainThread(NewMessageEvent message) {
        rightPoint.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        // Painting from the cache first gives immediate content, and the detail request then
        // repaints once fresh data arrives.
        super.onResume();
        refreshView();
        loadCoachDetail();
    }

    private void refreshView() {
        if (AppPrefs.isNewMessage(context)){
            rightPoint.setVisibility(View.VISIBLE);
        }else {
            rightPoint.setVisibility(View.GONE);
        }
        // Reads through this rather than the context field; both refer to the same activity.
        LoginBean loginBean = AppPrefs.getLogin(this);
        AppUtils.loadImage(loginBean.getHeadUrl(), avatarView, R.drawable.Icon_defaulta);
        // An empty full name leaves the text unset and shows the unknown-coach hint instead.
        if (!loginBean.getFullName().isEmpty()){
            nameText.setText(loginBean.getFullName());
        }else {
            nameText.setHint(getString(R.string.coach_unknow_new));
        }

        // 推荐等级
        for (int i= 0;i < 3;i ++){
            TextView childAt = (TextView) tagLayout.getChildAt(i);
            if (i == 0){
                childAt.setVisibility(View.VISIBLE);
                childAt.setBackgroundResource(MainMeActivity.getLevelBackground(1));
                childAt.setText(getString(R.string.recommended_new));
                LogUtil.logError("MainMeActivity", getString(R.string.recommended_new));
            }else {
                childAt.setVisibility(View.GONE);
            }
        }

        // 教练标签
        if (loginBean.getClassType() != null) {
            // Codes are applied to chips by position. For example, "1,3" puts code 1's label on
            // chip 0, replacing the recommended label, and code 3's label on chip 1.
            String[] classType = loginBean.getClassType().split(",");
            for (int i = 0; i < classType.length && i < 3; i++) {
                TextView childAt = (TextView) tagLayout.getChildAt(i);
                MainMeActivity.setClassLabel(context,childAt,classType[i]);
                LogUtil.logError("MainMeActivity", classType[i]);
            }
        }

        // 教练状态
        switch (loginBean.getIdeStatusCd()){
            case 4:
                statusLabel.setBackgroundResource(R.drawable.bg_corner_green_theme);
                statusLabel.setText(getString(R.string.coach_status_normal_new));
                actionLayout.setVisibility(View.VISIBLE);
                statusHintText.setText(getString(R.string.coach_normal_new));
                statusHintText.requestFocus();
                break;
            case 1:
                statusLabel.setBackgroundResource(R.drawable.bg_corner_green_theme);
                statusLabel.setText(getString(R.string.coach_status_resting_new));
                actionLayout.setVisibility(View.VISIBLE);
                statusHintText.setText(getString(R.string.coach_resting_new));
                statusHintText.requestFocus();
                break;
            case 2:
                statusLabel.setBackgroundResource(R.drawable.bg_corner_orange);
                statusLabel.setText(getString(R.string.coach_status_updating_new));
                actionLayout.setVisibility(View.VISIBLE);
                statusHintText.setText(getString(R.string.coach_resting_updating));
                statusHintText.requestFocus();
                break;
            case 3:
                statusLabel.setBackgroundResource(R.drawable.bg_corner_gray);
                statusLabel.setText(getString(R.string.coach_status_quitting_new));
                actionLayout.setVisibility(View.GONE);
                // For status 3 the hint text is not updated, so it keeps whatever text it showed
                // before.
                statusHintText.requestFocus();
                break;
        }
    }

    /**
     * Scans the class list stored in AppPrefs, and the first entry whose code equals classType
     * supplies the label. Its background comes from the code's integer value, so a matched code
     * must parse as an int. With no match, the chip is hidden.
     */
    public static void setClassLabel(Context context,TextView childAt, String classType) {
        List<ClassBean> gears = AppPrefs.getClassList(context);
        for (int j = 0; j < gears.size(); j++) {
            if (gears.get(j).getCode().equals(classType)) {
                childAt.setText(gears.get(j).getLabel());
                childAt.setVisibility(View.VISIBLE);
                childAt.setBackgroundResource(MainMeActivity.getLevelBackground(Integer.parseInt(classType)));
                return;
            }
        }
        childAt.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the calls below, since initViews and the listeners it installs read this
        // field.
        context = this;
        de.greenrobot.event.EventBus.getDefault().register(this);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.a_main_me);
        StatusBarUtil.setDarkMode(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the call made in onCreate, so the two run once each over the activity's
        // lifetime.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // The four work-order entries open the same screen and differ only in the type string "1"
        // to "4". The voice entry starts a network request instead of a screen, and the account
        // entry acts only when the condition below holds.
        switch (v.getId()) {
            case R.id.work_order_item1:
                WorkOrderActivity.startWithType(this,"1");
                break;
            case R.id.work_order_item2:
                WorkOrderActivity.startWithType(this,"2");
                break;
            case R.id.work_order_item3:
                WorkOrderActivity.startWithType(this,"3");
                break;
            case R.id.work_order_item4:
                WorkOrderActivity.startWithType(this,"4");
                break;
            case R.id.work_order_month_item:
                WorkOrderMonthActivity.start(this);
                break;
            case R.id.setting_item:
                SettingActivity.start(this);
                break;
            case R.id.evaluation_item:
                StudentEvaluationActivity.start(this);
                break;
            case R.id.examine_item:
                ExamineQueryActivity.launch(this);
                break;
            case R.id.message_item:
                MyMessageActivity.start(this);
                break;
            case R.id.voice_item:
                requestVoiceData();
                break;
            case R.id.account_item:
                LoginBean loginBean = AppPrefs.getLogin(context);
                if (loginBean.getToken().equals("123")){
                    LoginActivity.launchFromConflict(context,1);
                }
                break;
        }
    }
}
