package com.qx.coach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.a.a.a_2;
import com.rendatro.bean.UserBean;
import com.rendatro.util.PrefsStore;
import com.rendatro.ui.component.TitleBar;
import com.qx.coach.R;
import com.qx.coach.adapter.ExamVideoAdapter;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.BaseRespense;
import com.qx.coach.bean.ExamAppFunBean;
import com.qx.coach.bean.ExamVideoProductBean;
import com.qx.coach.bean.SortModelBean;
import com.qx.coach.net.api.CoachApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.utils.ListUtils;
import com.qx.coach.utils.ToastUtil;
import com.qx.coach.utils.UserUtils.UserSession;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.b.b_2;
import com.scwang.smartrefresh.layout.d.d_2;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ExamVideoListActivity extends BaseActivity implements d_2, com.chad.library.a.a.c.d_2 {

    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private a_2 adapter;
    public Context context;

    private List<ExamVideoProductBean> productList = new ArrayList<>();

    private int subjectPosition = 1;
    private String pageFrom = "KEY_EXAM";

    private String subjectCodes = "05,0502";

    private void readIntent() {
        if (getIntent() != null) {
            subjectPosition = getIntent().getIntExtra("subjectPosition", 1);
            pageFrom = getIntent().getStringExtra("pageFrom");
        }
    }

    private void setupRecycler() {

        refreshLayout.G(new ClassicsHeader(this));
        refreshLayout.D(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ExamVideoAdapter(R.layout.item_exam_video, productList, true, true);

        recyclerView.setAdapter(adapter);

        adapter.O(this);

    }


    private void initViews() {
        titleBar = findViewById(R.id.tv_title_bar);
        recyclerView = findViewById(R.id.rv_list);
        refreshLayout = findViewById(R.id.ptr_list);

        titleBar.setActivity(this);
        if ("KEY_HELP".equals(pageFrom)) {
            titleBar.setTitle("助学讲堂");
            subjectCodes = "13";
        }
        titleBar.setRightText("");


    }

    public static void launch(Context context, int subjectPosition, String pageFrom) {
        Intent intent = new Intent(context, ExamVideoListActivity.class);
        intent.putExtra("subjectPosition", subjectPosition);
        intent.putExtra("pageFrom", pageFrom);
        context.startActivity(intent);
    }


    public void loadVideos() {

        String productcode = "";

        // the help lectures are filtered by licence class
        if (subjectCodes.equals("13")) {
            productcode = "C1,C2,C3";
        }

        SortModelBean sortModelBean = UserSession.getSortModelBean(this);
        UserBean userBean = PrefsStore.getUserInfo();

        if (sortModelBean.getCode() == null || sortModelBean.getCode().isEmpty()) {
            ToastUtil.showToast("请重新选择城市");
            return;
        }

        String coachCode = sortModelBean.getCode().substring(0, 2) + "0000";
        String coachNo = sortModelBean.getCode();
        String userId = userBean != null ? userBean.getUserId() : "";

        CoachApi.getExamVideoProducts(coachCode, coachNo, subjectPosition, productcode, userId, subjectCodes, new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense result) {

                if (refreshLayout.getState() == b_2.Refreshing) {
                    refreshLayout.r();
                } else if (refreshLayout.getState() == b_2.Loading) {
                    refreshLayout.m();
                }

                if (result.isSuccess()) {

                    try {
                        ArrayList<ExamAppFunBean> funBeans = result.getObjList(ExamAppFunBean.class);

                        if (ListUtils.isNotEmpty(funBeans)) {

                            ExamAppFunBean funBean = funBeans.get(0);

                            if (ListUtils.isNotEmpty(funBean.getProductVOS())) {
                                productList = funBean.getProductVOS();
                                adapter.I(productList);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError() {

                if (refreshLayout.getState() == b_2.Refreshing) {
                    refreshLayout.r();
                } else if (refreshLayout.getState() == b_2.Loading) {
                    refreshLayout.m();
                }

            }
        });

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_video_list);
        context = this;

        readIntent();
        initViews();
        setupRecycler();


        loadVideos();
    }


    @Override
    public void p(@NonNull j refreshLayout) {
        loadVideos();
    }

    @Override
    public void r(@NonNull a_2<?, ?> adapter, @NonNull View view, int position) {

        ExamVideoProductBean productBean = productList.get(position);
        if(productBean == null) {
            return;
        }

        if(productBean.isUse()) {
            ArrayList<ExamVideoProductBean> playList = new ArrayList<>();
            playList.addAll(productList);
            NewVideoDetailActivity.start(this, playList, position, subjectPosition, subjectCodes);
        }

    }
}
