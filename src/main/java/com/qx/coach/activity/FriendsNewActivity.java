/*
 * Shows a coach's students split into six group tabs over a ViewPager of StudentGroupFragment
 * pages, and lets the coach move or delete a student and review bound students. On create it shows
 * what StudentDao already holds; each onResume fetches the bound students and the full list from
 * the server, rewrites the local tables and reloads. students is the flat list read from the
 * database; refreshGroups rebuilds groupedStudents and groupIds from it and relabels the tabs, and
 * each change is handed on as a new GroupHolder. Moves and deletes start from a GroupSelectEvent,
 * go to the server, and change local data only on a success code.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.prefs.AppPrefs;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.rendatro.util.StringUtil;
import com.rendatro.ui.component.TitleBar;
import com.qx.coach.R;
import com.qx.coach.adapter.FragmentListAdapter;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.application.AppApplication;
import com.qx.coach.bean.BindStudentBean;
import com.qx.coach.bean.DataVersionBean;
import com.qx.coach.bean.StudentBean;
import com.qx.coach.db.StudentDao;
import com.qx.coach.db.DataVersionDao;
import com.qx.coach.dialog.GridChoiceDialog;
import com.qx.coach.dialog.AlertMessageDialog;
import com.qx.coach.dialog.BindStudentDialog;
import com.qx.coach.event.GroupSelectEvent;
import com.qx.coach.event.GroupHolder;
import com.qx.coach.event.StudentListRefreshEvent;
import com.qx.coach.fragment.StudentGroupFragment;
import com.qx.coach.net.api.StudentApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.SessionHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教练 好友列表
 */
public class FriendsNewActivity extends BaseActivity implements View.OnClickListener, GridChoiceDialog.OnGridItemClickListener {
    /**
     * Its first six children are cast to RadioButton in refreshGroups, so they must be the six tab
     * buttons in group order.
     */
    private RadioGroup tabGroup;
    private RadioButton tabRadio0, tabRadio1, tabRadio2, tabRadio3, tabRadio4, tabRadio5;
    private ViewPager viewPager;
    private FragmentListAdapter pagerAdapter;
    /**
     * One page per group, in fixed order: page index i matches group slot i in groupedStudents and
     * tab button i.
     */
    private ArrayList<StudentGroupFragment> pageFragments = new ArrayList<StudentGroupFragment>();
    private int currentPage;
    private TitleBar titleBar;
    private ImageView bindIcon;
    /**
     * Bound students from the server, shared with BindStudentDialog, which may change them; the
     * bind icon is made visible whenever this list ends up non-empty.
     */
    private ArrayList<BindStudentBean> bindStudents;

    private GridChoiceDialog groupSelectDialog;
    private AlertMessageDialog confirmDialog2;

    private DataVersionDao versionDao;

    private StudentDao studentDao;
    /**
     * Flat list of the coach's students as read from StudentDao; refreshGroups splits it into
     * groups, and changeStudentGroup and deleteStudent edit it in place.
     */
    private ArrayList<StudentBean> students;
    /**
     * Slot i holds the students whose group code is i, for i from 0 to 5. This list and groupIds
     * are never replaced, only cleared and refilled, so the delayed runnable in reloadStudents
     * reads whatever they hold when it runs.
     */
    private List<List<StudentBean>> groupedStudents;
    /**
     * Group code for each slot of groupedStudents; refreshGroups always leaves it as 0 to 5 in
     * order.
     */
    private ArrayList<Integer> groupIds;

    /**
     * Id of the logged-in coach; every StudentDao and DataVersionDao read and write in this
     * activity is keyed by it.
     */
    private long coachId;

    /**
     * setContentView must run before initViews, because the findViewById calls there need the
     * inflated layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_new);
        de.greenrobot.event.EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * 选择 分组 对话框
     */
    public void onEventMainThread(GroupSelectEvent event) {
        // Type 0 opens the group choice dialog for the given group and student indices; any other
        // type asks whether to delete that student. The dialog is created once and reused, with
        // this activity as its listener, so the choice returns through onOptionSelected.
        if (event.getType() == 0) {
            if (null == groupSelectDialog) {
                groupSelectDialog = new GridChoiceDialog(this, this);
            }
            groupSelectDialog.showOptions(event.getGroupIndex(), event.getStudentIndex());
        } else {
            //是否 删除好友
            showDeleteConfirm(event.getGroupIndex(), event.getStudentIndex());
        }
    }

    /**
     * Runs on first show and on every return, so bound students and the server list are refreshed
     * each time; the first screen was already drawn from the database by initData.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadBindStudents();
        fetchStudents();
    }

    /**
     * groupIndex and studentIndex are positions in groupedStudents as carried by the
     * GroupSelectEvent; groupId is the chosen group code.
     */
    @Override
    public void onOptionSelected(int groupIndex, int studentIndex, int groupId) {
        changeStudentGroup(groupIndex, studentIndex, groupId);
    }

    /**
     * Tab buttons jump straight to their page with no scroll animation; the other direction, swipe
     * to tab, is handled in onPageSelected. Tapping the bind icon opens the dialog and hides the
     * icon until the dialog is dismissed with students left.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tabBtn0:
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.tabBtn1:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.tabBtn2:
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.tabBtn3:
                viewPager.setCurrentItem(3, false);
                break;
            case R.id.tabBtn4:
                viewPager.setCurrentItem(4, false);
                break;
            case R.id.tabBtn5:
                viewPager.setCurrentItem(5, false);
                break;
            case R.id.bindIcon:
                showBindDialog();
                bindIcon.setVisibility(View.GONE);
            default:
        }
    }

    /**
     * initTitleBar must come first: it assigns titleBar, tabGroup, bindIcon and bindStudents,
     * which initData and the group refresh it triggers rely on.
     */
    private void initViews() {
        initTitleBar();
        initData();
    }

    /**
     * 加载绑定 号码的好友关系
     */
    private void loadBindStudents() {
        // Only a response accepted by SessionHelper.ensureSession with code 0 changes anything;
        // errors leave the list and icon as they were. The list is cleared before parsing, so a
        // parse error leaves it empty.
        StudentApi.getBindStudents(this, "1", new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onError() {
            }

            @Override
            public void onSuccess(ApiResponse response) {
                if (SessionHelper.ensureSession(AppApplication.getInstance(), response)) {
                    if (response.getCode() == 0) {
                        bindStudents.clear();
                        try {
                            bindStudents.addAll(response.toList(BindStudentBean.class));
                            BindStudentBean b1 = new BindStudentBean();
                            b1.setStudentLabel("dong");
                            BindStudentBean b2 = new BindStudentBean();
                            b2.setStudentLabel("zhang");

                            // An empty result does not hide the icon; only the icon's own click
                            // handler sets it GONE.
                            if (bindStudents.size() > 0) {
                                bindIcon.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 加载数据
     */
    private void initData() {
        titleBar.setActivity(this);
        // coachId must be set before reloadStudents below queries the database by it.
        coachId = AppPrefs.getLogin(this).getCid();

        versionDao = new DataVersionDao(this);
        studentDao = new StudentDao(this);
        // The lists are created before initViewPager, whose page listener reads groupedStudents
        // and groupIds, and before reloadStudents fills them.
        groupedStudents = new ArrayList<List<StudentBean>>();
        groupIds = new ArrayList<Integer>();
        students = new ArrayList<StudentBean>();

        initViewPager();

        reloadStudents();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleBar = findViewById(R.id.titleBar);
        titleBar.setActivity(this);

        titleBar.getRightImage().setImageResource(R.drawable.icon_search_new);
        titleBar.getRightImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchStudentActivity.start(FriendsNewActivity.this);
            }
        });

        tabGroup = findViewById(R.id.tabGroup);
        bindIcon = findViewById(R.id.bindIcon);
        bindIcon.setOnClickListener(this);

        // Created here so the list exists before onResume's loadBindStudents fills it.
        bindStudents = new ArrayList<>();
    }

    private void initViewPager() {
        pageFragments.add(StudentGroupFragment.newInstance(0));
        pageFragments.add(StudentGroupFragment.newInstance(1));
        pageFragments.add(StudentGroupFragment.newInstance(2));
        pageFragments.add(StudentGroupFragment.newInstance(3));
        pageFragments.add(StudentGroupFragment.newInstance(4));
        pageFragments.add(StudentGroupFragment.newInstance(5));

        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), pageFragments);

        viewPager.setAdapter(pagerAdapter);
        // The listener is attached before the tabRadio fields are assigned below; it only reads
        // them on a page change, and the first one comes from the performClick at the end.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Keeps the checked tab in step with swipes; the isChecked guards skip re-checking
                // a button that a tab tap already checked.
                if (position == 0 && !tabRadio0.isChecked())
                    tabRadio0.setChecked(true);
                if (position == 1 && !tabRadio1.isChecked())
                    tabRadio1.setChecked(true);
                if (position == 2 && !tabRadio2.isChecked())
                    tabRadio2.setChecked(true);
                if (position == 3 && !tabRadio3.isChecked())
                    tabRadio3.setChecked(true);
                if (position == 4 && !tabRadio4.isChecked())
                    tabRadio4.setChecked(true);
                if (position == 5 && !tabRadio5.isChecked())
                    tabRadio5.setChecked(true);
                // Every page change hands the current groups on again as a new GroupHolder.
                de.greenrobot.event.EventBus.getDefault().postSticky(new GroupHolder(groupedStudents, groupIds));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tabRadio0 = findViewById(R.id.tabBtn0);
        tabRadio1 = findViewById(R.id.tabBtn1);
        tabRadio2 = findViewById(R.id.tabBtn2);
        tabRadio3 = findViewById(R.id.tabBtn3);
        tabRadio4 = findViewById(R.id.tabBtn4);
        tabRadio5 = findViewById(R.id.tabBtn5);
        tabRadio0.setOnClickListener(this);
        tabRadio1.setOnClickListener(this);
        tabRadio2.setOnClickListener(this);
        tabRadio3.setOnClickListener(this);
        tabRadio4.setOnClickListener(this);
        tabRadio5.setOnClickListener(this);
        // Simulating a tap on the first tab checks it and goes through onClick to page 0, so the
        // screen opens on group 0.
        tabRadio0.performClick();
    }

    /**
     * Fixed tab labels for group codes 0 to 5; any other code yields an empty string.
     */
    private String getGroupName(int index) {
        if (index == 0) {
            return "未分组";
        } else if (index == 1) {
            return "科一";
        } else if (index == 2) {
            return "科二";
        } else if (index == 3) {
            return "科三";
        } else if (index == 4) {
            return "科四";
        } else if (index == 5) {
            return "拿本";
        }
        return "";
    }

    /**
     * 刷新分组
     */
    private int indexOfStudent(StudentBean student) {
        String id = String.valueOf(student.getId());
        for (int i = 0; i < students.size(); i++) {
            if (id.equals(String.valueOf(students.get(i).getId()))) {
                return i;
            }
        }
        return -1;
    }

    private void refreshGroups(ArrayList<StudentBean> students) {
        // Slots 0 to 5 always exist, empty when no student has that code, so all six tabs get a
        // count even when it is zero.
        List<List<StudentBean>> tmpList = new ArrayList<List<StudentBean>>();
        ArrayList<Integer> tmpGroupIds = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            List<StudentBean> list = new ArrayList<StudentBean>();
            tmpGroupIds.add(i);
            tmpList.add(list);
        }

        // The shared lists are emptied and refilled in place below rather than replaced.
        groupIds.clear();
        groupedStudents.clear();

        for (int i = 0; i < students.size(); i++) {
            StudentBean student = students.get(i);
            // An unseen code, which can only be one outside 0 to 5, is inserted at the position
            // equal to its value in both tmpGroupIds and tmpList, keeping the two aligned; a seen
            // code is located with indexOf, which for 0 to 5 returns the code itself.
            if (!tmpGroupIds.contains(student.getGroupCd())) {
                tmpGroupIds.add(student.getGroupCd(), student.getGroupCd());
                List<StudentBean> list = new ArrayList<StudentBean>();
                list.add(student);
                tmpList.add(student.getGroupCd(), list);
            } else {
                tmpList.get(tmpGroupIds.indexOf(student.getGroupCd())).add(student);
            }
        }

        // Only the first six slots are copied out and shown. Example: students with codes 1, 1 and
        // 3 give groupIds 0 to 5, slot 1 with two students and slot 3 with one, and tab 1 shows
        // its name, a line break and 2.
        for (int i = 0; i < 6; i++) {
            groupIds.add(tmpGroupIds.get(i));
            groupedStudents.add(tmpList.get(i));
            //底部 按钮导航
            ((RadioButton) tabGroup.getChildAt(i)).setText(getGroupName(i) + "\n" + tmpList.get(i).size());
        }
    }

    /**
     * 加载 好友列表数据
     */
    private void reloadStudents() {
        // Rebuilds all in-memory state from StudentDao, so the screen always shows what the
        // database holds rather than what the server last returned.
        groupedStudents.clear();
        groupIds.clear();
        students.clear();
        // id 查询条件
        students.addAll(studentDao.listByCid(coachId));
        //刷新小组数据
        refreshGroups(students);

        // The GroupHolder is built one second later from whatever groupedStudents and groupIds
        // contain at that moment, not at the time of posting.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                de.greenrobot.event.EventBus.getDefault().postSticky(new GroupHolder(groupedStudents, groupIds));
            }
        }, 1000);
    }

    /**
     * 绑定好友号码
     */
    private void showBindDialog() {
        // A new dialog is made on each tap and given the current bound list; on dismiss its list
        // is copied back and the icon shown again if any students remain.
        final BindStudentDialog dialog = new BindStudentDialog(this);
        dialog.setStudents(bindStudents);
        dialog.setDismissListener(new BindStudentDialog.BindDialogListener() {
            @Override
            public void onDismiss2() {
                bindStudents.clear();
                bindStudents.addAll(dialog.getStudents());
                if (bindStudents.size() > 0) {
                    bindIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        dialog.show();
    }

    /**
     * Triggers the same server load, database rewrite and reload as onResume.
     */
    public void onEventMainThread(StudentListRefreshEvent event) {
        fetchStudents();
    }

    /**
     * 改变好友分组
     */
    private synchronized void changeStudentGroup(final int groupIndex, final int studentIndex, final int groupId) {
        // The student is read now from groupedStudents by index, and that same student is looked
        // up in the flat list when the response arrives. Errors, rejected sessions and non-zero
        // codes change nothing locally.
        final StudentBean selected = groupedStudents.get(groupIndex).get(studentIndex);
        StudentApi.updateGroup(this,
                String.valueOf(selected.getId()),
                String.valueOf(groupId),
                new ApiClient.ResultCallback<ApiResponse>() {

                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onSuccess(ApiResponse response) {
                        if (SessionHelper.ensureSession(AppApplication.getInstance(), response)) {
                            if (response.getCode() == 0) {
                                StudentBean updateStudent = selected;
                                // The student is found in the flat list by id, as a reload replaces
                                // the objects; changing that element's group code is what lets
                                // refreshGroups move it.
                                int index = indexOfStudent(updateStudent);
                                if (index < 0) {
                                    groupSelectDialog.close();
                                    return;
                                }
                                students.get(index).setGroupCd(groupId);
                                String relationVersion = "";
                                try {
                                    relationVersion = response.getJson().getJSONObject("response").getString("relationVersion");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                //同步成功更新SQLIe
                                if (!StringUtil.isEmpty(relationVersion)) {
                                    studentDao.update(students.get(index), coachId);
                                    versionDao.update(new DataVersionBean(coachId, "studentListVersion", relationVersion), coachId);
                                }
                                // Example: a student moved from group 1 to group 3 leaves slot 1
                                // and joins slot 3, so tab 1's count drops by one and tab 3's
                                // rises by one.
                                refreshGroups(students);
                                de.greenrobot.event.EventBus.getDefault().postSticky(new GroupHolder(groupedStudents, groupIds));
                                // The choice dialog is closed only after a successful update.
                                groupSelectDialog.close();
                            }
                        }
                    }
                });
    }

    /**
     * 删除好友
     */
    private synchronized void deleteStudent(final int groupIndex, final int studentIndex) {
        // Works like changeStudentGroup: the student is taken from groupedStudents by index now,
        // and that same student is located in the flat list on success.
        final StudentBean selected = groupedStudents.get(groupIndex).get(studentIndex);
        StudentApi.deleteStudent(
                this,
                String.valueOf(selected.getId()),
                new ApiClient.ResultCallback<ApiResponse>() {
                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onSuccess(ApiResponse response) {
                        if (SessionHelper.ensureSession(AppApplication.getInstance(), response)) {
                            if (response.getCode() == 0) {
                                StudentBean updateStudent = selected;
                                int index = indexOfStudent(updateStudent);
                                if (index < 0) {
                                    return;
                                }
                                String relationVersion = "";
                                try {
                                    relationVersion = response.getJson().getJSONObject("response").getString("relationVersion");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                //同步成功更新SQLIe
                                if (!StringUtil.isEmpty(relationVersion)) {
                                    studentDao.delete(students.get(index).getId(), coachId);
                                    versionDao.update(new DataVersionBean(coachId, "studentListVersion", relationVersion), coachId);
                                }
                                // Removing by its flat-list index and then regrouping drops the
                                // student from its tab count before the groups are handed on.
                                students.remove(index);
                                refreshGroups(students);
                                de.greenrobot.event.EventBus.getDefault().postSticky(new GroupHolder(groupedStudents, groupIds));
                            }
                        }
                    }
                });
    }

    /**
     * 删除好友确认框
     */
    private void showDeleteConfirm(final int groupIndex, final int studentIndex) {
        // The dialog and its texts are built once and reused; the listener is replaced on every
        // call so the right button deletes the student chosen this time, not an earlier one. The
        // left button does nothing here.
        if (null == confirmDialog2) {
            confirmDialog2 = new AlertMessageDialog(this);
            confirmDialog2.setTitle(getString(R.string.dialog_title_delete_friend), "");
            confirmDialog2.setButtonTexts(getString(com.hyphenate.easeui.R.string.cancel), getString(com.hyphenate.easeui.R.string.ok));
        }
        confirmDialog2.setListener(null);
        confirmDialog2.setListener(new AlertMessageDialog.AlertMessageListener() {
            @Override
            public void onRightClick(View v) {
                deleteStudent(groupIndex, studentIndex);
            }

            @Override
            public void onLeftClick(View v) {
            }
        });
        confirmDialog2.show();
    }

    /**
     * 加载好友,group_cd
     * 本地获取
     * studentListVersion
     * 与服务器同步版本
     */
    private void fetchStudents() {
        // Pulls the full student list with its relationVersion, rewrites the coach's local rows
        // and version, then redraws through reloadStudents from the database. Errors, rejected
        // sessions and non-zero codes leave local data untouched.
        StudentApi.getStudents(this, "",
                new ApiClient.ResultCallback<ApiResponse>() {
                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onSuccess(ApiResponse response) {
                        if (SessionHelper.ensureSession(AppApplication.getInstance(), response)) {
                            if (response.getCode() == 0) {
                                try {
                                    JSONObject res = response.getJson().getJSONObject("response");
                                    // Both list and relationVersion must be present; if either key
                                    // is missing, the JSONException branch below runs.
                                    ArrayList<StudentBean> studentList = (ArrayList<StudentBean>) StudentBean.getObjectFromJson(res.getJSONArray("list").toString());
                                    DataVersionBean version = new DataVersionBean(coachId, "studentListVersion", res.getString("relationVersion"));

                                    // id 删除条件
                                    studentDao.delete(coachId);
                                    // The coach's rows were deleted just above, then each server
                                    // student is written back through update or insert, so the
                                    // stored list follows the server's; the version is saved after
                                    // all rows.
                                    for (int i = 0; i < studentList.size(); i++) {
                                        StudentBean student = studentList.get(i);
                                        //插入数据表
                                        if (studentDao.exists(student, coachId)) {
                                            studentDao.update(student, coachId);
                                        } else {
                                            studentDao.insert(student, coachId);
                                        }
                                    }
                                    versionDao.update(version, coachId);
                                    reloadStudents();
                                } catch (JSONException e) {
                                    //服务器key 不存在
                                    studentDao.delete(coachId);
                                    // On a malformed response the coach's stored students are
                                    // dropped and the tabs reload from whatever StudentDao still
                                    // returns.
                                    reloadStudents();
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

}
