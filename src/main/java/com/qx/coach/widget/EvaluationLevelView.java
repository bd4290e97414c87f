/*
 * Compound view with a title, a level image and a level text inflated from one layout; callers
 * fill the three parts through getters that return the child views directly.
 */
package com.qx.coach.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qx.coach.R;

public class EvaluationLevelView extends RelativeLayout {
    private Context context;
    private TextView tvTitle;
    private ImageView ivLevel;
    private TextView tvLevel;
    public EvaluationLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public EvaluationLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    /**
     * Both constructors end here; with attachToRoot true the inflate call returns this view, so
     * the lookups search its new children. A getter returns null when the layout lacks that id.
     */
    private void initView(Context context){
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.view_evaluation_level,this,true);
        tvTitle = view.findViewById(R.id.tv_title);
        ivLevel = view.findViewById(R.id.iv_level);
        tvLevel = view.findViewById(R.id.tv_level);
    }

    public ImageView getIvLevel() {
        return ivLevel;
    }

    public TextView getTvLevel() {
        return tvLevel;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }
}
