/*
 * Lists the students of one group, chosen by the state index passed to newInstance, and fills the
 * list from StudentGroups events on EventBus. Taps on a row are not handled here but reposted as
 * GroupSelectEvent, with 0 for a group move and 1 for a delete, together with the row's positions.
 * The fragment registers with EventBus when its view is created and unregisters when the view is
 * destroyed, so it receives events only while its view exists.
 */
package app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qx.coach.R;
import com.qx.coach.bean.StudentBean;

import app.adapter.StudentActionAdapter;
import com.qx.coach.event.GroupSelectEvent;
import app.event.StudentGroups;
import app.ui.toast.ToastFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class StudentListFragment extends ToastFragment implements StudentActionAdapter.ActionListener {

    private StudentActionAdapter adapter;
    private ArrayList<StudentBean> students;
    private Activity activity;
    private LinearLayout emptyLayout;
    private ListView listView;
    /**
     * Index of the group shown; it selects the entry in StudentGroups.getGroups() and is also
     * passed to the adapter.
     */
    private int state;

    private void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.lv_stu);
        emptyLayout = (LinearLayout) view.findViewById(R.id.lay_empty);
        students = new ArrayList<>();
        // The adapter gets state at construction, so state has to be read from the arguments
        // before initViews runs.
        adapter = new StudentActionAdapter(activity, students, R.layout.item_friend_child, state,this);
        listView.setAdapter(adapter);
        updateEmptyView();
    }

    /**
     * Stores state in the arguments bundle, which onCreateView reads back.
     */
    public static StudentListFragment newInstance(int state) {
        StudentListFragment fragment = new StudentListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void updateEmptyView() {
        if (students != null && !students.isEmpty()) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMoreClick(int groupPosition, int childPosition) {
        // 0 表示转移分组
        EventBus.getDefault().post(new GroupSelectEvent(0, groupPosition, childPosition));
    }

    @Override
    public void delete(int groupPosition, int childPosition) {
        // 1 表示删除
        EventBus.getDefault().post(new GroupSelectEvent(1, groupPosition, childPosition));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_friends_new, container, false);
        state = getArguments().getInt("state");
        // register(this) here is paired with unregister(this) in onDestroyView.
        EventBus.getDefault().register(this);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this onEventMainThread method on the main thread, so it can touch the adapter
     * and views directly.
     */
    public void onEventMainThread(StudentGroups studentGroups) {
        // An event is applied only if it has a group at index state; for example, state 2 needs at
        // least three groups. A null or empty group clears the list.
        if (studentGroups != null && studentGroups.getGroups() != null && studentGroups.getGroups().size() > state) {
            students.clear();
            if (studentGroups.getGroups().get(state) != null && studentGroups.getGroups().get(state).size() > 0) {
                students.addAll(studentGroups.getGroups().get(state));
            }
            adapter.notifyDataSetChanged();
        }
        // Runs even when the event was ignored, so the empty layout always matches the current
        // list.
        updateEmptyView();
    }
}
