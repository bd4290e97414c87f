/*
 * Shows a form where the user scores a bill on four five-star rows and writes an opinion, then
 * submits it as a return visit. onCreate reads the bill id, builds one shared ReturnVisiteBean
 * with default scores, and initViews fills the star rows and wires the listeners. Each star tap
 * writes a score code into that bean and redraws its row. The submit button copies the trimmed
 * opinion into the bean and posts it. An accepted response returns result 6 to the caller and
 * closes the screen; anything else shows a toast and keeps the form open.
 */
package com.qx.coach.bill.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rendatro.ui.component.HorizontalListView;
import com.rendatro.ui.component.TitleBar;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.adapters.IconAdapter;
import com.qx.coach.bill.bean.NetBaseBean;
import com.qx.coach.bill.bean.ReturnVisiteBean;
import com.qx.coach.common.api.BillApi;
import com.qx.coach.common.api.base.ApiClient.ResponseCallback;

import java.util.ArrayList;

public class UserEvaluateActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TitleBar titleBar;
    private Context context;
    /**评论*/
    private EditText opinionInput;
    private TextView wordCountView;
    private String billId;

    /**
     * Four star rows; each one is backed by the matching adapter and star list below.
     */
    private HorizontalListView satisfactionList,skillList,productList,timelinessList;
    private IconAdapter satisfactionAdapter,skillAdapter,productAdapter,timelinessAdapter;
    /**
     * Each list holds exactly five drawable ids, one per star. It is refilled in place, so the
     * adapter keeps seeing the same list object.
     */
    private ArrayList<Integer> satisfactionStars,skillStars,productStars,timelinessStars;

    /**
     * Maps a tapped star position (0 to 4) to the score code sent to the server.
     */
    private ArrayList<String> scoreCodes = new ArrayList<>();

    /**
     * Shared state: star taps and the submit button both write into this bean before it is sent.
     */
    private ReturnVisiteBean visiteBean;
    private Button submitButton;

    /**
     * Starts the screen with request code 8. On an accepted submit the caller's onActivityResult
     * receives result 6. The "billid" key must match the one read in onCreate.
     */
    public static void launch(Activity activity,String billId){
        Intent intent = new Intent(activity,UserEvaluateActivity.class);
        intent.putExtra("billid",billId);
        activity.startActivityForResult(intent,8);
    }

    /**
     * Both callbacks dismiss the loading dialog first, so it never stays on screen after a reply
     * or a failure.
     */
    private void submitEvaluation(){

        showProgressDialog(getString(R.string.loading),false);
        BillApi apiClient = new BillApi();
        apiClient.submitReturnVisit(this.context, visiteBean, new ResponseCallback<NetBaseBean>() {
            @Override
            public void onSuccess(NetBaseBean bean) {
                UserEvaluateActivity.this.dismissLoadingDialog();
                // A rejected submit keeps the screen open and shows the server's message, so the
                // user can retry.
                if (bean.isAccess()){
                    Intent intent = new Intent();
                    UserEvaluateActivity.this.setResult(6,intent);
                    UserEvaluateActivity.this.finish();
                }else {
                    UserEvaluateActivity.this.showToast(bean.getMsgInfo());
                }
            }

            @Override
            public void onFailure(NetBaseBean bean) {
                UserEvaluateActivity.this.dismissLoadingDialog();
                UserEvaluateActivity.this.showToast(UserEvaluateActivity.this.getString(R.string.network_err));
            }
        });
    }

    /**
     * The order of the codes sets the mapping from star position to code. Every row starts with
     * five unselected stars.
     */
    private void initScoreData(){
        scoreCodes.add("6300005");
        scoreCodes.add("6300002");
        scoreCodes.add("6300003");
        scoreCodes.add("6300001");
        scoreCodes.add("6300004");

        satisfactionStars = new ArrayList<>();
        skillStars = new ArrayList<>();
        productStars = new ArrayList<>();
        timelinessStars = new ArrayList<>();

        for (int i=0;i<5;i++){
            satisfactionStars.add(R.mipmap.ic_star_normal_green);
            skillStars.add(R.mipmap.ic_star_normal_green);
            productStars.add(R.mipmap.ic_star_normal_green);
            timelinessStars.add(R.mipmap.ic_star_normal_green);
        }

    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setActivity(this);
        // Must run before the adapters are built, because they take the star lists, which are null
        // until here.
        initScoreData();

        satisfactionList = (HorizontalListView)findViewById(R.id.satisfaction_list);
        skillList = (HorizontalListView) findViewById(R.id.skill_list);
        productList = (HorizontalListView)findViewById(R.id.product_list);
        timelinessList = (HorizontalListView)findViewById(R.id.timeliness_list);

        satisfactionAdapter = new IconAdapter(this.context,satisfactionStars,R.layout.item_score_icon);
        skillAdapter =new IconAdapter(this.context,skillStars,R.layout.item_score_icon);
        productAdapter = new IconAdapter(this.context,productStars,R.layout.item_score_icon);
        timelinessAdapter = new IconAdapter(this.context,timelinessStars,R.layout.item_score_icon);

        satisfactionList.setAdapter(satisfactionAdapter);
        skillList.setAdapter(skillAdapter);
        productList.setAdapter(productAdapter);
        timelinessList.setAdapter(timelinessAdapter);

        //ListView监听器处理
        satisfactionList.setOnItemClickListener(this);
        // All four rows share this activity as listener; onItemClick tells them apart by the row's
        // view id.
        skillList.setOnItemClickListener(this);
        productList.setOnItemClickListener(this);
        timelinessList.setOnItemClickListener(this);


        opinionInput = (EditText)findViewById(R.id.evaluate_input);
        wordCountView = (TextView)findViewById(R.id.word_count);
        opinionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the whole text again after every edit, so typing, pasting and deleting
                // all update it. For example, 12 characters show "12/250".
                wordCountView.setText(s.toString().length()+"/250");
            }
        });
        submitButton = (Button)findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String opinion = opinionInput.getText().toString().trim();
                // Trimming first means an opinion of only spaces is rejected too, before any
                // network call.
                if (opinion.equals("")){
                    showToast("评语不能为空");
                    return;
                }
                visiteBean.setVisiteOpinion(opinion);
                submitEvaluation();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_evaluate);
        context = this;
        this.billId = getIntent().getStringExtra("billid");
        // The bean must exist before initViews, because the handlers write into it. Each score
        // starts as "6300005", which equals scoreCodes.get(0), the code the first star sets. The
        // opinion starts empty.
        visiteBean = new ReturnVisiteBean(billId,"6300005","6300005","6300005","6300005","");
        initViews();
    }

    /**
     * These lifecycle overrides only call through to BaseActivity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A click from any view whose id is not listed here changes nothing.
        switch (parent.getId()){
            case R.id.satisfaction_list:
                // Example: tapping position 2 stores scoreCodes.get(2) and refills the row so
                // stars 0 to 2 are selected and stars 3 and 4 are normal. Clearing and refilling
                // the same list, then notifying the adapter, redraws the row.
                visiteBean.setSatisfaction(scoreCodes.get(position));
                this.satisfactionStars.clear();
                for (int j=0;j<5;j++){
                    if (j>position){
                        satisfactionStars.add(R.mipmap.ic_star_normal_green);
                    }else
                    {
                        satisfactionStars.add(R.mipmap.ic_star_selected_green);
                    }

                }
                satisfactionAdapter.notifyDataSetChanged();
                break;
            case R.id.product_list:
                // Same fill rule as the satisfaction row, with the code stored as the product
                // score.
                visiteBean.setVisiteProduct(scoreCodes.get(position));
                this.productStars.clear();
                for (int j=0;j<5;j++){
                    if (j>position){
                        productStars.add(R.mipmap.ic_star_normal_green);
                    }else
                    {
                        productStars.add(R.mipmap.ic_star_selected_green);
                    }
                }
                productAdapter.notifyDataSetChanged();
                break;
            case R.id.skill_list:
                // Same fill rule, with the code stored as the skill score.
                visiteBean.setVisiteSkill(scoreCodes.get(position));
                this.skillStars.clear();
                for (int j=0;j<5;j++){
                    if (j>position){
                        skillStars.add(R.mipmap.ic_star_normal_green);
                    }else
                    {
                        skillStars.add(R.mipmap.ic_star_selected_green);
                    }

                }
                skillAdapter.notifyDataSetChanged();
                break;
            case R.id.timeliness_list:
                // Same fill rule, with the code stored as the timeliness score.
                visiteBean.setVisitTimeliness(scoreCodes.get(position));
                this.timelinessStars.clear();
                for (int j=0;j<5;j++){
                    if (j>position){
                        timelinessStars.add(R.mipmap.ic_star_normal_green);
                    }else
                    {
                        timelinessStars.add(R.mipmap.ic_star_selected_green);
                    }

                }
                timelinessAdapter.notifyDataSetChanged();
                break;
        }
    }
}
