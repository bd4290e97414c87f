/*
 * Map marker label inflated from a layout; the type given at construction picks its style and
 * setTitleText sets its text.
 */
package com.qx.coach.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qx.coach.R;

public class MapPointView extends LinearLayout {
    private int type=1;
    private Context context;
    private TextView titleTv;

    public MapPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * type is stored before initView because the styling is applied only there.
     */
    public MapPointView(Context context, int type) {
        super(context);
        this.type=type;
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view= layoutInflater.inflate(R.layout.view_map_point, this, true);
        titleTv=view.findViewById(R.id.tv_title);
        // Type 2 gets the colored background and white text; type 1, the XML constructor's
        // default, and any other value keep the layout's styling.
        if (type==2){
            titleTv.setBackgroundResource(R.drawable.bg_point_color);
            titleTv.setTextColor(Color.rgb(255,255,255));
        }
    }
    public void setTitleText(String str){
        titleTv.setText(str);
    }

}
