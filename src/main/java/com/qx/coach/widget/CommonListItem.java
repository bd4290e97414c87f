/*
 * Builds a labelled list row: a left label with an optional icon, and on the right either
 * read-only text with an optional arrow or an input field. The constructor reads styled attributes
 * and finds the child views. Then updateViews shows one right-hand mode and, in input mode,
 * applies character and length limits. setListeners then wires click forwarding. Both listeners
 * are looked up at click time, so they can be set or replaced at any point after construction.
 */
package com.qx.coach.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rendatro.util.StringUtil;
import com.qx.coach.R;

public class CommonListItem extends LinearLayout{
    private Context context;
    //左侧相关属性
    private LinearLayout leftLayout;
    private String leftText;
    private float leftTextSize = 12;
    private int leftTextColor;
    private boolean leftIconVisible;
    private TextView leftTextView;
    private ImageView leftIcon;
    //右侧输入框
    private EditText inputEditText;
    //右侧相关属性
    private String rightText;
    private float rightTextSize = 14;
    private int rightTextColor;
    private TextView rightTextView;
    private boolean rightArrowVisible;
    private ImageView rightIcon;

    //0 普通文本(限制最大长度为50),1数字字母组合(限制长度为20),2手机号(限制长度为11)
    private boolean inputEnabled;
    /**
     * Only used when inputEnabled is true; values other than 0, 1 and 2 leave the input field as
     * the layout defines it.
     */
    private int inputType;
    //item的点击事件监听器
    private OnCommonItemClickListener commonItemClickListener;
    private OnLeftViewClickListener leftViewClickListener;
    public CommonListItem(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * The two-argument form passes 0 here; the order matters because updateViews and setListeners
     * use the child views that initAttrs looks up.
     */
    public CommonListItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context,attrs,defStyleAttr);
        updateViews();
        setListeners();
    }

    /**
     * Attributes are read by raw styleable index. When absent they default to: arrow shown, left
     * icon hidden, input disabled, input type 0, sizes 12 and 14 sp, and the two resource colors.
     */
    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr){
        this.context = context;
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CommonListItem, defStyleAttr, 0);
        leftText = attributes.getString(3);
        rightText = attributes.getString(7);
        rightArrowVisible = attributes.getBoolean(6,true);
        leftIconVisible = attributes.getBoolean(2,false);
        inputEnabled = attributes.getBoolean(1,false);
        inputType = attributes.getInteger(0,0);
        leftTextSize = attributes.getInteger(5,12);
        rightTextSize = attributes.getInteger(9,14);
        leftTextColor = attributes.getColor(4,getResources().getColor(R.color.colorTextRoom));
        rightTextColor = attributes.getColor(8,(getResources().getColor(R.color.colorTextHeight)));
        attributes.recycle();
        // attachToRoot is true, so the layout's views become children of this row and the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.ab_common_list_item,this,true);
        leftLayout = (LinearLayout) findViewById(R.id.layout_less);
        leftTextView = (TextView) findViewById(R.id.tv_less);
        leftIcon = (ImageView) findViewById(R.id.img_left);
        rightTextView = (TextView) findViewById(R.id.tv_etRight);
        rightIcon = (ImageView) findViewById(R.id.img_right);
        inputEditText = (EditText) findViewById(R.id.et_right);
    }

    private void updateViews(){
        leftIcon.setVisibility(View.GONE);
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,leftTextSize);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,rightTextSize);
        leftTextView.setTextColor(leftTextColor);
        rightTextView.setTextColor(rightTextColor);
        if (!TextUtils.isEmpty(leftText)){
            leftTextView.setText(leftText);
        }
        leftIcon.setVisibility(leftIconVisible ? View.VISIBLE:View.GONE);
        // The two modes are exclusive: in input mode rightText and rightArrowVisible are ignored
        // and the filters are applied; otherwise the input field is hidden.
        if (inputEnabled){
            rightTextView.setVisibility(View.GONE);
            rightIcon.setVisibility(View.GONE);
            inputEditText.setVisibility(View.VISIBLE);
            setInputFilters();
        }else {
            inputEditText.setVisibility(View.GONE);
            rightTextView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(rightText)){
                rightTextView.setText(rightText);
            }
            rightIcon.setVisibility(rightArrowVisible ? View.VISIBLE:View.GONE);
        }

    }

    private void setListeners(){
        // Clicks on the row that no clickable child consumes go to the item listener; nothing
        // happens while none is set.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commonItemClickListener != null){
                    commonItemClickListener.onItemClick(view);
                }
            }
        });
        // The icon has its own listener, so a tap on it is consumed there and does not also fire
        // the item click.
        if (leftIcon != null){
            leftIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (leftViewClickListener != null){
                        leftViewClickListener.onClick(view);
                    }
                }
            });
        }
    }

    /**
     * Each case replaces the field's whole filter array, dropping any length limit from the
     * layout. LengthFilter truncates over-long edits: pasting 60 characters in mode 0 keeps the
     * first 50.
     */
    private void setInputFilters(){
        switch (inputType){
            case 0:
                inputEditText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                InputFilter[] filters0 = {new InputFilter.LengthFilter(50)};
                inputEditText.setSingleLine(false);
                inputEditText.setFilters(filters0);
                break;
            case 1:
                inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                // The key listener limits typing to the listed digits and letters, on top of the
                // 20-character cap.
                inputEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789xyzXYZ"));
                InputFilter[] filters1 = {new InputFilter.LengthFilter(20)};
                inputEditText.setFilters(filters1);
                break;
            case 2:
                inputEditText.setInputType(InputType.TYPE_CLASS_PHONE);
                InputFilter[] filters2 = {new InputFilter.LengthFilter(11)};
                inputEditText.setFilters(filters2);
                break;
        }
    }
    public EditText getInputEt(){
        return inputEditText;
    }
    /**
     * Returns the text with surrounding whitespace removed, e.g. "  ab c " gives "ab c"; a blank
     * field or a row not in input mode gives an empty string, never null.
     */
    public String getInputText(){
        if (inputEnabled){
            return TextUtils.isEmpty(inputEditText.getText().toString().trim())?"":inputEditText.getText().toString().trim();
        }else {
            return "";
        }
    }
    public TextView getRightTextView(){
        return rightTextView;
    }
    /**
     * Replaces the filter array from setInputFilters with one length cap and resets the input
     * type, so a mode 1 or 2 row loses its number or phone type.
     */
    public void setInputLimit(int limit){
        if (inputEditText == null) return;
        inputEditText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        InputFilter[] filters = {new InputFilter.LengthFilter(limit)};
        inputEditText.setFilters(filters);
    }
    /**
     * Null or empty text is ignored, so this cannot clear the label.
     */
    public void setLeftText(String text){
        if (!TextUtils.isEmpty(text)){
            leftTextView.setText(text);
        }
    }
    public void setOnCommonItemClick(OnCommonItemClickListener listener){
        this.commonItemClickListener = listener;
    }
    public void setOnLeftViewClickListener(OnLeftViewClickListener listener){
        leftViewClickListener = listener;
    }
    /**
     * Only text that StringUtil.isNotEmpty accepts replaces the right text; otherwise the old
     * text stays.
     */
    public void setRightText(String rightText){
        if (StringUtil.isNotEmpty(rightText)){
            rightTextView.setText(rightText);
        }
    }

    public interface OnCommonItemClickListener{
        void onItemClick(View view);
    }
    public interface OnLeftViewClickListener{
        void onClick(View view);
    }

}
