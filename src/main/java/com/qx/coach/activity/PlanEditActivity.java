/*
 * Edits one or several existing time slots of a coach's plan on a given date and submits the
 * changes. A caller launches it through startSingleEdit or startMultiEdit. onCreate splits the
 * passed plans into two comma-joined strings: planId-period pairs for plans with status 0 or 1,
 * and bare periods for all others. It also seeds the mode, location and train type. The user then
 * adjusts train type, trainee count, repetition, location and course, and save sends everything
 * through CoachApi2.submitPlan. On success the activity returns RESULT_CODE with the date and
 * closes.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.prefs.AppPrefs;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendatro.util.StringUtil;
import com.rendatro.ui.component.TitleBar;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.CoachCfgBean;
import com.qx.coach.bean.CoachPlanBean;
import com.qx.coach.dialog.RadioChoiceDialog;
import com.qx.coach.net.api.CoachApi2;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.utils.SessionHelper;
import com.qx.coach.widget.PlanEditTimeView;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Handles all of its own clicks; listeners are attached only through setListeners, which onCreate
 * calls only for the two known launch types.
 */
public class PlanEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Train-type radios: firstModeRadio stands for trainTypeCd 0 and secondModeRadio for 1, as set
     * in onClick and read in refreshSelections.
     */
    private RadioButton firstModeRadio/**单次*/,
            secondModeRadio /** 多次 */;

    /**
     * locationText holds the chosen address twice, as display text and as its tag; the tag is what
     * submit sends.
     */
    private RelativeLayout repeatLayout,
    locationLayout;
    private TextView repeatText,
    locationText;

    private Button cancelButton;
    private Button saveButton;
    private TitleBar titleBar;
    /**
     * Step the trainee count within 1..maxCount.
     */
    private ImageView increaseButton;
    private ImageView decreaseButton;

    /**
     * Course radios are toggled by hand in onClick, so at most one is checked and tapping the
     * checked one clears it.
     */
    private RadioButton courseC1Radio, courseC2Radio;
    private TextView countText;
    private Context context;
    //every week/once
    private RadioChoiceDialog repeatDialog;
    /**
     * Receives one PlanEditTimeView row for every one or two time periods.
     */
    private LinearLayout timeContainer;


    /**
     * Result code returned to the launching activity after a successful save; the caller matches
     * this value, not RESULT_OK.
     */
    public static int RESULT_CODE = 101;
    /**
     * Values of the type extra that choose the single or multi setup path in onCreate.
     */
    private static int TYPE_SINGLE = 1;
    private static int TYPE_MULTI = 2;

    /**
     * Sent to submitPlan as text; overwritten from the stored configuration in loadCoachCfg and by
     * the train-type radios.
     */
    private int trainTypeCd = 0;
    /**
     * Upper bound for count; both train-type radios set it to 4.
     */
    private int maxCount = 4;
    /**
     * Single-plan launch. The bean travels as a Serializable extra, and the result comes back to
     * the caller's onActivityResult with request code 0.
     */
    public static void startSingleEdit(BaseActivity activity, String date, CoachPlanBean planBean) {
        Intent intent = new Intent(activity, PlanEditActivity.class);
        intent.putExtra("type", TYPE_SINGLE);
        intent.putExtra("date", date);
        intent.putExtra("planBean", (Serializable) planBean);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Multi-plan launch. The list travels as a Parcelable list, and it must hold at least one bean
     * because onCreate reads the first.
     */
    public static void startMultiEdit(BaseActivity activity, String date, ArrayList<CoachPlanBean> planBeans) {
        Intent intent = new Intent(activity, PlanEditActivity.class);
        intent.putExtra("type", TYPE_MULTI);
        intent.putExtra("date", date);
        intent.putParcelableArrayListExtra("planBeans", planBeans);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_plan_edit);
        // Views must be bound before the branches below write the location label.
        initViews();
        // Both buffers are created before either branch appends to them. A launch with any other
        // type leaves them empty and attaches no listeners.
        planIds = new StringBuffer();
        timePeriods = new StringBuffer();
        if (getIntent().getIntExtra("type", 0) == TYPE_SINGLE) {
            CoachPlanBean planBean = (CoachPlanBean) getIntent().getSerializableExtra("planBean");
            LogUtil.logError("PlanEditActivity", planBean.toString());
            date = getIntent().getStringExtra("date");
            LogUtil.logError("PlanEditActivity", date);
            // Plans with status 0 or 1 are sent by id as planId-period, so id 7 with period P
            // gives 7-P; any other status sends only the period.
            if (planBean.getStatus() == 0 || planBean.getStatus() == 1) {
                planIds.append(planBean.getPlanId() + "-" + planBean.getTimePeriod());
            } else {
                timePeriods.append(planBean.getTimePeriod());
            }
            // The plan's mode is kept for submit. An empty address, or one containing the text
            // null, falls back to the stored configuration's address label.
            modeCd = planBean.getModeCd();
            //如果当前训练地点为空，显示配置信息中的训练地点
            if (planBean.getSchoolAddress().isEmpty() || planBean.getSchoolAddress().contains("null")) {
                locationText.setText(AppPrefs.getCoachCfg(context).getAddressLabel());
                locationText.setTag(AppPrefs.getCoachCfg(context).getAddressLabel());
            } else {
                locationText.setText(planBean.getSchoolAddress());
                locationText.setTag(planBean.getSchoolAddress());
            }
            // loadCoachCfg must run before refreshSelections, which checks the radio that matches
            // the trainTypeCd it sets.
            loadCoachCfg();
            refreshSelections();
            setListeners();
            addTimeView(planBean);
        } else if (getIntent().getIntExtra("type", 0) == TYPE_MULTI) {
            ArrayList<CoachPlanBean> planBeans = getIntent().getParcelableArrayListExtra("planBeans");
            date = getIntent().getStringExtra("date");
            for (int i = 0; i < planBeans.size(); i++) {
                CoachPlanBean bean = planBeans.get(i);
                // Same split as the single case, joined with commas. Beans with statuses 0, 2 and
                // 1, ids 7, 8 and 9, and periods P1, P2 and P3 give planIds 7-P1,9-P3 and
                // timePeriods P2.
                if (bean.getStatus() == 0 || bean.getStatus() == 1) {
                    if (!(planIds.toString().isEmpty())) {
                        planIds.append(",");
                    }
                    planIds.append(bean.getPlanId() + "-" + bean.getTimePeriod());
                } else {
                    if (!(timePeriods.toString().isEmpty())) {
                        timePeriods.append(",");
                    }
                    timePeriods.append(bean.getTimePeriod());
                }
            }

            // Only the first plan's mode is used for the whole submission.
            modeCd = planBeans.get(0).getModeCd();

            // The address is seeded from the plan only when exactly one plan is passed; otherwise
            // the location comes from the picker through onActivityResult.
            if (planBeans.size() == 1){CoachPlanBean bean = planBeans.get(0);
            //如果当前训练地点为空，显示配置信息中的训练地点
            if (bean.getSchoolAddress().isEmpty() || bean.getSchoolAddress().contains("null")) {
                locationText.setText(AppPrefs.getCoachCfg(context).getAddressLabel());
                locationText.setTag(AppPrefs.getCoachCfg(context).getAddressLabel());
            } else {
                locationText.setText(bean.getSchoolAddress());
                locationText.setTag(bean.getSchoolAddress());
            }}
            loadCoachCfg();
            refreshSelections();
            setListeners();
            // Multi mode lays the periods out two per row.
            addTimeViews(planBeans);
        }
    }

    /**
     * Date of the edited plans; sent with the submission and handed back to the caller in the
     * result intent.
     */
    private String date = "";
    /**
     * Repeat choice from RadioChoiceDialog: option one sets weekly repetition and option two a
     * single occurrence, and each updates the label to match.
     */
    private RadioChoiceDialog.RadioOptionListener repeatListener = new RadioChoiceDialog.RadioOptionListener() {
        @Override
        public void onFirstOption(View view) {
            repeatFlag = true;
            repeatText.setText(getString(R.string.repeat_every_week));
        }

        @Override
        public void onSecondOption(View view) {
            repeatFlag = false;
            repeatText.setText(getString(R.string.plan_date_once));
        }


    };

    /**
     * Defaults to weekly repetition; this is also the initial choice given to the dialog when it
     * is first built.
     */
    private boolean repeatFlag = true;
    private StringBuffer timePeriods;
    private StringBuffer planIds;
    private CoachCfgBean coachCfg;

    /**
     * Posts the edit. trainTypeCd, count, the location tag and courseType are read from fields,
     * not parameters. On success the result carries the date and the screen finishes; a failure
     * keeps it open with a toast.
     */
    private void submit(String dateI, String timePeriodsI, String planIdsI, boolean repeatFlagI, int modeCdI) {
        showProgressDialog(getString(com.beizi.fusion.R.string.loading), false);

        CoachApi2.submitPlan(context, dateI, timePeriodsI, planIdsI, String.valueOf(trainTypeCd), String.valueOf(count), modeCdI, repeatFlagI, String.valueOf(locationText.getTag()), courseType, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (SessionHelper.ensureSession(context, response)) {
                    if (response.isSuccess()) {
                        showToast(getString(R.string.submit_success));
                        Intent intent = new Intent();
                        intent.putExtra("date", date);
                        setResult(RESULT_CODE, intent);
                        finish();

                    } else {
                        showToast(response.getMsg());
                    }
                }

                dismissLoadingDialog();
            }

            @Override
            public void onError() {
                dismissLoadingDialog();
                showToast(getString(com.qx.coach.R.string.net_error));
            }
        });
    }


    /**
     * Only binds views; listeners are attached separately by setListeners.
     */
    private void initViews() {
        //titlebar
        titleBar = (TitleBar) findViewById(com.beizi.ad.R.id.title_bar);
        titleBar.setActivity(this);
        secondModeRadio = (RadioButton) findViewById(R.id.multi);
        firstModeRadio = (RadioButton) findViewById(R.id.single);
        repeatLayout = (RelativeLayout) findViewById(R.id.repeat_layout);
        repeatText = (TextView) findViewById(R.id.repeat);//first repeat label

        cancelButton = findViewById(R.id.cancel);
        saveButton = findViewById(R.id.save);

        countText = findViewById(R.id.count);
        decreaseButton = (ImageView) findViewById(R.id.decrease);
        increaseButton = (ImageView) findViewById(R.id.increase);

        timeContainer = (LinearLayout) findViewById(R.id.time_container);
        locationLayout = (RelativeLayout) findViewById(R.id.location_layout);
        locationText = (TextView) findViewById(R.id.address_text);

        courseC1Radio = (RadioButton) findViewById(R.id.course_c1);
        courseC2Radio = (RadioButton) findViewById(R.id.course_c2);
    }

    /**
     * get location
     *
     * @param schoolId
     */
    private void loadTrainLocation(final String schoolId) {
        // Same location query as the default-settings screen, but the picker is started for a
        // result, so the choice comes back to onActivityResult.
        showProgressDialog(getString(com.beizi.fusion.R.string.loading), false);
        CoachApi2.getTrainLocation(context, schoolId, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (SessionHelper.ensureSession(context, response)) {
                    if (response.isSuccess()) {
                        try {
                            // An empty array means there are no locations to pick from, so only a
                            // prompt toast is shown.
                            if (response.getJson().getJSONArray("response").toString().equals("[]")) {
                                showToast(getString(com.qx.coach.R.string.add_traning_location_title));

                            } else {
                                PlanSetTrainLocationActivity.startForResult(PlanEditActivity.this,
                                        response.getJson().getJSONArray("response").toString(),
                                        true,
                                        1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LogUtil.logError("PlanEditActivity", "S");
                        }

                    } else {
                        showToast(response.getMsg());
                    }
                }

                dismissLoadingDialog();
            }

            @Override
            public void onError() {
                dismissLoadingDialog();
                showToast(getString(com.qx.coach.R.string.net_error));
            }
        });
    }

    /**
     * Copied from the first plan in onCreate and passed unchanged to submit.
     */
    private int modeCd;

    /**
     * Reads the stored configuration, not the network. Any exception leaves trainTypeCd at its
     * current value, 0 on the first call, so the first radio gets checked.
     */
    private void loadCoachCfg() {
        try {
            coachCfg = AppPrefs.getCoachCfg(context);
            trainTypeCd = coachCfg.getTrainTypeCd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes every interactive view to onClick; called only after onCreate has seeded the edit
     * state.
     */
    private void setListeners() {
        repeatLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        firstModeRadio.setOnClickListener(this);
        secondModeRadio.setOnClickListener(this);
        increaseButton.setOnClickListener(this);
        decreaseButton.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        courseC1Radio.setOnClickListener(this);
        courseC2Radio.setOnClickListener(this);
    }

    /**
     * time view during single plan edit
     *
     * @param planBean
     */
    private void addTimeView(CoachPlanBean planBean) {
        // A single plan gets one row with an empty right slot.
        PlanEditTimeView view = new PlanEditTimeView(context);
        view.setTimeText(planBean.getTimePeriod(), "");
        timeContainer.addView(view);
    }

    private void addTimeViews(ArrayList<CoachPlanBean> planBeans) {
        // Steps by two so each row shows a pair. With five plans the rows hold plans 0 and 1, then
        // 2 and 3, then 4 with an empty right side.
        for (int i = 0; i < planBeans.size(); i += 2) {
            PlanEditTimeView view = new PlanEditTimeView(context);
            String leftTime, rightTime;
            if (i + 1 < planBeans.size()) {
                leftTime = planBeans.get(i).getTimePeriod();
                rightTime = planBeans.get(i + 1).getTimePeriod();
            } else {
                leftTime = planBeans.get(i).getTimePeriod();
                rightTime = "";
            }
            view.setTimeText(leftTime, rightTime);
            timeContainer.addView(view);
        }
    }

    /**
     * trainTypeCd 0 checks the first radio and 1 the second. Any other value, such as the -1
     * fallback configuration, leaves both unchecked.
     */
    private void refreshSelections() {
        if (trainTypeCd == 0) {
            firstModeRadio.setChecked(true);
        } else if (trainTypeCd == 1) {
            secondModeRadio.setChecked(true);
        }

        countText.setText(String.valueOf(count));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is taken as a location pick, whatever its request code; the location extra
        // sets both the label and the tag that submit sends.
        if (resultCode == RESULT_OK) {
            locationText.setText(data.getStringExtra("location"));
            locationText.setTag(data.getStringExtra("location"));
        }
    }

    /**
     * Trainee count sent to submitPlan; it starts at 4 and stays within 1..maxCount.
     */
    private int count = 4;
    /**
     * Empty means no course is chosen; otherwise it holds C1 or C2.
     */
    private String courseType = "";

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Switching train type resets the count to the maximum of 4, even if the user had
            // lowered it.
            case R.id.single:
                trainTypeCd = 0;
                maxCount = 4;
                count = 4;
                countText.setText("4");
                break;
            case R.id.multi:
                trainTypeCd = 1;
                maxCount = 4;
                count = 4;
                countText.setText("4");
                break;
            case R.id.bycount:
                trainTypeCd = 2;
                maxCount = 1;
                count = 1;
                countText.setText("1");
                break;
            case R.id.cancel:
                finish();
                break;
            case R.id.save:
                // Submits the strings built in onCreate together with the current repeat and mode
                // values.
                submit(date, timePeriods.toString(), planIds.toString(), repeatFlag, modeCd);
                break;
            case R.id.increase:
                // Keeps count at or below maxCount; with count 4 and maxCount 4 the tap does
                // nothing.
                if (count<maxCount) {

                    count++;
                    countText.setText(String.valueOf(count));
                }
                break;
            case R.id.decrease:
                // The count never drops below 1.
                if (count > 1) {
                    count--;
                    countText.setText(String.valueOf(count));
                }
                break;
            case R.id.repeat_layout:
                // The dialog is built once and receives repeatFlag only at construction; later
                // taps reuse the same instance.
                if (repeatDialog == null) {
                    repeatDialog = new RadioChoiceDialog(context, repeatFlag);
                    repeatDialog.setListener(repeatListener);
                }
                repeatDialog.show();
                break;

            case R.id.location_layout:
                loadTrainLocation(AppPrefs.getLogin(context).getSchoolId());
                break;

            case R.id.course_c1:
                // Manual toggle: from no course it selects C1, tapping C1 again clears it, and
                // from C2 it moves to C1 and unchecks C2.
                if (StringUtil.isEmpty(courseType)) {
                    courseType = "C1";
                    courseC1Radio.setChecked(true);
                } else if (courseType.equals("C1")) {
                    courseType = "";
                    courseC1Radio.setChecked(false);
                } else if (courseType.equals("C2")) {
                    courseType = "C1";
                    courseC1Radio.setChecked(true);
                    courseC2Radio.setChecked(false);
                }
                break;

            case R.id.course_c2:
                // Mirror of the C1 case: it selects, clears or switches to C2 and keeps the other
                // radio unchecked.
                if (StringUtil.isEmpty(courseType)) {
                    courseType = "C2";
                    courseC2Radio.setChecked(true);
                } else if (courseType.equals("C2")) {
                    courseType = "";
                    courseC2Radio.setChecked(false);
                } else if (courseType.equals("C1")) {
                    courseType = "C2";
                    courseC1Radio.setChecked(false);
                    courseC2Radio.setChecked(true);
                }
                break;
        }
    }
}
