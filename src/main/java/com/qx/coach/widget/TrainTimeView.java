/*
 * Shows a time range in two text views inflated from train_time: setTime splits a string such as
 * "6:00-8:00" at the hyphen and puts each half in its own view. Both constructors run init, which
 * must happen before setTime.
 */
package com.qx.coach.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qx.coach.R;

/**
 * 预约时间格式化
 * 6:00-8:00
 */
public class TrainTimeView extends RelativeLayout {

    private TextView startView;
    private TextView endView;
    private Context  context;


    public TrainTimeView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View         settingView = inflater.inflate(R.layout.train_time, this, true);
        startView = (TextView) settingView.findViewById(R.id.train_time_from);
        endView = (TextView) settingView.findViewById(R.id.train_time_to);
    }


    public void setTime(String time) {
        // With no hyphen the array has one element and reading times[1] throws; with extra hyphens
        // only the first two pieces are shown.
        String[] times = time.split("-");
        startView.setText(times[0]);
        endView.setText(times[1]);
    }


    public TrainTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
}
