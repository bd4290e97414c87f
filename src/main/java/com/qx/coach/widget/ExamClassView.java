/*
 * Card showing a class name above a list of key-value rows built from a
 * StudentClassDetailInfoBean. setDataToView inflates one row per detail entry and appends it to
 * the container found at construction.
 */
package com.qx.coach.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qx.coach.R;
import com.qx.coach.bean.StudentClassDetailInfoBean;
import com.qx.coach.bean.StudentDetailInfoBean;

import java.util.ArrayList;

public class ExamClassView extends RelativeLayout {
    private Context context;
    private TextView titleTv;
    private LinearLayout container;

    public ExamClassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExamClassView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.view_exam_class, this, true);
        titleTv = view.findViewById(R.id.tv_class_name);
        container = view.findViewById(R.id.ll_container);

    }

    /**
     * Rows are only appended, never removed, so calling this twice on the same view shows each
     * entry twice; an empty detail list leaves just the title.
     */
    public void setDataToView(StudentClassDetailInfoBean studentDetailInfoBean) {
        titleTv.setText(studentDetailInfoBean.getClassName());
        ArrayList<StudentDetailInfoBean> beens=studentDetailInfoBean.getDetailMessage();
        for (int i=0;i<beens.size();i++){
            // Inflating with a null parent drops the row root's own layout attributes, so the
            // container's default layout parameters apply when the row is added.
            View view=LayoutInflater.from(context).inflate(R.layout.item_exam_student,null);
            TextView name_layout=view.findViewById(R.id.tv_key);
            TextView value=view.findViewById(R.id.tv_value);
            name_layout.setText(beens.get(i).getKey());
            value.setText(beens.get(i).getValue());
            container.addView(view);
        }

    }
}
