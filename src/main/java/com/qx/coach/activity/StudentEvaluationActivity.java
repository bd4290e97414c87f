/*
 * Shows a paged list of evaluation entries, with a header of filter controls and a star summary
 * view. onCreate builds the views, then loadInitialData starts two independent requests: one fills
 * the summary from the coach detail, the other fills the list. Every filter change,
 * pull-to-refresh and load-more goes through loadEvaluates. It reads the shared fields evalType,
 * filterChecked and isRefresh; isRefresh decides whether a response replaces the list and counts
 * or is appended. Pages are requested by the createDate of the last loaded row, not by a page
 * number.
 */
package com.qx.coach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.beizi.ad.R;
import com.rendatro.ui.component.TitleBar;
import com.qx.coach.adapter.EvaluateAdapter;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.CoachDetailNewBean;
import com.qx.coach.bean.EvaluateBean;
import com.qx.coach.bean.EvaluateNumBean;
import com.qx.coach.net.api.CoachApi;
import com.qx.coach.net.api.EvaluateService;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.LogUtil;
import com.qx.coach.utils.SessionHelper;
import com.qx.coach.widget.EvaluationView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentEvaluationActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {


    private ListView listView;
    private LinearLayout emptyLayout;
    private SwipeToLoadLayout swipeLayout;
    private EvaluateAdapter adapter;
    /**
     * The response handler clears and appends to this one instance and never assigns a new list,
     * because this is the list passed to the adapter's constructor.
     */
    private ArrayList<EvaluateBean> evaluates;

    private TitleBar titleBar;
    private EvaluationView evaluationView;

    private RadioButton allRadio;
    private RadioButton goodRadio;
    private RadioButton middleRadio;
    private RadioButton fallRadio;
    private CheckBox allCheckBox;
    /**
     * Category sent with each request: "1" goes with the all radio, and "2", "3" and "4" with the
     * good, middle and fall radios.
     */
    private String evalType;
    /**
     * Mirrors allCheckBox. It starts true both here and in the view, so the first request matches
     * what the header shows.
     */
    private boolean filterChecked;
    /**
     * Read when a request is sent and kept for its response. True makes the handler reload
     * the counts and replace the rows; false appends a page.
     */
    private boolean isRefresh;
    private Context context;
    private View headerView;
    /**
     * Per-category counts from the last refresh. It is created empty in initFilterView so it is
     * not null before the first response, and only refresh responses replace it.
     */
    private EvaluateNumBean evalNum;

    public static void start(Context context) {
        Intent starter = new Intent(context, StudentEvaluationActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // initViews must run before loadInitialData, because the callbacks use listView, adapter,
        // swipeLayout and evaluationView.
        setContentView(R.layout.activity_student_evaluation);
        initViews();
        loadInitialData();
    }

    /**
     * Fills the summary view from response.bsCoach. A parse failure is only printed and leaves the
     * view as it was. A failed response shows its message, and a network error shows a fixed
     * string.
     */
    private void loadCoachDetail() {
        CoachApi.getCoachDetail(context, false, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.isSuccess()) {
                    try {
                        JSONObject json = response.getJson();
                        JSONObject data = json.getJSONObject("response");
                        JSONObject bsCoachJson = data.getJSONObject("bsCoach");
                        CoachDetailNewBean bsCoach = CoachDetailNewBean.getObjectFromJson(bsCoachJson.toString());
                        LogUtil.logDebug("StudentEvaluationActivity", bsCoach.toString());
                        // The star values go to setData in this exact order: general, star2,
                        // star1, star5, star3. Keep the order in step if either side changes.
                        evaluationView.setData(String.valueOf(bsCoach.getGeneralStar()),
                                String.valueOf(bsCoach.getStar2()),
                                String.valueOf(bsCoach.getStar1()),
                                String.valueOf(bsCoach.getStar5()),
                                String.valueOf(bsCoach.getStar3()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onError() {
                showToast(getString(R.string.network_error_toast));
            }
        });
    }

    /**
     * Fetches one page after createDate, where an empty string means from the start, using the
     * current evalType and filterChecked. If ensureSession returns false, nothing is updated
     * except stopping the swipe indicators.
     */
    private void loadEvaluates(String createDate) {
        final boolean refresh = isRefresh;
        EvaluateService.getEvaluates(context, createDate, evalType, filterChecked, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (SessionHelper.ensureSession(context, response)) {
                    if (response.isSuccess()) {
                        try {
                            JSONObject json = response.getJson();
                            JSONObject dataJson = json.getJSONObject("response");
                            // This local list shadows the field, so the field is reached through
                            // StudentEvaluationActivity.this below.
                            ArrayList<EvaluateBean> evaluates = new ArrayList<>();
                            // A missing or null evalList gives an empty page, which still runs the
                            // visibility logic below.
                            if (!dataJson.isNull("evalList")) {
                                JSONArray evalList = dataJson.getJSONArray("evalList");
                                evaluates.addAll(EvaluateBean.getObjectFromJson(evalList.toString()));
                            }
                            // Only a refresh carries new counts and clears old rows. Clearing
                            // happens after the page has parsed, so a JSON failure above leaves
                            // the old rows in place.
                            if (refresh) {
                                evalNum = EvaluateNumBean.getObjectFromJson(dataJson.getJSONObject("evalNum").toString());
                                updateFilterCounts();
                                StudentEvaluationActivity.this.evaluates.clear();

                            }
                            StudentEvaluationActivity.this.evaluates.addAll(evaluates);
                            adapter.notifyDataSetChanged();
                            // Visibility follows the total from the last refresh, not the size of
                            // this page. For example, a load-more that returns zero rows while
                            // allNum is 12 keeps the list shown.
                            if (evalNum.getAllNum() == 0) {
                                listView.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                                evaluationView.setVisibility(View.GONE);
                            } else {
                                listView.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                                evaluationView.setVisibility(View.VISIBLE);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        showToast(response.getMsg());
                    }
                }
                // Both indicators are reset on every outcome, including a failed session check, so
                // neither stays active after a request ends.
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
            }

            @Override
            public void onError() {
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);
                showToast(getString(R.string.network_error_toast));
            }
        });
    }

    /**
     * Sets the same defaults the header shows (checkbox on, all radio) before the first requests.
     * The two loads then run in parallel, with no order between their callbacks.
     */
    private void loadInitialData() {
        filterChecked = true;
        evalType = "1";
        isRefresh = true;
        loadCoachDetail();
        loadEvaluates("");
    }

    private void initFilterView() {
        // The header is built here and attached to the list in initViews. setChecked runs before
        // the listeners are attached, so the defaults do not trigger extra requests.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_student_evaluation, null);
        allCheckBox = (CheckBox) headerView.findViewById(R.id.all_check_box);
        allRadio = (RadioButton) headerView.findViewById(R.id.all_radio);
        goodRadio = (RadioButton) headerView.findViewById(R.id.good_radio);
        middleRadio = (RadioButton) headerView.findViewById(R.id.middle_radio);
        fallRadio = (RadioButton) headerView.findViewById(R.id.fall_radio);
        allCheckBox.setChecked(true);
        allRadio.setChecked(true);
        this.evalNum = new EvaluateNumBean();

        // Reloads on both checking and unchecking, unlike the radios below.
        allCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                filterChecked = isChecked;
                isRefresh = true;
                loadEvaluates("");
            }
        });
        allRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the checked event loads. Switching radios can also fire an unchecked event
                // on the old one, and this guard keeps that switch to one request.
                if (isChecked) {
                    evalType = "1";
                    isRefresh = true;
                    loadEvaluates("");
                }
            }
        });

        goodRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    evalType = "2";
                    isRefresh = true;
                    loadEvaluates("");
                }
            }
        });
        middleRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    evalType = "3";
                    isRefresh = true;
                    loadEvaluates("");
                }
            }
        });
        fallRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    evalType = "4";
                    isRefresh = true;
                    loadEvaluates("");
                }
            }
        });

    }

    /**
     * Order matters here: initFilterView must create headerView before addHeaderView, and the
     * header is added before setAdapter, which older Android versions require.
     */
    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setActivity(this);
        listView = (ListView) findViewById(R.id.list_view);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        initFilterView();
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        evaluates = new ArrayList<>();
        adapter = new EvaluateAdapter(this, evaluates, R.layout.item_evaluate);
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        // The refresh indicator is turned on at once because loadInitialData starts a request
        // right after onCreate returns here.
        swipeLayout.setRefreshing(true);
        evaluationView = (EvaluationView) findViewById(R.id.evaluation_view);
        // Stays hidden until a list response reports a nonzero total.
        evaluationView.setVisibility(View.GONE);
    }

    /**
     * Appends each category's count to its label and disables a category radio whose count is
     * zero. The all radio is never disabled. For example, allNum 5 and goodNum 0 leave the good
     * radio disabled and showing 0.
     */
    private void updateFilterCounts() {
        LogUtil.logDebug("StudentEvaluationActivity", evalNum.toString());
        allRadio.setText(getString(R.string.evaluation_all) + evalNum.getAllNum());
        goodRadio.setText(getString(R.string.evaluation_good) + evalNum.getGoodNum());
        middleRadio.setText(getString(R.string.evaluation_middle) + evalNum.getMiddleNum());
        fallRadio.setText(getString(R.string.evaluation_bad) + evalNum.getFallNum());
        if (evalNum.getGoodNum() == 0) {
            goodRadio.setEnabled(false);
        } else {
            goodRadio.setEnabled(true);
        }
        if (evalNum.getMiddleNum() == 0) {
            middleRadio.setEnabled(false);
        } else {
            middleRadio.setEnabled(true);
        }
        if (evalNum.getFallNum() == 0) {
            fallRadio.setEnabled(false);
        } else {
            fallRadio.setEnabled(true);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh restarts from an empty cursor, so the response replaces all rows and the
        // counts.
        isRefresh = true;
        loadEvaluates("");
    }

    @Override
    public void onLoadMore() {
        // The createDate of the last row is the paging cursor. With no rows there is nothing to
        // page from, so only the indicator is stopped.
        if (!evaluates.isEmpty()) {
            isRefresh = false;
            loadEvaluates(evaluates.get(evaluates.size() - 1).getCreateDate());
        } else {
            swipeLayout.setLoadingMore(false);
        }
    }
}
