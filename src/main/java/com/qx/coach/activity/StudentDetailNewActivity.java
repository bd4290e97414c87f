/*
 * Shows a student's details on two swipeable pages: a personal page (name, age, sex, phone,
 * avatar) and an exam page (total time, practice records, per-class blocks). Both pages are
 * inflated up front in initViews and kept in pageViews, which the inner PagerAdapter serves by
 * position. Two radio buttons and the pager stay in step: a click moves the pager, and a page
 * change checks the matching button. initViews starts the server request itself once the views
 * exist, and the response fills both pages regardless of which one is showing.
 */
package com.qx.coach.activity;

import com.qx.coach.R;
import com.qx.coach.utils.AppUtils;
import com.qx.coach.utils.prefs.AppPrefs;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rendatro.util.StringUtil;
import com.rendatro.ui.component.TitleBar;
import com.qx.coach.adapter.StudentDetailAdapter;
import com.qx.coach.activity.Base.BaseActivity;
import com.jaeger.library.StatusBarUtil;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.bean.StudentClassDetailInfoBean;
import com.qx.coach.bean.StudentDetailBean;
import com.qx.coach.bean.StudentDetailInfoBean;
import com.qx.coach.fragment.BlankFragment;
import com.qx.coach.fragment.EmptyFragment;
import com.qx.coach.fragment.base.BaseFragment;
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

public class StudentDetailNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate before initViews, which passes it to the list adapter and to the request.
     */
    private Context context;

    /**
     * Student id read from the "sid" extra; here it is used only for the detail request.
     */
    private String sid;

    /**
     * Shows the two page views; it is switched both by swiping and by the radio buttons.
     */
    private ViewPager viewPager;

    //碎片视图类
    private ArrayList<BaseFragment> fragments = new ArrayList<>();

    /**
     * Index of the most recently selected page, updated in onPageSelected.
     */
    private int currentPage;

    // 学员详情
    private RadioButton detailRadio;

    // 考试成绩
    private RadioButton examRadio;

    private TitleBar titleBar;

    /**
     * Serves pageViews by position. The views are built once and attached again when needed, never
     * inflated again.
     */
    private PageViewsAdapter pagerAdapter;

    /**
     * Index 0 is the personal page and index 1 is the exam page; onClick and onPageSelected both
     * depend on this order.
     */
    private ArrayList<View> pageViews;

    // 学员基本类
    private TextView nameText;

    private TextView registerClassText;

    private TextView ageText;

    private TextView sexText;

    private TextView totalTimeText;

    // 无练车信息提示
    private TextView infoEmptyText;

    // 无培训班信息提示
    private TextView classEmptyText;

    /**
     * Shows the account value from the response, and is set only when that value is not empty.
     */
    private TextView phoneText;

    // 行车信息
    private ListView infoListView;

    //头像
    private CircleImageView avatarImage;

    // 练车信息
    private ArrayList<StudentDetailInfoBean> infoList;

    /**
     * Backed by infoList, so appending to that list and notifying the adapter refreshes the rows.
     */
    private StudentDetailAdapter infoAdapter;

    /**
     * Container on the exam page that receives one divider plus one ExamClassView per class.
     */
    private LinearLayout classLayout;

    /**
     * The id travels as the "sid" extra, which onCreate reads back.
     */
    public static void start(Context context, String sid) {
        Intent intent = new Intent(context, StudentDetailNewActivity.class);
        intent.putExtra("sid", sid);
        context.startActivity(intent);
    }

    /**
     * 获取到学员详情界面的数据
     */
    private void loadStudentDetail() {
        // Each of the three response sections is parsed in its own try block, so a failure in one
        // leaves the others intact. The views written here belong to the pager pages, so both
        // pages are filled even if only one is on screen.
        LoginBean loginBean = AppPrefs.getLogin(context);
        StudentApi2.getStudentDetail(context, sid, loginBean, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                // When ensureSession returns false, no view is updated.
                if (SessionHelper.ensureSession(context, result)) {
                    if (result.isSuccess()) {
                        try {
                            String response = result.getJson().getJSONObject("response").toString();
                            final StudentDetailBean detail = StudentDetailBean.getObjectFromJson(response);
                            nameText.setText(detail.getFullName());
                            AppUtils.loadImage(detail.getHeadUrl(), avatarImage, R.drawable.ic_student_avatar_default);
                            sexText.setText(detail.getSexCd().equals("M") ? getString(R.string.sex_male) : getString(R.string.sex_female));
                            // StringUtil.isNotEmpty guards the birth date and the account,
                            // whereas total time below calls isEmpty directly on the value.
                            if (StringUtil.isNotEmpty(detail.getBirthDate())) {
                                ageText.setText(String.valueOf(AppUtils.getAgeFromDate(detail.getBirthDate())));
                            }
                            if (StringUtil.isNotEmpty(detail.getUserAccout())) {
                                phoneText.setText(detail.getUserAccout());
                            }
                            if (!detail.getTotalTime().isEmpty()) {
                                // The raw total time is placed between a prefix resource and a
                                // suffix resource.
                                totalTimeText.setText(getString(R.string.total_time_prefix) + detail.getTotalTime() + getString(R.string.total_time_suffix));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            ArrayList<StudentDetailInfoBean> detail = (ArrayList<StudentDetailInfoBean>) StudentDetailInfoBean.getObjectFromJson(result.getJson().getJSONObject("response").getJSONArray("infoList").toString());
                            // Appended to the existing rows; the list is not cleared first.
                            infoList.addAll(detail);
                            infoAdapter.notifyDataSetChanged();
                            if (infoList.isEmpty()) {
                                infoEmptyText.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            infoEmptyText.setVisibility(View.VISIBLE);
                        }
                        try {
                            // "timesList" maps class names to arrays of records; {"C1":[…]} yields
                            // one block titled C1. An empty object makes names() return null,
                            // which leaves temp empty.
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
                            // With an empty list this adds nothing, and only the hint shown above
                            // is visible.
                            addClassViews(temp);
                        } catch (JSONException e) {
                            // A parse failure prints the stack trace and shows the class hint,
                            // as the info list handling does.
                            e.printStackTrace();
                            classEmptyText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The server's failure message is shown unchanged.
                        showToast(result.getMsg());
                    }
                }
            }

            @Override
            public void onError() {
                // On a network failure only a toast appears; both pages keep their defaults.
                showToast(getString(R.string.network_fail_toast));
            }
        });
    }

    /**
     * Both pages must be inflated and their views bound before setAdapter and loadStudentDetail
     * run. The page listener reads detailRadio and examRadio, which are assigned a few lines
     * below, before performClick triggers the first page selection.
     */
    private void initViews() {
        // 标题栏绑定
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setActivity(this);

        // 将碎片类加入到声明的集合中
        fragments.add(new BlankFragment());
        fragments.add(new EmptyFragment());

        // ViewPager 切换方式设置
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new PageViewsAdapter();
        pageViews = new ArrayList<>();
        // 添加个人信息
        View personInfoView = LayoutInflater.from(this).inflate(R.layout.fragment_blank, null);
        nameText = (TextView) personInfoView.findViewById(R.id.name_text);
        ageText = (TextView) personInfoView.findViewById(R.id.age_text);
        sexText = (TextView) personInfoView.findViewById(R.id.sex_text);
        phoneText = (TextView) personInfoView.findViewById(R.id.phone_text);
        avatarImage = (CircleImageView) personInfoView.findViewById(R.id.avatar_image);
        pageViews.add(personInfoView);
        // 考试信息
        View exiExamInfoView = LayoutInflater.from(this).inflate(R.layout.layout_exam_info, null);
        registerClassText = exiExamInfoView.findViewById(R.id.register_class_text);
        infoListView = exiExamInfoView.findViewById(R.id.info_list_view);
        infoList = new ArrayList<>();
        infoAdapter = new StudentDetailAdapter(context, infoList, R.layout.item_student_detail);
        infoListView.setAdapter(infoAdapter);
        classLayout = exiExamInfoView.findViewById(R.id.class_layout);
        classEmptyText = exiExamInfoView.findViewById(R.id.class_empty_text);
        infoEmptyText = exiExamInfoView.findViewById(R.id.info_empty_text);
        totalTimeText = exiExamInfoView.findViewById(R.id.total_time_text);
        pageViews.add(exiExamInfoView);
        // Set after both pages are in pageViews, since getCount reads the list's size.
        viewPager.setAdapter(pagerAdapter);
        // 设置 viewPage 的监听器
        viewPager.setOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {
                    }

                    @Override
                    public void onPageSelected(int index) {
                        // setChecked does not fire the click listener, so checking the radio here
                        // never calls setCurrentItem again; the isChecked guards just skip
                        // redundant calls.
                        currentPage = index;
                        if (index == 0 && !detailRadio.isChecked()) {
                            //设置学员详情被选择
                            detailRadio.setChecked(true);
                        }
                        if (index == 1 && !examRadio.isChecked()) {
                            //设置考试详情被选择
                            examRadio.setChecked(true);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {
                    }
                });
        // 单选按钮进行初始化操作
        detailRadio = (RadioButton) this.findViewById(R.id.detail_radio);
        examRadio = (RadioButton) this.findViewById(R.id.exam_radio);
        // 单选按钮进行监听操作
        detailRadio.setOnClickListener(this);
        examRadio.setOnClickListener(this);
        // 打开页面时要选中第一项 ViewPage 和第一个单选按钮
        detailRadio.performClick();

        // Started last, so every view the callback writes to already exists.
        loadStudentDetail();
    }

    /**
     * 加载考试信息
     *
     * @param classDetailInfoBeanArrayList 考试信息列表
     */
    private void addClassViews(ArrayList<StudentClassDetailInfoBean> classDetailInfoBeanArrayList) {
        // Each class gets a one-pixel full-width divider followed by its ExamClassView, so n
        // classes add 2n children.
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

    /**
     * 学员详情页viewPagerAdapter
     */
    private class PageViewsAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Always two here, since initViews adds exactly two pages.
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is the view itself, so an identity check matches a view to
            // its item.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // Keeps the default result, so existing pages are never treated as changed.
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        /**
         * Adds the stored view and returns that same view as its key. destroyItem removes the same
         * instance, so pages keep their field references and contents between attachments.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }
    }

    @Override
    public void onClick(View view) {
        // First radio maps to page 0 and second to page 1, both switched without a smooth scroll;
        // any other id is ignored.
        int id = view.getId();
        switch (id) {
            case R.id.detail_radio:
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.exam_radio:
                viewPager.setCurrentItem(1, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initViews looks up the title bar, pager and radio
        // buttons.
        setContentView(R.layout.activity_student_detail_new);
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.student_detail_status_bar));
        // Assigned before initViews, which passes it to the adapter and the request.
        context = this;
        Intent i = getIntent();
        sid = i.getStringExtra("sid");
        // Unlike the other screen, onCreate does not start the load; initViews does it as its last
        // step.
        initViews();
    }
}
