/*
 * Shows one student's profile to a coach. The student id arrives as the "sid" extra, and onCreate
 * binds the views before requesting the detail from the server. One response fills three
 * independent areas: a header with name, avatar, sex, age, validity and total time; a list of
 * practice records; and one block per training class, built from a keyed object. The call and chat
 * buttons get their handlers only after the header parses, so until then tapping them does
 * nothing. A background thread fetches the avatar again, scales it, and posts a blurred copy back
 * to the UI thread as the header background.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.ImageBlur;
import com.qx.coach.utils.AppUtils;
import com.qx.coach.utils.prefs.AppPrefs;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.beizi.ad.R;
import com.rendatro.ui.component.TitleBar;
import com.qx.coach.adapter.StudentDetailAdapter;
import com.qx.coach.activity.Base.BaseActivity;
import com.jaeger.library.StatusBarUtil;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.bean.StudentClassDetailInfoBean;
import com.qx.coach.bean.StudentDetailBean;
import com.qx.coach.bean.StudentDetailInfoBean;
import com.qx.coach.easechat.ChatActivity;
import com.qx.coach.net.api.StudentApi2;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.utils.SessionHelper;
import com.qx.coach.widget.CircleImageView;
import com.qx.coach.widget.ExamClassView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentDetailActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate before initViews runs. The adapter, the click listeners and
     * the network callback all read it, so it must be assigned first.
     */
    private Context context;

    //标题栏
    private TitleBar titleBar;

    //头像
    private CircleImageView avatarImage;

    //电话按钮
    private ImageView phoneImage;

    //聊天按钮
    private ImageView chatImage;

    //模糊头像背景
    private ImageView backgroundImage;

    //学员基本信息
    private TextView nameText;

    private TextView registerClassText;

    private TextView ageText;

    private TextView sexText;

    private TextView validDateText;

    private TextView totalTimeText;

    //无练车信息提示
    private TextView infoEmptyText;

    //无培训班信息提示
    private TextView classEmptyText;

    //练车信息列表
    private ListView infoListView;

    /**
     * Backed by the infoList object itself, so rows appear by appending to that list and calling
     * notifyDataSetChanged. Assigning a new list to the field would leave the adapter showing the
     * old one.
     */
    private StudentDetailAdapter infoAdapter;

    /**
     * Student id taken from the "sid" extra. It is passed to the detail request and to the trade
     * statistics screen opened from the title bar.
     */
    private String sid;

    //练车信息
    private ArrayList<StudentDetailInfoBean> infoList;

    //培训班信息
    private LinearLayout classLayout;

    /**
     * Entry point for other screens. The id travels as the "sid" extra, which onCreate reads back
     * into the sid field.
     */
    public static void start(Context context, String sid) {
        Intent intent = new Intent(context, StudentDetailActivity.class);
        intent.putExtra("sid", sid);
        context.startActivity(intent);
    }

    /**
     * Must run after setContentView, because every lookup targets the inflated layout. It also
     * creates infoList and attaches the adapter, both of which the detail callback relies on.
     */
    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setActivity(this);
        ImageView rightImage = titleBar.getRightImage();
        rightImage.setImageResource(R.drawable.ic_trade_statistic);
        // The right title icon opens trade statistics for the same student; sid is read when the
        // click happens, not when the listener is created.
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TradeStatisticActivity.start(context, sid);
            }
        });
        titleBar.getLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StudentDetailActivity.this.finish();
            }
        });

        avatarImage = (CircleImageView) findViewById(R.id.avatar_image);
        phoneImage = (ImageView) findViewById(R.id.phone_image);
        chatImage = (ImageView) findViewById(R.id.chat_image);
        nameText = (TextView) findViewById(R.id.name_text);
        ageText = (TextView) findViewById(R.id.age_text);
        sexText = (TextView) findViewById(R.id.sex_text);
        registerClassText = (TextView) findViewById(R.id.register_class_text);
        validDateText = (TextView) findViewById(R.id.valid_date_text);
        totalTimeText = (TextView) findViewById(R.id.total_time_text);
        backgroundImage = (ImageView) findViewById(R.id.background_image);
        infoListView = (ListView) findViewById(R.id.info_list_view);
        infoList = new ArrayList<>();
        infoAdapter = new StudentDetailAdapter(context, infoList, R.layout.item_student_detail);
        infoListView.setAdapter(infoAdapter);
        classLayout = (LinearLayout) findViewById(R.id.class_layout);
        classEmptyText = (TextView) findViewById(R.id.class_empty_text);
        infoEmptyText = (TextView) findViewById(R.id.info_empty_text);
    }

    /**
     * Fetches the detail for sid using the stored login, then fills the screen from the "response"
     * object. Each of the three sections is parsed in its own try block, so a missing or malformed
     * section affects only itself. For example, if "infoList" is absent, the header and class
     * blocks still render and only the practice-record hint appears.
     */
    private void loadStudentDetail() {
        LoginBean loginBean = AppPrefs.getLogin(context);
        StudentApi2.getStudentDetail(context, sid, loginBean, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                // When ensureSession returns false, nothing on the screen is updated here.
                if (SessionHelper.ensureSession(context, result)) {
                    if (result.isSuccess()) {
                        try {
                            String response = result.getJson().getJSONObject("response").toString();
                            final StudentDetailBean detail = StudentDetailBean.getObjectFromJson(response);
                            nameText.setText(detail.getFullName());
                            AppUtils.loadImage(detail.getHeadUrl(), avatarImage, R.drawable.ic_student_avatar_default);
                            sexText.setText(detail.getSexCd().equals("M") ? getString(R.string.sex_male) : getString(R.string.sex_female));
                            // Optional fields keep the layout's default text when the server sends
                            // an empty string. Age is computed locally from the birth date.
                            if (!detail.getBirthDate().isEmpty()) {
                                ageText.setText(String.valueOf(AppUtils.getAgeFromDate(detail.getBirthDate())));
                            }
                            if (!detail.getValidDate().isEmpty()) {
                                validDateText.setText(detail.getValidDate());
                            }
                            if (!detail.getTotalTime().isEmpty()) {
                                // The raw total time is placed between two string resources, one
                                // prefix and one suffix.
                                totalTimeText.setText(getString(R.string.total_time_prefix) + detail.getTotalTime() + getString(R.string.total_time_suffix));
                            }
                            //发起聊天
                            chatImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens chat with the student's sid as the user id, plus the
                                    // avatar and name for the chat header. detail is final, so the
                                    // listener captures this response's data.
                                    Intent intent = new Intent(context, ChatActivity.class);
                                    intent.putExtra("userId", String.valueOf(detail.getSid()));
                                    intent.putExtra("headerUrl", detail.getHeadUrl());
                                    intent.putExtra("userName", detail.getFullName());
                                    context.startActivity(intent);

                                }
                            });
                            //拨打电话
                            phoneImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // ACTION_DIAL only opens the dialer prefilled with the account
                                    // value; the user still places the call.
                                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + detail.getUserAccout()));
                                    startActivity(dialIntent);
                                }
                            });
                            // Runs last in the header block, so the blurred background is skipped
                            // if any earlier header line throws.
                            loadBlurredAvatar(detail.getHeadUrl());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            ArrayList<StudentDetailInfoBean> detail = (ArrayList<StudentDetailInfoBean>) StudentDetailInfoBean.getObjectFromJson(result.getJson().getJSONObject("response").getJSONArray("infoList").toString());
                            // Records are appended to whatever infoList already holds; the list is
                            // never cleared first.
                            infoList.addAll(detail);
                            infoAdapter.notifyDataSetChanged();
                            // The empty hint is only ever made visible in this class, never hidden
                            // again.
                            if (infoList.isEmpty()) {
                                infoEmptyText.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            infoEmptyText.setVisibility(View.VISIBLE);
                        }
                        try {
                            // "timesList" maps each class name to an array of records. For
                            // example, {"C1":[…],"C2":[…]} yields two StudentClassDetailInfoBean
                            // entries, in the order names() reports them. names() returns null for
                            // an empty object, which leaves temp empty and shows the class hint.
                            JSONObject jsonObject = result.getJson().getJSONObject("response").getJSONObject("timesList");
                            JSONArray names = jsonObject.names();
                            ArrayList<StudentClassDetailInfoBean> temp = new ArrayList<>();
                            if (names != null) {
                                for (int i = 0; i < names.length(); i++) {
                                    String className = names.getString(i);
                                    JSONArray jsonArray = jsonObject.getJSONArray(className);
                                    ArrayList<StudentDetailInfoBean> detail = (ArrayList<StudentDetailInfoBean>) StudentDetailInfoBean.getObjectFromJson(jsonArray.toString());
                                    StudentClassDetailInfoBean classDetailInfoBean = new StudentClassDetailInfoBean();
                                    classDetailInfoBean.setClassName(className);
                                    classDetailInfoBean.setDetailMessage(detail);
                                    temp.add(classDetailInfoBean);
                                    LogUtil.logError("class is ", classDetailInfoBean.toString());
                                }
                            }
                            if (temp.isEmpty()) {
                                classEmptyText.setVisibility(View.VISIBLE);
                            }
                            // Called even when temp is empty, in which case it adds nothing.
                            addClassViews(temp);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            classEmptyText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The server's failure message is shown as is.
                        showToast(result.getMsg());
                    }
                }
            }

            @Override
            public void onError() {
                // On a network failure only a toast appears; every field keeps its layout default.
                showToast(getString(R.string.network_fail_toast));
            }
        });
    }

    /**
     * 加载模糊头像
     *
     * @param avatarUrl the avatar url to load
     */
    private void loadBlurredAvatar(final String avatarUrl) {
        // The bitmap is fetched off the UI thread; only the view update is posted back through
        // backgroundImage.post.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An empty avatar path means no fetch happens, so the background keeps whatever
                // the layout sets.
                if (!avatarUrl.equals("")) {
                    // The avatar path is appended to a fixed host, and the result is scaled to 100
                    // by 100 pixels, so the blur works on a small bitmap.
                    final Bitmap loadedBitmap = ImageLoader.getInstance().loadImageSync("http://img.drivingcoach.example/" + avatarUrl);
                    if (loadedBitmap == null) {
                        return;
                    }
                    final Bitmap avatarBitmap = Bitmap.createScaledBitmap(loadedBitmap, 100, 100, true);
                    backgroundImage.post(new Runnable() {
                        @Override
                        public void run() {
                            showBlurredAvatar(avatarBitmap);
                        }
                    });

                }
            }
        }).start();
    }

    /**
     * 显示模糊的头像到背景
     *
     * @param bitmap 原始头像
     */
    private void showBlurredAvatar(Bitmap bitmap) {
        // (int) 3f is simply a blur radius of 3, applied to the 100 by 100 copy; the boolean is
        // passed through to BlurUtils unchanged.
        Bitmap blurredBitmap = ImageBlur.stackBlur(bitmap, (int) 3f, true);
        backgroundImage.setImageBitmap(blurredBitmap);
    }

    /**
     * 加载考试信息
     *
     * @param classDetailInfoBeanArrayList 考试信息列表
     */
    private void addClassViews(ArrayList<StudentClassDetailInfoBean> classDetailInfoBeanArrayList) {
        // For each class, a full-width divider one pixel high is added before its ExamClassView.
        // Two classes therefore add four children, in the order divider, block, divider, block.
        ExamClassView examClassView;
        for (int i = 0; i < classDetailInfoBeanArrayList.size(); i++) {
            examClassView = new ExamClassView(context);
            examClassView.setDataToView(classDetailInfoBeanArrayList.get(i));
            View view = new View(context);
            view.setBackgroundResource(R.color.divider_line);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            classLayout.addView(view, layoutParams);
            classLayout.addView(examClassView);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews performs its view lookups.
        setContentView(R.layout.activity_student_detail);
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.student_detail_status_bar));
        context = this;
        sid = getIntent().getStringExtra("sid");
        initViews();
        // The request starts only after initViews has created infoList and every view the callback
        // writes to.
        loadStudentDetail();
    }
}
