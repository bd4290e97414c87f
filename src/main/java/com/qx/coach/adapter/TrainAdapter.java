/*
 * Binds training records to rows showing student name, training date, exam name, total minutes
 * and, when present, a price. The coach result code decides the row's controls: 0 shows a
 * selection check box whose taps go to onCheck, and 2 shows an action button that passes the
 * training id to onAction. Tapping the row itself opens the confirm-training detail screen for
 * that record.
 */
package com.qx.coach.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rendatro.util.StringUtil;
import com.qx.coach.widget.CircleImageView;
import com.qx.coach.R;
import com.qx.coach.activity.ConfirmTrainDetailActivity;
import com.qx.coach.adapter.base.BaseListAdapter;
import com.qx.coach.adapter.base.CommonViewHolder;
import com.qx.coach.bean.TrainBean;

import java.util.List;

public class TrainAdapter extends BaseListAdapter<TrainBean> {

    /**
     * Set through setListener after construction; until then, check box and button taps are
     * ignored.
     */
    private TrainActionListener listener;
    private Context context6;

    public TrainAdapter(Context context, List<TrainBean> items, int layoutId) {
        super(context, items, layoutId);
        this.context6 = context;
    }

    @Override
    public void convert(CommonViewHolder holder, TrainBean item, final int position) {
        CircleImageView headView = (CircleImageView) holder.findView(R.id.civ_train_head);
        TextView nameView = (TextView) holder.findView(R.id.tv_content);
        TextView dateView = (TextView) holder.findView(R.id.tv_train_date);
        TextView examView = (TextView) holder.findView(R.id.tv_exam_name);
        TextView timeView = (TextView) holder.findView(R.id.tv_time);
        TextView costView = (TextView) holder.findView(R.id.tv_cost);
        CheckBox checkBox = (CheckBox) holder.findView(R.id.cb_select);
        Button submitBtn = (Button) holder.findView(R.id.btn_action);

        holder.setText2(R.id.tv_content, item.getStudentname());
        holder.setText2(R.id.tv_train_date, item.getTraindate());
        holder.setText2(R.id.tv_exam_name, item.getExamname());
        // The total time is followed by a fixed unit suffix.
        holder.setText2(R.id.tv_time, item.getTotaltime() + "分钟");


        // An empty price hides both the price label and its value; otherwise both are shown, so
        // each binding sets their visibility explicitly.
        if (StringUtil.isEmpty(item.getJsprice())) {
            holder.findView(R.id.tv_cost_desc).setVisibility(View.GONE);
            holder.findView(R.id.tv_cost).setVisibility(View.GONE);
        } else {
            holder.findView(R.id.tv_cost_desc).setVisibility(View.VISIBLE);
            holder.findView(R.id.tv_cost).setVisibility(View.VISIBLE);
            holder.setText2(R.id.tv_cost, item.getJsprice());
        }

        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmTrainDetailActivity.start(context6, item);
            }
        });

        // The check state comes from item.isSelected(); the click handler only reports the
        // position and does not change the item's selection here.
        checkBox.setChecked(item.isSelected());
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCheck(position);
                }
            }
        });
        // Code 0 is the only value that shows the check box; any other value, including null,
        // hides it.
        if ("0".equals(item.getCoachresult())) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }

        // Only code 2 shows the action button; with any other value it is hidden, though its click
        // handler is still attached.
        if ("2".equals(item.getCoachresult())) {
            submitBtn.setVisibility(View.VISIBLE);
        } else {
            submitBtn.setVisibility(View.GONE);
        }
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(item.getTrainid());
                }
            }
        });

    }

    public void setListener(TrainActionListener listener) {
        this.listener = listener;
    }

    public interface TrainActionListener {
        void onCheck(int position);

        void onAction(String id);
    }
}
