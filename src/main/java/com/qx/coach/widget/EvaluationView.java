/*
 * Row of five text views inflated from one layout and filled together by setData.
 */
package com.qx.coach.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qx.coach.R;

public class EvaluationView extends LinearLayout {
    private Context context;
    private TextView firstTv,secondTv,thirdTv,fourthTv,fifthTv;
    public EvaluationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public EvaluationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    /**
     * Called by both constructors; the inflated children are attached to this layout, and the five
     * fields keep them for setData.
     */
    private void initView(Context context){
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.view_evaluation,this,true);
        firstTv = view.findViewById(R.id.tv_first);
        secondTv = view.findViewById(R.id.tv_second);
        thirdTv = view.findViewById(R.id.tv_third);
        fourthTv = view.findViewById(R.id.tv_fourth);
        fifthTv = view.findViewById(R.id.tv_fifth);

    }
    /**
     * Arguments map to the slots by position, first to fifth; each call replaces all five texts,
     * and a null argument shows an empty slot.
     */
    public void setData(String first,String second,String third,String fourth,String fifth){
        firstTv.setText(first);
        secondTv.setText(second);
        thirdTv.setText(third);
        fourthTv.setText(fourth);
        fifthTv.setText(fifth);
    }
}
