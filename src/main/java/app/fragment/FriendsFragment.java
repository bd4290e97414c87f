/*
 * Shows the logged-in coach's students in an expandable list grouped by group code, and lets the
 * coach move a student to another group or delete one. Students come from the local StudentDao and
 * are refreshed from the server by loadData, which sends the stored list version so the server can
 * answer with changes only. Every change runs the same path: request through StudentApi, then on
 * success update the in-memory students list, persist to the DAOs when the response carries a
 * relationVersion, regroup with groupStudents and call notifyDataSetChanged. A separate
 * bind-student dialog is fed by its own request and opened from a floating button.
 */
package app.fragment;

import com.qx.coach.utils.prefs.AppPrefs;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qx.coach.R;
import com.qx.coach.bean.BindStudentBean;
import com.qx.coach.bean.DataVersionBean;
import com.qx.coach.bean.StudentBean;

import app.adapter.FriendListAdapter;
import app.data.StudentDao;
import app.data.VersionDao;
import app.dialog.BindStudentDialog;
import app.dialog.GroupSelectDialog;
import app.dialog.TwoSelectDialog;
import app.ui.toast.ToastFragment;
import com.qx.coach.net.api.StudentApi;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.net.response.ApiClient;

import com.rendatro.util.StringUtil;
import com.qx.coach.utils.LoginChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsFragment extends ToastFragment implements GroupSelectDialog.OnGroupSelectListener, FriendListAdapter.OnFriendActionListener, View.OnClickListener {

    /**
     * Runs in parallel with groupCodes: groupedStudents.get(i) holds the students whose group code
     * is groupCodes.get(i). Both lists are handed to FriendListAdapter in initViews and are only
     * cleared and refilled afterwards, never reassigned.
     */
    private List<List<StudentBean>> groupedStudents;
    private FriendListAdapter friendAdapter;
    private ExpandableListView friendListView;
    private GroupSelectDialog groupDialog;
    private Activity activity;
    /**
     * In-memory copy of this coach's students, loaded from studentStore; the network callbacks
     * edit it and then regroup it.
     */
    private ArrayList<StudentBean> students;
    private StudentDao studentStore;
    private VersionDao versionStore;
    private TwoSelectDialog confirmDialog;
    private ArrayList<Integer> groupCodes;

    private LinearLayout emptyLayout;

    private ImageView bindButton;
    /**
     * Mirrors the students shown in bindDialog; filled from the server in loadData and copied back
     * from the dialog when it is dismissed.
     */
    private ArrayList<BindStudentBean> bindStudents;

    private BindStudentDialog bindDialog;


    /**
     * Key for every StudentDao and VersionDao call; read from the stored login in initViews.
     */
    private long coachId;

    /**
     * Splits infos into six slots indexed by group code, then publishes only the non-empty slots
     * into groupedStudents and groupCodes.
     */
    private void groupStudents(ArrayList<StudentBean> infos) {
        List<List<StudentBean>> group = new ArrayList<List<StudentBean>>();
        List<Integer> keys = new ArrayList<Integer>();
        // 初始化六个分组
        for (int i = 0; i < 6; i++) {
            List<StudentBean> infoList = new ArrayList<StudentBean>();
            keys.add(i);
            group.add(infoList);
        }
        groupCodes.clear();
        groupedStudents.clear();
        // Codes 0 to 5 are already in keys, so for them keys.indexOf(code) equals the code and the
        // student is appended to that slot.
        for (int i = 0; i < infos.size(); i++) {
            StudentBean item = infos.get(i);
            // A code not yet in keys gets a new list inserted at the index equal to the code, in
            // both keys and group.
            if (!keys.contains(item.getGroupCd())) {
                keys.add(item.getGroupCd(), item.getGroupCd());
                List<StudentBean> infoList = new ArrayList<StudentBean>();
                infoList.add(item);
                group.add(item.getGroupCd(), infoList);
            } else {
                List<StudentBean> infoList = group.get(keys.indexOf(item.getGroupCd()));
                infoList.add(item);
            }
        }
        // Only the first six slots are published and empty ones are skipped, so an adapter group
        // position is not a group code. For example, students with codes 0 and 3 give
        // groupedStudents of size 2 and groupCodes [0, 3], so group position 1 means code 3.
        for (int i = 0; i < 6; i++) {
            if (group.get(i).size() > 0) {
                groupCodes.add(keys.get(i));
                groupedStudents.add(group.get(i));
            }
        }
    }

    /**
     * Rebuilds students from the database for coachId, regroups it, and shows the empty layout
     * when no student is stored.
     */
    private void reloadStudents() {
        groupedStudents.clear();
        groupCodes.clear();
        students.clear();
        students.addAll(studentStore.queryStudentsByCid(coachId));
        groupStudents(students);

        if (students != null && !students.isEmpty()) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMoreClick(int groupPosition, int childPosition) {
        // The dialog is built once with this fragment as its OnGroupSelectListener;
        // onGroupSelected receives the positions passed here together with the chosen group.
        if (groupDialog == null) {
            groupDialog = new GroupSelectDialog(activity, this);
        }
        groupDialog.show(groupPosition, childPosition);
    }

    private void confirmDelete(final int groupPosition, final int childPositon) {
        if (confirmDialog == null) {
            confirmDialog = new TwoSelectDialog(activity);
            confirmDialog.setTitleAndMessage(getString(R.string.delete_student), "");
            confirmDialog.setButtonTexts(getString(R.string.cancel), getString(R.string.ok));
        }
        confirmDialog.setListener(null);
        // The listener is replaced on every call because the dialog is reused, so that onOk
        // deletes the student at this call's positions and not at the first call's.
        confirmDialog.setListener(new TwoSelectDialog.TwoSelectListener() {
            @Override
            public void onOk(View v) {
                deleteStudent(groupPosition, childPositon);
            }

            @Override
            public void onCancel(View v) {
            }
        });
        confirmDialog.show();
    }

    @Override
    public void onGroupSelected(final int groupPosition, final int childPosition,
                                final int group) {
        changeGroup(groupPosition, childPosition, group);
    }

    /**
     * synchronized covers only sending the request; the callback runs later without the lock. The
     * student is taken from the positions when the request is sent and found again by id in the
     * callback.
     */
    private synchronized void changeGroup(final int groupPosition,
                                          final int childPosition, final int groupCode) {
        // The positions index groupedStudents as it is grouped at send time.
        final StudentBean target = groupedStudents.get(groupPosition).get(childPosition);
        StudentApi.updateGroup(activity, String.valueOf(target.getId()), String.valueOf(groupCode),
                new ApiClient.ResultCallback<ApiResponse>() {

                    @Override
                    public void onSuccess(ApiResponse response) {
                        // The result is applied only when LoginChecker accepts the response and
                        // the code is 0.
                        if (LoginChecker.checkLogin(getActivity(), response) && response.getCode() == 0) {
                            // The student is looked up by id, because a sync may have replaced
                            // the objects in students.
                            int index = indexOfStudent(target);
                            if (index < 0) {
                                groupDialog.dismiss();
                                return;
                            }
                            // The new code is set on the in-memory object found by id, so the
                            // later groupStudents call moves it into its new slot.
                            students.get(index).setGroupCd(groupCode);
                            String version = "";
                            try {
                                version = response.getJson()
                                        .getJSONObject("response").getString("relationVersion");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The database and the stored list version change only when the server
                            // returned a relationVersion. Otherwise the change exists only in
                            // memory, and the next reloadStudents restores the stored group.
                            if (!StringUtil.isBlank(version)) {
                                // 本地保存修改分组的结果
                                studentStore.updateStudent(students.get(index),coachId);
                                // 更新版本
                                DataVersionBean versionbean = new DataVersionBean(coachId, "studentListVersion", version);
                                versionStore.update(versionbean, coachId);
                            }
                            // The regroup and refresh run whether or not the change was persisted.
                            groupStudents(students);
                            groupDialog.dismiss();
                            friendAdapter.notifyDataSetChanged();

                        }
                    }

                    // A failed request leaves the dialog open and changes nothing.
                    @Override
                    public void onError() {
                    }
                });
    }

    @Override
    public void delete(final int groupPosition, final int childPosition) {
        confirmDelete(groupPosition, childPosition);
    }

    /**
     * Linear scan that compares ids as strings and returns the first match, or -1 when no student
     * has that id.
     */
    private int indexOfStudent(StudentBean info) {
        String id = String.valueOf(info.getId());
        for (int i = 0; i < students.size(); i++) {
            if (id.equals(String.valueOf(students.get(i).getId()))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sends the delete for the student at the given positions; the callback finds it again by id.
     */
    private synchronized void deleteStudent(final int groupPosition,
                                            final int childPosition) {
        final StudentBean target = groupedStudents.get(groupPosition).get(childPosition);
        StudentApi.deleteStudent(activity,
                String.valueOf(target.getId()),
                new ApiClient.ResultCallback<ApiResponse>() {

                    @Override
                    public void onSuccess(ApiResponse response) {
                        if (LoginChecker.checkLogin(getActivity(), response) && response.getCode() == 0) {
                            int index = indexOfStudent(target);
                            // If the student is already gone, the method returns without
                            // regrouping or refreshing.
                            if (index < 0) {
                                return;
                            }
                            String version = "";
                            try {
                                version = response.getJson()
                                        .getJSONObject("response").getString("relationVersion");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (!StringUtil.isBlank(version)) {
                                // 本地删除该学员
                                studentStore.deleteStudent(students.get(index).getId(),coachId);
                                // 更新版本
                                DataVersionBean versionbean = new DataVersionBean(coachId, "studentListVersion", version);
                                versionStore.update(versionbean, coachId);
                            }
                            // The student is removed from memory even when no relationVersion came
                            // back, in which case the stored row remains and reappears on the next
                            // reloadStudents.
                            students.remove(index);
                            groupStudents(students);

                            friendAdapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onError() {
                    }
                });
    }

    /**
     * Starts two independent requests whose callbacks can arrive in either order: the bind-student
     * list for bindDialog, and the student-list sync.
     */
    private void loadData() {
        StudentApi.getBindStudents(activity,"1", new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (LoginChecker.checkLogin(getActivity(), response) && response.getCode() == 0) {
                    bindStudents.clear();
                    try {
                        bindStudents.addAll(response.toList(BindStudentBean.class));
                        new BindStudentBean().setStudentLabel("dong");
                        new BindStudentBean().setStudentLabel("zhang");
                        bindDialog.updateStudents(bindStudents);
                        // The button is shown here only when there are students to bind; this
                        // callback never hides it.
                        if (bindStudents.size() > 0) {
                            bindButton.setVisibility(View.VISIBLE);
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

        // A blank stored version marks a first load, which is handled differently in the callback.
        final String oldVersion = versionStore.queryVersionNum("studentListVersion", coachId);
        StudentApi.getStudents(activity, oldVersion,
                new ApiClient.ResultCallback<ApiResponse>() {

                    @Override
                    public void onSuccess(ApiResponse response) {
                        if (LoginChecker.checkLogin(getActivity(), response) && response.getCode() == 0) {
                            try {
                                JSONObject json = response.getJson();
                                JSONObject item = json.getJSONObject("response");
                                ArrayList<StudentBean> infos = (ArrayList<StudentBean>) StudentBean.getObjectFromJson(item.getJSONArray("list").toString());
                                DataVersionBean version = new DataVersionBean(coachId, "studentListVersion", item.getString("relationVersion"));
                                // On first load the whole list is bulk-inserted and a version row
                                // is created; later loads upsert each returned student and update
                                // the existing version row.
                                if (StringUtil.isBlank(oldVersion)) {
                                    studentStore.insertStudents(infos,coachId);
                                    versionStore.insert(version);
                                } else {
                                    // Rows missing from the response are left in the store, so
                                    // this path adds and updates students but never removes them.
                                    for (int i = 0; i < infos.size(); i++) {
                                        StudentBean info = infos.get(i);
                                        if (studentStore.existsStudent(info,coachId)) {
                                            studentStore.updateStudent(info,coachId);
                                        } else {
                                            studentStore.insertStudent(info,coachId);
                                        }
                                    }
                                    versionStore.update(version, coachId);
                                }

                                // The list is rebuilt from the database rather than from infos, so
                                // it holds the merged result of the stored rows and the response.
                                reloadStudents();
                                friendAdapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (students != null && !students.isEmpty()) {
                                    emptyLayout.setVisibility(View.GONE);
                                } else {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError() {
                    }
                });

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must be set before initViews, which builds the dialogs and DAOs with this activity.
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_friends, container, false);
        initViews(view);
        // Runs after initViews because its callbacks use bindDialog, the DAOs and the adapter.
        loadData();
        return view;
    }


    private void initViews(View view) {
        WindowManager manager2 = (WindowManager) getContext().getSystemService(Activity.WINDOW_SERVICE);
        friendListView = (ExpandableListView) view.findViewById(R.id.lv_friends);
        friendListView.setGroupIndicator(null);
        groupedStudents = new ArrayList<>();
        groupCodes = new ArrayList<>();
        emptyLayout = (LinearLayout) view.findViewById(R.id.lay_empty);
        bindButton = (ImageView) view.findViewById(R.id.show_bind_dialog);
        bindButton.setOnClickListener(this);
        bindStudents = new ArrayList<>();
        bindDialog = new BindStudentDialog(activity);
        // On dismiss the dialog's current students are copied back, and the button reappears only
        // if any remain.
        bindDialog.setListener(new BindStudentDialog.OnBindStudentDismissListener() {
            @Override
            public void onDismiss2() {
                bindStudents.clear();
                bindStudents.addAll(bindDialog.getStudents());
                if (bindStudents.size() > 0) {
                    bindButton.setVisibility(View.VISIBLE);
                }
            }
        });
        students = new ArrayList<StudentBean>();
        // coachId and both DAOs must exist before reloadStudents, which queries studentStore by
        // coachId.
        coachId = AppPrefs.getLogin(activity).getCid();
        versionStore = new VersionDao(activity);
        studentStore = new StudentDao(activity);

        reloadStudents();
        // Created after reloadStudents, so the adapter starts with the lists already grouped.
        friendAdapter = new FriendListAdapter(activity, groupedStudents, groupCodes, this);
        friendListView.setAdapter(friendAdapter);
    }

    @Override
    public void onClick(View v) {
        // Opening the dialog hides the button; onDismiss2 shows it again when students are left to
        // bind.
        if (v.getId() == R.id.show_bind_dialog) {
            bindDialog.show();
            bindButton.setVisibility(View.GONE);
        }
    }
}
