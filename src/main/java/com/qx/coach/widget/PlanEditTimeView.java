/*
 * Shows a start time and an end time from one inflated layout; setTimeText updates both.
 */
package com.qx.coach.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qx.coach.R;

public class PlanEditTimeView extends LinearLayout {
    private Context context;
    private TextView startTimeTv,endTimeTv;

    public PlanEditTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlanEditTimeView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Shared by both constructors; the two text fields must be found here before setTimeText can
     * be called.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view= layoutInflater.inflate(R.layout.view_edit_time, this, true);
        startTimeTv=view.findViewById(R.id.tv_start);
        endTimeTv=view.findViewById(R.id.tv_end);
    }

    /**
     * Both texts are set on every call, so to change one the caller passes the current value of
     * the other; a null argument shows an empty text.
     */
    public void setTimeText(String startTime,String endTime){
        startTimeTv.setText(startTime);
        endTimeTv.setText(endTime);
    }
}
