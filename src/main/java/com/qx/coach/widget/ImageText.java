/*
 * A radio button carries a top icon and a label taken from styled attributes. A small badge text
 * sits beside it and is shown only while it holds text. Touches are intercepted at this layout, so
 * the radio button never receives them. Callers handle clicks on ImageText itself and set the
 * checked state through setChecked.
 */
package com.qx.coach.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.qx.coach.R;

/**
 * 带图标和文本的单选按钮控件
 *
 */
public class ImageText extends LinearLayout {
    private Context context = null;// 环境
    private RadioButton radioButton = null;// 图像
    private TextView textView = null;//文本
    private TextView newsTextView = null;// 小圈圈
    private int primaryColor = Color.rgb(29, 118, 199);//自定义颜色
    private int grayColor = Color.GRAY;//自定义颜色

    public ImageText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_image_text, this, true);
        //获取对象
        radioButton = (RadioButton) findViewById(R.id.radioBtn);
        textView = radioButton;
        // Both lookups run before initAttrs, which writes the icon and label into radioButton.
        newsTextView = (TextView) findViewById(R.id.txt_new_message_imageText);
        //自定义属性集合
        initAttrs(attrs);

    }

    /**
     * 自定义属性
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initAttrs(AttributeSet attrs) {

        // Index 0 supplies the icon, placed above the label, and index 1 the label text.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ImageText);
        // 设置图标
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Both variants apply the intrinsic size themselves; the relative one exists only
            // from API 17.
            radioButton.setCompoundDrawablesWithIntrinsicBounds(null, array.getDrawable(0), null, null);
        } else {
            radioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, array.getDrawable(0), null, null);
        }
        // 获取文本
        radioButton.setText(array.getString(1));
        array.recycle();
    }


    /**
     * 获取小圈圈的新闻
     */
    public String getNewsText() {


        // Returns the badge text trimmed of surrounding whitespace, or null when the layout has no
        // badge view.
        if (newsTextView != null)
            return newsTextView.getText().toString().trim();
        else
            return null;
    }


    /**
     * 设置选中
     */
    public void setChecked(boolean checked) {
        if (checked == true)
            radioButton.setChecked(true);
        else
            radioButton.setChecked(false);
    }

    /**
     * 设置小圈圈的文本,为空时隐藏
     */
    public void setNewsText(String text) {
        // setNewsText("3") shows a badge reading 3; null or "" clears and hides it.
        if (newsTextView != null && !TextUtils.isEmpty(text)) {
            newsTextView.setText(text);
            newsTextView.setVisibility(View.VISIBLE);
        } else {
            newsTextView.setText("");
            newsTextView.setVisibility(View.GONE);
        }


    }

    public void setText(String text) {
        if (textView != null) {
            textView.setText(text);
        }

    }

    // 重写拦截事件的方法
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;// 返回true,子布局不在处理事件
    }
}
