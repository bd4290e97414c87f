/*
 * Shows one training record, passed in as a TrainBean: date, time span, exam item, coach, duration
 * in minutes, the student's and coach's results with signatures and times, and a star rating. It
 * lets the coach mark the record valid or invalid. Each action button stores a pending result code
 * and opens a message dialog; the dialog callback sends that code with the record id through
 * CoachApi.confirmTrain. On success ResultActivity is opened and this screen closes. A four-stage
 * status grid highlights one stage, chosen from the record's result fields.
 */
package com.qx.coach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rendatro.util.StringUtil;
import com.rendatro.ui.component.TitleBar;
import com.qx.coach.R;
import com.qx.coach.adapter.LocalTabAdapter;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.bean.LocalTabBean;
import com.qx.coach.bean.TrainBean;
import com.qx.coach.dialog.MessageDialog;
import com.qx.coach.net.api.CoachApi;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认学时
 */

public class ConfirmTrainDetailActivity extends BaseActivity{

    private LinearLayout coachResultLayout;
    private TextView invalidButton;
    private TextView confirmButton;
    private TrainBean trainBean;
    private LocalTabAdapter resultAdapter;
    /**
     * Message shown for the confirm button. initViews replaces it with the restore text when the
     * coach result is already "2".
     */
    String confirmMessage = "本次选择生效1条学时";
    /**
     * Result code from the last button tap, "1" from confirm and "2" from invalid; it is read when
     * the dialog submits.
     */
    private String pendingResult;
    private TitleBar titleBar;

    /**
     * The id is sent as a comma-terminated list; for example, a trainid of 57 becomes "57,". The
     * progress dialog closes on both success and error, and a rejected request keeps the screen
     * open and shows the server message.
     */
    private void submitResult(String result) {
        showProgressDialog(getString(R.string.loading),false);
        String trainIds = trainBean.getTrainid()+",";
        CoachApi.updateTrainStatus(this, trainIds, result, new ApiClient.ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse data) {
                dismissLoadingDialog();
                if (data.isSuccess()) {
                    ResultActivity.start(ConfirmTrainDetailActivity.this,false);
                    finish();
                } else {
                    showToast(data.getMsg());
                }
            }

            @Override
            public void onError() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Maps the result codes "0", "1" and "2" to their display labels; any other value, including
     * null, gives an empty string.
     */
    private String getResultLabel(String result) {
        if ("0".equals(result)) {
            return "待确认";
        } else if ("1".equals(result)) {
            return "有效";
        } else if ("2".equals(result)) {
            return "无效";
        }
        return "";
    }

    public static void start(Context context, TrainBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("trainBean", bean);
        Intent intent = new Intent(context, ConfirmTrainDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void initTitleBar() {
        titleBar.setActivity(this);
    }

    private void initViews() {
        coachResultLayout = findViewById(R.id.status_layout);
        confirmButton = findViewById(R.id.confirm);
        invalidButton = findViewById(R.id.invalid);
        titleBar = findViewById(R.id.title);
        // The record must sit in the extras under "trainBean", where start puts it. Each text
        // field below falls back to an empty string when its value is blank.
        trainBean = (TrainBean) getIntent().getExtras().getSerializable("trainBean");

        TextView dateText = findViewById(R.id.course_date);
        dateText.setText(StringUtil.isEmpty(trainBean.getTraindate())?"":trainBean.getTraindate());
        TextView timeText = findViewById(R.id.course_time);
        String startTime = StringUtil.isEmpty(trainBean.getStarttime()) ? "" : trainBean.getStarttime();
        String endTime = StringUtil.isEmpty(trainBean.getEndtime()) ? "" : trainBean.getEndtime();
        timeText.setText(startTime + "-" + endTime);
        TextView examItemText = findViewById(R.id.exam_item_text);
        examItemText.setText(StringUtil.isEmpty(trainBean.getExamname()) ? "" : trainBean.getExamname());
        TextView coachNameText = findViewById(R.id.coach_name);
        coachNameText.setText(StringUtil.isEmpty(trainBean.getCoachname()) ? "" : trainBean.getCoachname());
        TextView hourText = findViewById(R.id.hour);
        // The minutes suffix is added only when totaltime is present.
        hourText.setText(StringUtil.isEmpty(trainBean.getTotaltime()) ? "" : trainBean.getTotaltime()+"分钟");
        TextView studentResultText = findViewById(R.id.student_status);
        studentResultText.setText(getResultLabel(trainBean.getStudentresult()));
        ImageView image = findViewById(R.id.student_sign);
        Glide.with(this).load(trainBean.getStudentphoto()).into(image);
        TextView studentTime = findViewById(R.id.student_time);
        studentTime.setText(StringUtil.isEmpty(trainBean.getStudenttime()) ? "" : trainBean.getStudenttime());
        //教练确认结果
        TextView coachResultText = findViewById(R.id.coach_status);
        coachResultText.setText(getResultLabel(trainBean.getCoachresult()));
        ImageView coachImage = findViewById(R.id.coach_sign);
        Glide.with(this).load(trainBean.getCoachphoto()).into(coachImage);
        TextView coachTimeText = findViewById(R.id.coach_time);
        coachTimeText.setText(StringUtil.isEmpty(trainBean.getCoachtime()) ? "" : trainBean.getCoachtime());
        //评论星级
        LinearLayout commentStarLayout = findViewById(R.id.star_container);
        // A numeric rating from 0 to 5 adds one image with the matching star drawable. Any other
        // number adds an image view with no picture, and non-numeric text adds nothing.
        if (StringUtil.isNotEmpty(trainBean.getGeneralstar())) {
            int score = 0;
            try {
                score = Integer.parseInt(trainBean.getGeneralstar());
                ImageView starView = new ImageView(this);
                if (score == 0)
                    starView.setImageResource(R.drawable.star0);
                else if (score == 1)
                    starView.setImageResource(R.drawable.star1);
                else if (score == 2)
                    starView.setImageResource(R.drawable.star2);
                else if (score == 3)
                    starView.setImageResource(R.drawable.star3);
                else if (score == 4)
                    starView.setImageResource(R.drawable.star4);
                else if (score == 5)
                    starView.setImageResource(R.drawable.star5);
                commentStarLayout.addView(starView);
            }
            catch (NumberFormatException exp) {
            }
        }
        GridView statusGrid = findViewById(R.id.confirm_status);
        // One tab per stage; the column count follows the list size, so all four stages sit on a
        // single row.
        List<LocalTabBean> statuList = new ArrayList<>();
        statuList.add(new LocalTabBean(getString(R.string.student_unconfirmed), 0));
        statuList.add(new LocalTabBean(getString(R.string.coach_unconfirmed), 0));
        statuList.add(new LocalTabBean(getString(R.string.student_comment_status), 0));
        statuList.add(new LocalTabBean(getString(R.string.comment_status), 0));
        statusGrid.setNumColumns(statuList.size());
        resultAdapter = new LocalTabAdapter(this, statuList);
        // Later matches override earlier ones, so the priority runs: star rating (index 3),
        // student "1" (2), coach "1" (1), coach "0" (0). For example, coach "1", student "1" and
        // no rating end on index 2. If none match, the adapter keeps its own default. An
        // unconfirmed result also hides that side's signature image.
        if ("0".equals(trainBean.getCoachresult())) {
            resultAdapter.setSelectedIndex(0);
            coachImage.setVisibility(View.INVISIBLE);
        }
        if ("0".equals(trainBean.getStudentresult())) {
            image.setVisibility(View.INVISIBLE);
        }
        if ("1".equals(trainBean.getCoachresult())) {
            resultAdapter.setSelectedIndex(1);
        }
        if ("1".equals(trainBean.getStudentresult())) {
            resultAdapter.setSelectedIndex(2);
        }
        if (StringUtil.isNotEmpty(trainBean.getGeneralstar())){
           resultAdapter.setSelectedIndex(3);
        }
        statusGrid.setAdapter(resultAdapter);
        // A coach result of "1" hides both action buttons. A result of "2" leaves only the confirm
        // button, relabelled as restore and paired with the restore message.
        if ("1".equals(trainBean.getCoachresult())) {
            coachResultLayout.setVisibility(View.GONE);
        }
        else if("2".equals(trainBean.getCoachresult())){
            invalidButton.setVisibility(View.GONE);
            confirmButton.setText("恢复");
            confirmMessage = "恢复后学时有效，无法再更改";
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingResult = "1";
                showConfirmDialog(confirmMessage);

            }
        });
        invalidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingResult = "2";
                showConfirmDialog("本次选择无效1条学时");
            }
        });
    }

    /**
     * A new dialog is built on each call. Submission runs from the onCancel callback with the
     * current pendingResult, and onConfirm does nothing.
     */
    private void showConfirmDialog(String message) {
        MessageDialog dialog = new MessageDialog(ConfirmTrainDetailActivity.this,"提示",message,false,"取消","确认",true);
        dialog.setListener(new MessageDialog.DialogClickListener() {
            @Override
            public void onCancel(View view) {
                submitResult(pendingResult);
            }

            @Override
            public void onConfirm(View view) {

            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_train);
        // initTitleBar must run after initViews, because titleBar is only looked up there.
        initViews();
        initTitleBar();
    }
}
