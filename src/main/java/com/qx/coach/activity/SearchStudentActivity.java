/*
 * Searches stored students as the user types and lists the matches; tapping a row opens that
 * student's detail screen. One list instance is shared by the text watcher, the adapter and the
 * click handler. Each keystroke refills that list in place and calls notifyDataSetChanged rather
 * than replacing it. An empty-state view appears when a non-empty query finds nothing.
 */
package com.qx.coach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.rendatro.ui.component.TitleBar;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.StudentBean;

import app.adapter.StudentListAdapter;
import com.qx.coach.db.StudentDao;

import java.util.ArrayList;
import java.util.List;

public class SearchStudentActivity extends BaseActivity {

    private EditText queryEdit;
    private View emptyView;
    /**
     * Backing list handed to the adapter. It is mutated in place, so the adapter sees each change
     * after notifyDataSetChanged.
     */
    private List<StudentBean> students;
    private ListView studentListView;
    private StudentListAdapter studentAdapter;
    private StudentDao studentDao;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchStudentActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_student);
        studentDao = new StudentDao(this);
        students = new ArrayList<>();
        initViews();
    }

    private void initViews() {
        TitleBar titleBar = findViewById(R.id.friends_title);
        titleBar.setActivity(this);

        queryEdit = (EditText) findViewById(R.id.query);

        emptyView = findViewById(R.id.lay_empty);
        queryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change reruns StudentDao.search with the whole current text. Matches
                // replace the list contents. No match clears the list, refreshes, shows the empty
                // view and returns early so the refresh at the end is skipped. Clearing the field
                // empties the list but leaves the empty view's visibility as it was.
                if (!TextUtils.isEmpty(s)) {
                    students.clear();
                    ArrayList<StudentBean> studentList =
                            studentDao.search(String.valueOf(s));
                    if (studentList != null && studentList.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        students.addAll(studentList);
                    } else {
                        students.clear();
                        studentAdapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.VISIBLE);
                        return;
                    }
                } else {
                    students.clear();
                }
                studentAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        studentListView = (ListView) findViewById(R.id.lv_student);
        studentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the shared list, which lines up with the adapter rows
                // because the adapter is built on that same list. The target user id is passed on
                // as a string.
                StudentDetailNewActivity.start(SearchStudentActivity.this,
                        String.valueOf((students.get(position).getTargetUserId())));
            }
        });
        // The adapter is created after the text watcher is added; the watcher only uses it once
        // the user types.
        studentAdapter = new StudentListAdapter(this, students, R.layout.item_friend_child);
        studentListView.setAdapter(studentAdapter);
    }
}
