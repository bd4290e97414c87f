/*
 * Shows one group's students as cards in a ListView, the group index being the "state" argument
 * set by newInstance. The list starts empty and is filled only when a GroupHolder reaches
 * onEventMainThread, which copies the entry at index state. Card actions are not handled here;
 * each is wrapped in a GroupSelectEvent with first value 0 for show or 1 for delete and passed to
 * EventBus.getDefault().post. The fragment is passed to EventBus.getDefault().register in onCreateView and to EventBus.getDefault().unregister in onDestroy.
 */
package com.qx.coach.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qx.coach.R;
import com.qx.coach.adapter.StudentCardAdapter;
import com.qx.coach.bean.StudentBean;
import com.qx.coach.event.GroupHolder;
import com.qx.coach.event.GroupSelectEvent;
import com.qx.coach.fragment.base.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class StudentGroupFragment extends BaseFragment implements StudentCardAdapter
                                                                                .StudentCardListener {

    private Activity activity;
    private  ArrayList<StudentBean> students;
    private  StudentCardAdapter adapter;

    private  ListView listView;
    /**
     * Index of this fragment's group in GroupHolder.getGroups(), also passed to the adapter.
     */
    private int state;

    private LinearLayout emptyView;


    private void initViews(View view){
        listView = (ListView)view.findViewById(R.id.lv_student);
        emptyView = (LinearLayout)view.findViewById(R.id.ll_empty_view) ;

        students = new ArrayList<>();

        adapter = new StudentCardAdapter(activity, students, R.layout.item_student_card,state,this);
        listView.setAdapter(adapter);

        updateEmptyView();
    }

    /**
     * The group index travels in the arguments under "state" and is read back in onCreateView.
     */
    public static StudentGroupFragment newInstance(int groupId) {
        StudentGroupFragment fragment = new StudentGroupFragment();
        Bundle args = new Bundle();
        args.putInt("state", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    private void updateEmptyView(){
        if(students ==null||students.isEmpty()){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void delete(int groupId,int childPosition) {
        //将删除事件广播出去
        EventBus.getDefault().post(new GroupSelectEvent(1,groupId,childPosition));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        activity = getActivity();

        View view = inflater.inflate(R.layout.fragment_student_group, container, false);

        // state is read before initViews because the adapter receives it at construction.
        state = getArguments().getInt("state");
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        initViews(view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(GroupHolder event){

        // An event whose group list is too short for this index leaves the cards unchanged; a null
        // or empty entry at the index clears them.
        if(event !=null&&event.getGroups()!=null&&event.getGroups().size()>state){
            students.clear();
            if (event.getGroups().get(state) != null && event.getGroups().get(state).size() > 0) {
                students.addAll(event.getGroups().get(state));
            }
            adapter.notifyDataSetChanged();
        }
        updateEmptyView();
    }

    @Override
    public void show(int groupId,int childPosition) {
        //将显示事件广播出去
        EventBus.getDefault().post(new GroupSelectEvent(0,groupId,childPosition));
    }

}
