/*
 * Lists exam video products from the server in a RecyclerView with pull-to-refresh. It works in
 * exam mode by default, or in help-lecture mode when the "pageFrom" extra is "KEY_HELP". onCreate
 * reads the intent, sets the title and subject codes, builds the adapter over productList, and
 * then loads; each pull calls loadVideos again. The request uses the stored city selection and
 * user id. The first entry of the response supplies the products, which replace productList and
 * the adapter's data. Tapping a usable product starts the player with a copy of the list and the
 * tapped position.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.prefs.AppPrefs;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ExamVideoListActivity extends BaseActivity implements OnRefreshListener, com.chad.library.adapter.base.listener.OnItemClickListener {

    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private BaseQuickAdapter adapter;
    public Context context;

    private List<ExamVideoProductBean> productList = new ArrayList<>();

    /**
     * Defaults to 1 when the extra is absent, and is passed unchanged to the API and to the
     * player.
     */
    private int subjectPosition = 1;
    /**
     * readIntent overwrites this with getStringExtra, which yields null when the extra is missing.
     * The comparison in initViews is written as "KEY_HELP".equals(...), so a null value simply
     * means exam mode.
     */
    private String pageFrom = "KEY_EXAM";

    /**
     * Set to "13" in help mode. loadVideos picks its product filter from this value.
     */
    private String subjectCodes = "05,0502";

    /**
     * Must run before initViews, because initViews decides the mode from pageFrom.
     */
    private void readIntent() {
        if (getIntent() != null) {
            subjectPosition = getIntent().getIntExtra("subjectPosition", 1);
            pageFrom = getIntent().getStringExtra("pageFrom");
        }
    }

    private void setupRecycler() {

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on the empty productList. loadVideos later reassigns productList
        // whenever it passes a new list to the adapter, and onItemClick indexes that field.
        adapter = new ExamVideoAdapter(R.layout.item_exam_video, productList, true, true);

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);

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

    public static void start(Context context, int subjectPosition, String pageFrom) {
        Intent intent = new Intent(context, ExamVideoListActivity.class);
        intent.putExtra("subjectPosition", subjectPosition);
        intent.putExtra("pageFrom", pageFrom);
        context.startActivity(intent);
    }


    /**
     * Exam mode sends an empty productcode.
     */
    public void loadVideos() {

        String productcode = "";

        // the help lectures are filtered by licence class
        if (subjectCodes.equals("13")) {
            productcode = "C1,C2,C3";
        }

        SortModelBean sortModelBean = AppPrefs.getSortModelBean(this);
        UserBean userBean = PrefsStore.getUserInfo();

        // Without a stored city code, the screen toasts, closes the refresh header if it is
        // spinning, and sends no request.
        if (sortModelBean.getCode() == null || sortModelBean.getCode().isEmpty()) {
            ToastUtil.showToast("请重新选择城市");
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            }
            return;
        }

        // The city code's first two characters are followed by "0000", so for example "440300"
        // becomes "440000". This assumes the code has at least two characters.
        String coachCode = sortModelBean.getCode().substring(0, 2) + "0000";
        String coachNo = sortModelBean.getCode();
        // When no user is stored, an empty user id is sent.
        String userId = userBean != null ? userBean.getUserId() : "";

        CoachApi.getExamVideoProducts(coachCode, coachNo, subjectPosition, productcode, userId, subjectCodes, new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense result) {

                // Closes whichever indicator is running before the result is looked at, so it also
                // runs for failed results.
                if (refreshLayout.getState() == RefreshState.Refreshing) {
                    refreshLayout.finishRefresh();
                } else if (refreshLayout.getState() == RefreshState.Loading) {
                    refreshLayout.finishLoadMore();
                }

                if (result.isSuccess()) {

                    try {
                        ArrayList<ExamAppFunBean> funBeans = result.getObjList(ExamAppFunBean.class);

                        // Only the first ExamAppFunBean is read. If the response is empty, or that
                        // entry has no products, productList and the displayed items keep their
                        // previous contents.
                        if (ListUtils.isNotEmpty(funBeans)) {

                            ExamAppFunBean funBean = funBeans.get(0);

                            if (ListUtils.isNotEmpty(funBean.getProductVOS())) {
                                productList = funBean.getProductVOS();
                                adapter.setList(productList);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError() {

                if (refreshLayout.getState() == RefreshState.Refreshing) {
                    refreshLayout.finishRefresh();
                } else if (refreshLayout.getState() == RefreshState.Loading) {
                    refreshLayout.finishLoadMore();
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
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadVideos();
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

        // position indexes productList, which is the list last handed to the adapter.
        ExamVideoProductBean productBean = productList.get(position);
        if(productBean == null) {
            return;
        }

        // Products whose isUse is false do nothing when tapped.
        if(productBean.isUse()) {
            // The player receives a new ArrayList holding all current products, together with the
            // tapped index, the subject position and the subject codes.
            ArrayList<ExamVideoProductBean> playList = new ArrayList<>();
            playList.addAll(productList);
            NewVideoDetailActivity.start(this, playList, position, subjectPosition, subjectCodes);
        }

    }
}
