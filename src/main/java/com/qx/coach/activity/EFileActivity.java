/*
 * Lists electronic-file entries that are built locally, not fetched from a server. At present this
 * is a single fixed entry. init runs initViews, which creates fileList and its adapter, then
 * setup, which fills the list and attaches the adapter with its click handler. Tapping the first
 * entry opens the confirmed training list in history mode.
 */
package com.qx.coach.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.qx.coach.R;
import com.rendatro.ui.component.TitleBar;
import com.qx.coach.adapter.EFileAdapter;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.EFileBean;

import java.util.ArrayList;

public class EFileActivity extends BaseActivity {

    private TitleBar titleBar;
    private ListView listView;

    private ArrayList<EFileBean> fileList;
    private EFileAdapter adapter;


    /**
     * Builds a bean with type "0", the given name, and the content string stored in its url field,
     * then appends it. Callers must notify the adapter afterwards.
     */
    private void addFile(String fileName, String state, String content) {
        EFileBean fileBean = new EFileBean();
        fileBean.setName(fileName);
        fileBean.setType("0");
        fileBean.setUrl(content);

        fileList.add(fileBean);
    }

    private void loadFiles() {

        // This is the only entry added, so it sits at index 0, the position the click handler
        // checks.
        addFile("教学日志确认履历", "0", "未签字");
        adapter.notifyDataSetChanged();
    }

    private void init() {
        initViews();
        setup();
    }

    private void setup() {
        titleBar.setActivity(this);
        // The list is filled before bindListener attaches the adapter, so the first draw already
        // shows the entry.
        loadFiles();
        bindListener();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title);
        listView = (ListView) findViewById(R.id.list);

        fileList = new ArrayList<>();
        adapter = new EFileAdapter(this, fileList, R.layout.item_common_list);

    }

    private void bindListener() {
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the first entry opens the confirmed training history
                if (position == 0) {
                    Bundle bundle = new Bundle();
                    // The "history" flag is handed to ConfirmTrainListActivity through the extras
                    // bundle.
                    bundle.putBoolean("history", true);
                    navigateWithExtras(ConfirmTrainListActivity.class, bundle);
                }
            }
        });
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e_file);

        init();
    }
}
