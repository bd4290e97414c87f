/*
 * Shows the current class's students in an expandable list grouped by group code, using a local
 * StudentDao cache that is kept in step with the server through a stored list version.
 * onCreateView calls initViews, which fills the list from the cache, then loadData, which fetches
 * bindable students and the student list, writes the list to the database and rebuilds the view.
 * Adapter callbacks open a GridChoiceDialog to move a student to another group, or a confirm
 * dialog to delete one. After a successful server call the shared students list is changed, the
 * returned relationVersion is stored, the list is regrouped and the adapter is notified.
 */
package com.qx.coach.fragment;

import com.qx.coach.utils.prefs.AppPrefs;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rendatro.util.StringUtil;
import com.qx.coach.R;
import com.qx.coach.adapter.StudentGroupAdapter;
import com.qx.coach.bean.BindStudentBean;
import com.qx.coach.bean.DataVersionBean;
import com.qx.coach.bean.StudentBean;
import com.qx.coach.db.DataVersionDao;
import com.qx.coach.db.StudentDao;
import com.qx.coach.dialog.AlertMessageDialog;
import com.qx.coach.dialog.BindStudentDialog;
import com.qx.coach.dialog.GridChoiceDialog;
import com.qx.coach.fragment.base.BaseFragment;
import com.qx.coach.net.api.StudentApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.SessionHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentListFragment extends BaseFragment implements GridChoiceDialog
                                                    .OnGridItemClickListener
                                                        ,StudentGroupAdapter.OnStudentActionListener,View.OnClickListener{


    private ExpandableListView listView;
    /**
     * Non-empty groups in ascending group-code order; the adapter holds this same instance, so it
     * is only changed in place and never replaced.
     */
    private List<List<StudentBean>> groups;
    /**
     * groupKeys.get(i) is the group code of groups.get(i); both lists are always rebuilt together.
     */
    private ArrayList<Integer> groupKeys;
    private StudentGroupAdapter adapter;
    private GridChoiceDialog actionDialog;
    private Activity activity;
    private LinearLayout emptyView;
    private AlertMessageDialog messageDialog;
    private StudentDao studentDao;
    private DataVersionDao versionDao;
    /**
     * Class id taken from AppPrefs; it scopes every DAO read and write and the version record.
     */
    private long classId;

    private ImageView addButton;
    private BindStudentDialog bindDialog;
    /**
     * Students offered by bindDialog; addButton is made visible only when this list is non-empty.
     */
    private ArrayList<BindStudentBean> bindStudents;
    /**
     * Flat list of all students in the class; groups is always derived from it by groupStudents.
     */
    private  ArrayList<StudentBean> students;


    /**
     * Reloads the flat list from the database and regroups it; it does not notify the adapter, so
     * callers after setup must call notifyDataSetChanged themselves.
     */
    private void refreshList(){
        groups.clear();
        groupKeys.clear();
        students.clear();
        students.addAll(studentDao.listByCid(classId));

        groupStudents(students);
        if(students ==null||students.isEmpty()){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is built once and reused, but its listener is replaced on every call so that the
     * right button deletes the positions from this call rather than an earlier one.
     */
    private void confirmDelete(final int groupPosition,final int childPosition){

        if(messageDialog == null){
            messageDialog = new AlertMessageDialog(activity);
            messageDialog.setTitle(getString(R.string.confirm_delete_the_student),"");
            messageDialog.setButtonTexts(getString(com.hyphenate.easeui.R.string.cancel),getString(com.hyphenate.easeui.R.string.ok));
        }
        messageDialog.setListener(null);
        messageDialog.setListener(new AlertMessageDialog.AlertMessageListener() {
            @Override
            public void onLeftClick(View view) {

            }

            @Override
            public void onRightClick(View v) {
                deleteStudent(groupPosition,childPosition);
            }
        });
        messageDialog.show();
    }

    /**
     * Sends the new group code for the student at the given positions; the student is taken
     * from those positions when the request is sent and looked up again when the response
     * arrives.
     */
    private synchronized void updateGroup(final int groupPosition,final int childPosition,final int groupCd){
        final StudentBean target = groups.get(groupPosition).get(childPosition);
        StudentApi.updateGroup(activity,String.valueOf(groups.get(groupPosition).get(childPosition).getId()),String.valueOf(groupCd), new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                // A response rejected by SessionHelper.ensureSession leaves local data and the
                // view unchanged.
                if (!SessionHelper.ensureSession(getActivity(), response)) {
                    return;
                }
                if(response.getCode() == 0){//更新成功


                    StudentBean student = target;
                    // The student is found in the flat list by id, as a reload replaces the
                    // objects, and its group code is changed there so the regroup below moves it.
                    int index = indexOfStudent(student);
                    if(index < 0){
                        actionDialog.close();
                        return;
                    }

                    students.get(index).setGroupCd(groupCd);

                    // If response.relationVersion is missing, the JSONException leaves listVersion
                    // empty; the in-memory move still happens, but the database row and version
                    // record are not updated.
                    String listVersion = "";
                    try {
                        JSONObject data = response.getJson();
                        JSONObject obj = data.getJSONObject("response");
                        listVersion = obj.getString("relationVersion");
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                    if(!StringUtil.isEmpty(listVersion)){
                        studentDao.update(students.get(index),classId);
                        DataVersionBean versionBean = new DataVersionBean(classId,"studentListVersion",listVersion);
                        versionDao.update(versionBean,classId);
                    }

                    // Regrouping moves the student, e.g. one changed from code 2 to 4 leaves the
                    // group-2 list and joins group 4; a group left empty drops out of groups.
                    groupStudents(students);
                    // actionDialog is not null here because show() creates it before any option
                    // can be chosen.
                    actionDialog.close();
                    adapter.notifyDataSetChanged();


                }
            }

            @Override
            public void onError() {

            }
        });

    }


    /**
     * Deletes the student at the given positions on the server; as in updateGroup, the student
     * is taken when the request is sent and looked up again when the response arrives.
     */
    private synchronized void deleteStudent(final int groupPosition,final int childPosition){
        final StudentBean target = groups.get(groupPosition).get(childPosition);

        StudentApi.deleteStudent(activity,String.valueOf(groups.get(groupPosition).get(childPosition).getId()),
                new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (!SessionHelper.ensureSession(getActivity(), response)) {
                    return;
                }
                if(response.getCode() == 0){//删除成功


                    StudentBean student = target;
                    int index = indexOfStudent(student);
                    if(index < 0){
                        return;
                    }

                    String listVersion = "";
                    try {
                        JSONObject data = response.getJson();
                        JSONObject obj = data.getJSONObject("response");
                        listVersion = obj.getString("relationVersion");
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                    // The database row is removed only when a version came back, while the
                    // in-memory removal below always happens on success.
                    if(!StringUtil.isEmpty(listVersion)){
                        studentDao.delete(students.get(index).getId(),classId);
                        DataVersionBean versionBean = new DataVersionBean(classId,"studentListVersion",listVersion);
                        versionDao.update(versionBean,classId);
                    }

                    // Removal comes after the database delete because that delete reads the
                    // student by index.
                    students.remove(index);
                    groupStudents(students);
                    adapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onError() {

            }
        });

    }


    /**
     * Starts two independent requests whose callbacks may arrive in either order; neither depends
     * on the other.
     */
    private void loadData(){


        StudentApi.getBindStudents(activity, "1", new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (!SessionHelper.ensureSession(getActivity(), response)) {
                    return;
                }
                if(response.getCode() == 0){
                    // The server list replaces the old one and is handed to the dialog; the add
                    // button is revealed here but never hidden.
                    bindStudents.clear();
                    try {

                        bindStudents.addAll(response.toList(BindStudentBean.class));

                        BindStudentBean beanTest = new BindStudentBean();
                        beanTest.setStudentLabel("student_a");
                        beanTest =new BindStudentBean();

                        beanTest.setStudentLabel("student_b");

                        bindDialog.setStudents(bindStudents);

                        if(bindStudents.size()>0){
                            addButton.setVisibility(View.VISIBLE);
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


        // The stored list version is sent with the request; when it is empty, the whole returned
        // list is bulk-inserted, otherwise each returned student is upserted.
        final String myOldVersion = versionDao.query("studentListVersion", classId);
        StudentApi.getStudents(activity,myOldVersion,new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (!SessionHelper.ensureSession(getActivity(), response)) {
                    return;
                }

                if (response.getCode() == 0) {
                    try {
                        JSONObject data = response.getJson();
                        JSONObject obj = data.getJSONObject("response");

                        ArrayList<StudentBean> temp = (ArrayList<StudentBean>) StudentBean.getObjectFromJson(obj.getJSONArray("list").toString());
                        String newVersion = obj.getString("relationVersion");

                        DataVersionBean versionBean = new DataVersionBean(classId,"studentListVersion",newVersion);
                        // First sync inserts the rows and a new version record; later syncs update
                        // or insert each student by exists and then update the existing version
                        // record.
                        if(StringUtil.isEmpty(myOldVersion)){
                            studentDao.insert(temp,classId);
                            versionDao.insert(versionBean);
                        }else{
                            StudentBean student;
                            for (int i=0;i<temp.size();i++){
                                student = temp.get(i);
                                if(studentDao.exists(student,classId)){
                                    studentDao.update(student,classId);
                                }else{
                                    studentDao.insert(student,classId);
                                }
                            }
                            versionDao.update(versionBean,classId);
                        }
                        // The list is rebuilt from the database rather than from temp, so the view
                        // shows cached rows merged with the returned ones.
                        refreshList();
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();

                        // On a parse failure the list stays as initViews loaded it, and only the
                        // empty view is brought up to date.
                        if(students ==null||students.isEmpty()){
                            emptyView.setVisibility(View.VISIBLE);
                        }else{
                            emptyView.setVisibility(View.GONE);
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
     * groups, groupKeys, students, classId and both DAOs must exist before refreshList runs; the
     * adapter is then given the same list instances, so later in-place changes reach it.
     */
    private void initViews(View view){
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);


        listView = (ExpandableListView)view.findViewById(R.id.lv_group);
        listView.setGroupIndicator(null);
        groups = new ArrayList<List<StudentBean>>();
        groupKeys = new ArrayList<>();
        emptyView = (LinearLayout)view.findViewById(R.id.ll_empty_view) ;

        addButton = (ImageView)view.findViewById(R.id.iv_new_student) ;
        addButton.setOnClickListener(this);

        bindStudents = new ArrayList<>();
        bindDialog = new BindStudentDialog(activity);
        // When onDismiss2 fires, the dialog's current students replace the local copy and the add
        // button comes back if any remain.
        bindDialog.setDismissListener(new BindStudentDialog.BindDialogListener() {
            @Override
            public void onDismiss2() {
                bindStudents.clear();
                bindStudents.addAll(bindDialog.getStudents());
                if(bindStudents.size()>0){
                    addButton.setVisibility(View.VISIBLE);
                }
            }
        });

        students = new ArrayList<>();

        classId = AppPrefs.getLogin(activity).getCid();

        versionDao = new DataVersionDao(activity);
        studentDao = new StudentDao(activity);

        refreshList();
        adapter = new StudentGroupAdapter(activity,groups,groupKeys,this);
        listView.setAdapter(adapter);

    }
    /**
     * Buckets students by group code into six slots indexed 0 to 5, then copies only the non-empty
     * slots into groups and groupKeys in code order. Example: codes [3, 0, 3] for s1, s2, s3 give
     * groupKeys [0, 3] and groups [[s2], [s1, s3]].
     */
    private int indexOfStudent(StudentBean student){
        String id = String.valueOf(student.getId());
        for(int i=0;i<students.size();i++){
            if(id.equals(String.valueOf(students.get(i).getId()))){
                return i;
            }
        }
        return -1;
    }

    private void groupStudents(ArrayList<StudentBean> students){

        List<List<StudentBean>> temp = new ArrayList<List<StudentBean>>();

        List<Integer> tempList = new ArrayList<Integer>();

        for (int i=0;i<6;i++){
            List<StudentBean> listItem = new ArrayList<StudentBean>();
            tempList.add(i);
            temp.add(listItem);
        }


        // Both lists are cleared in place, not reassigned, because the adapter holds these
        // instances.
        groupKeys.clear();
        groups.clear();

        StudentBean item;

        for (int i=0;i<students.size();i++){
            item = students.get(i);

            if(!tempList.contains(item.getGroupCd())){
                tempList.add(item.getGroupCd(),item.getGroupCd());
                List<StudentBean> listItem = new ArrayList<>();
                listItem.add(item);
                temp.add(item.getGroupCd(),listItem);
            }else{
                List<StudentBean> listItem = temp.get(tempList.indexOf(item.getGroupCd()));
                listItem.add(item);
            }
        }

        //把以前的list整合
        for (int i=0;i<6;i++){
            if(temp.get(i).size()>0){

                groupKeys.add(tempList.get(i));
                groups.add(temp.get(i));
            }
        }

    }

    /**
     * The adapter's delete request always goes through the confirm dialog first.
     */
    @Override
    public void delete(int groupPosition, int childPosition) {
        confirmDelete(groupPosition,childPosition);
    }

    /**
     * The chosen option is used directly as the new group code.
     */
    @Override
    public void onOptionSelected(int groupPosition, int childPosition, int option) {
        updateGroup(groupPosition,childPosition,option);
    }

    /**
     * The choice dialog is created on first use with this fragment as its listener, then reused
     * for later students.
     */
    @Override
    public void show(int groupPosition, int childPosition) {

        if(actionDialog == null){
            actionDialog = new GridChoiceDialog(activity,this);
        }
        actionDialog.showOptions(groupPosition,childPosition);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // activity is cached first because initViews uses it for the dialogs, the DAOs and
        // AppPrefs.
        activity = getActivity();

        View view = inflater.inflate(R.layout.fragment_student_list, container, false);


        initViews(view);
        loadData();

        return view;
    }

    @Override
    public void onClick(View v) {
        // Opens the bind dialog and hides the add button until onDismiss2 or a later load shows it
        // again.
        if(v.getId() == R.id.iv_new_student){
            bindDialog.show();
            addButton.setVisibility(View.GONE);
        }
    }
}
