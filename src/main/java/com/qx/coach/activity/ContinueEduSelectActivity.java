/*
 * A picker screen: it loads the continuing-education schools for the stored login's identity and
 * city codes, and returns the tapped school to the caller. init runs initViews, which creates
 * schoolList and its adapter, then setup, which binds the title bar, starts the request and
 * attaches the adapter. Schools load once per screen, with no refresh. The chosen school goes back
 * as the "school" extra with RESULT_OK, and then the screen finishes.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.prefs.AppPrefs;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.qx.coach.R;
import com.rendatro.ui.component.TitleBar;
import com.qx.coach.adapter.ContinueEduSchoolAdapter;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.ContinueEduSchoolBean;
import com.qx.coach.bean.LoginBean;
import com.qx.coach.net.api.ContinueEduApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.ListUtils;
import com.qx.coach.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;

public class ContinueEduSelectActivity extends BaseActivity {

    private TitleBar titleBar;
    private View emptyView;
    private ListView listView;

    /**
     * The adapter's backing list: loadSchools clears and refills it in place, so the adapter and
     * the click handler keep reading this instance.
     */
    private ArrayList<ContinueEduSchoolBean> schoolList;
    private ContinueEduSchoolAdapter adapter;


    /**
     * Success handling mirrors the order list: a non-empty result replaces the contents and hides
     * the empty view, and an empty one clears the list and shows the empty view. A failed result
     * toasts the server message, and a JSON error leaves the list as it was.
     */
    private void loadSchools() {

        adapter.notifyDataSetChanged();

        LoginBean loginBean = AppPrefs.getLogin(this);
        ContinueEduApi.getContinueEduSchools(this, loginBean.getIdentityCode(), loginBean.getCityCode(), new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                if (result.isSuccess()) {
                    try {
                        ArrayList<ContinueEduSchoolBean> objectList = result.toList(ContinueEduSchoolBean.class);
                        if (ListUtils.isNotEmpty(objectList)) {
                            schoolList.clear();
                            schoolList.addAll(objectList);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            schoolList.clear();
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(result.getMsg());
                }
            }

            @Override
            public void onError() {

            }
        });


    }

    private void init() {
        initViews();
        setup();
    }

    private void setup() {
        titleBar.setActivity(this);
        // The request is started before bindAdapter attaches the adapter. Because the callback
        // only changes schoolList in place, the attached adapter still reads the loaded data.
        loadSchools();
        bindAdapter();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title);
        listView = findViewById(R.id.list);
        emptyView = findViewById(R.id.llNoRecoder);


        schoolList = new ArrayList<>();
        adapter = new ContinueEduSchoolAdapter(this, schoolList, R.layout.item_common_list);
    }

    private void bindAdapter() {
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The cast picks the Parcelable overload of putExtra, and the caller reads the
                // result back under the "school" key.
                intent.putExtra("school", (Parcelable) schoolList.get(position));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continue_edu_select);
        init();
    }
}
