/*
 * Builds a title bar from the title_bar layout whose visible parts depend on an integer mode from
 * TitleMode: a back area, a title text, a right icon or right text, a close text, or a search
 * layout instead of the title row. The mode and title come from XML attributes and setupViews
 * applies them once; configure later reapplies a new mode, title and listener. Clicks first go to
 * the built-in barClickListener, which finishes the held activity; once a listener is supplied
 * through configure or setOnClickListener, bindRightClicks hands the back, right and close views
 * over to it.
 */
package com.qx.coach.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qx.coach.R;

/**
 * 自定义标题栏。<br>
 * 定义如下模式（见TitleMode）：<br>
 * <ul>
 * <li>TitleMode.BACK_ONLY：显示标题和Back箭头，点击箭头触发返回事件</li>
 * <li>TitleMode.RIGHT_ICON：显示标题和右上角图标（需自己通过setRightImage方法设置图标，否则无图），点击图标触发定制事件</li>
 * <li>TitleMode.RIGHT_TEXT：显示标题和右上角文本（需自己通过setRightText方法设置显示内容），点击文本触发定制事件</li>
 * <li>TitleMode.TITLE_ONLY：只显示标题文本（需自己通过setTitleName方法设置标题内容，否则无内容）</li>
 * <li>TitleMode.BACK_AND_RIGHT_ICON：显示返回图标和右上角图标，点击右上角图标触发定制事件</li>
 * <li>TitleMode.BACK_AND_RIGHT_TEXT：显示返回图标和右上角文本，点击返回图标触发返回，点击右上角文本触发定制事件</li>
 * <li>TitleMode.SEARCH_BAR：只显示搜索框</li>
 * </ul>
 */

public class WebViewTitleBar extends FrameLayout {
    /**
     * 标题栏样式
     *
     */
    public static class TitleMode {
        /**
         * Modes are compared by plain int value, both against the XML attribute and against the
         * tag stored on the back area, so each value must stay distinct.
         */
        public static int BACK_ONLY            = 0;    //只显示Back箭头，点击图标触发返回事件
        public static int BACK_AND_RIGHT_ICON  = 1;    //显示返回图标和右上角图标，点击右图标触发定制事件
        public static int BACK_AND_RIGHT_TEXT  = 2;    //显示返回图标和右上角文本，点击左上角图标触发返回事件，点击右图标触发定制事件
        public static int RIGHT_ICON           = 3;    //显示标题和右上角图标，点击图标触发定制事件
        public static int RIGHT_TEXT           = 4;    //显示标题和右上角文本，点击文本触发定制事件
        public static int TITLE_ONLY           = 5;    //只显示标题文本
        public static int SEARCH_BAR           = 6;    //显示搜索框
        /**
         * Shows the back area without the title; its back clicks finish the activity as BACK_ONLY
         * does.
         */
        public static int CLOSE                = 7;
    }

    /**
     * Applied to title_left_text by setupViews, configure and setTitleName; may be null when the
     * XML attribute is absent.
     */
    private String                   title;          //标题
    /**
     * Decides visibility in setupViews and configure and is copied into view tags by
     * bindRightClicks.
     */
    private int                      mode;           //标题栏样式
    /**
     * barClickListener checks it for null before every finish call.
     */
    private Activity                 activity;
    /**
     * The caller's listener; once bindRightClicks runs it replaces barClickListener on the back
     * area and close text, so back handling becomes the caller's job.
     */
    private View.OnClickListener     clickListener;

    public WebViewTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        //获取传入的attribute参数
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WebViewTitleBar);
        // Attributes are read by index, 0 for the mode and 1 for the title, which follows the
        // order of entries in the WebViewTitleBar styleable; a missing mode falls back to
        // TITLE_ONLY.
        mode = a.getInt(0, TitleMode.TITLE_ONLY);
        title = a.getString(1);
        // recycle returns the TypedArray to the framework, so it must not be read after this.
        a.recycle();

        // setupViews can use barClickListener here because field initializers run right after
        // super returns, before the rest of this constructor body.
        setupViews();
    }

    private void setupViews() {
        // The layout is inflated without a parent and then added as a child, so the findViewById
        // lookups below find its views only after this line.
        addView(LinearLayout.inflate(getContext(), R.layout.title_bar, null));
        if (getContext() instanceof Activity) {
            activity = (Activity) getContext();
        }

        RelativeLayout searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_layout);

        TextView titleText = (TextView) findViewById(R.id.title_left_text);
        LinearLayout backImage = (LinearLayout) findViewById(R.id.title_search_back_layout);
        ImageView rightImage = (ImageView) findViewById(R.id.title_right_image);
        TextView rightText = (TextView) findViewById(R.id.title_right_text);
        TextView closeText = (TextView) findViewById(R.id.close);
        // Each branch sets the visibility of every view it names; SEARCH_BAR only switches the two
        // containers and leaves the single views as they are, and a value outside 0 to 7 leaves
        // the layout's own visibility.
        if (mode == TitleMode.BACK_ONLY) {
            titleText.setVisibility(VISIBLE);
            backImage.setVisibility(VISIBLE);
            rightImage.setVisibility(GONE);
            rightText.setVisibility(GONE);
            searchLayout.setVisibility(GONE);
            titleLayout.setVisibility(VISIBLE);
        } else if (mode == TitleMode.RIGHT_ICON) {
            titleText.setVisibility(VISIBLE);
            backImage.setVisibility(GONE);
            rightImage.setVisibility(VISIBLE);
            rightText.setVisibility(GONE);
            searchLayout.setVisibility(GONE);
            titleLayout.setVisibility(VISIBLE);
        } else if (mode == TitleMode.RIGHT_TEXT) {
            titleText.setVisibility(VISIBLE);
            backImage.setVisibility(GONE);
            rightImage.setVisibility(GONE);
            rightText.setVisibility(VISIBLE);
            searchLayout.setVisibility(GONE);
            titleLayout.setVisibility(VISIBLE);
        } else if (mode == TitleMode.TITLE_ONLY) {
            titleText.setVisibility(VISIBLE);
            backImage.setVisibility(GONE);
            rightImage.setVisibility(GONE);
            rightText.setVisibility(GONE);
            searchLayout.setVisibility(GONE);
            titleLayout.setVisibility(VISIBLE);
        } else if (mode == TitleMode.BACK_AND_RIGHT_ICON) {
            titleText.setVisibility(VISIBLE);
            backImage.setVisibility(VISIBLE);
            rightImage.setVisibility(VISIBLE);
            rightText.setVisibility(GONE);
            searchLayout.setVisibility(GONE);
            titleLayout.setVisibility(VISIBLE);
        } else if (mode == TitleMode.BACK_AND_RIGHT_TEXT) {
            titleText.setVisibility(VISIBLE);
            backImage.setVisibility(VISIBLE);
            rightImage.setVisibility(GONE);
            rightText.setVisibility(VISIBLE);
            searchLayout.setVisibility(GONE);
            titleLayout.setVisibility(VISIBLE);
        } else if (mode == TitleMode.SEARCH_BAR) {
            searchLayout.setVisibility(VISIBLE);
            titleLayout.setVisibility(GONE);
        } else if (mode == TitleMode.CLOSE) {
            searchLayout.setVisibility(GONE);
            titleLayout.setVisibility(VISIBLE);
            titleText.setVisibility(GONE);
            backImage.setVisibility(VISIBLE);
            rightImage.setVisibility(GONE);
            rightText.setVisibility(GONE);
        }

        // The mode goes into the back area's tag because barClickListener reads it from the
        // clicked view rather than from the field.
        backImage.setTag(mode);
        titleText.setText(title);
        // These defaults hold until configure or setOnClickListener replaces them; the right icon
        // and right text get no listener here.
        backImage.setOnClickListener(barClickListener);
        closeText.setOnClickListener(barClickListener);
    }

    private OnClickListener barClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // For the back area, BACK_ONLY, CLOSE and BACK_AND_RIGHT_TEXT finish the activity;
            // other modes such as BACK_AND_RIGHT_ICON do nothing.
            if (v.getId() == R.id.title_search_back_layout) {

                // The tag is unboxed from the Integer set in setupViews or bindRightClicks; the
                // cast needs that tag to be present.
                int currMode = (Integer) v.getTag();
                if (currMode == TitleMode.BACK_ONLY) {
                    //返回动作
                    if (activity != null) {
                        activity.finish();
                    }
                } else if (currMode == TitleMode.CLOSE) {
                    if (activity != null) {
                        activity.finish();
                    }
                } else if (currMode == TitleMode.BACK_AND_RIGHT_TEXT) {
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
            // The close text finishes the activity whatever the mode, when one is held.
            if (v.getId() == R.id.close) {
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    };

    /**
     * Points the back area, right icon, right text and close text at clickListener, the only place
     * in this class the right-hand views get a click listener. All but close are tagged with the
     * current mode so one listener can tell views and modes apart.
     */
    private void bindRightClicks() {
        LinearLayout backImage = (LinearLayout) findViewById(R.id.title_search_back_layout);
        ImageView rightImage = (ImageView) findViewById(R.id.title_right_image);
        TextView rightText = (TextView) findViewById(R.id.title_right_text);
        TextView close = (TextView) findViewById(R.id.close);

        backImage.setTag(mode);

        // This replaces barClickListener, so the back area no longer finishes the activity by
        // itself; a null clickListener leaves it with no action.
        backImage.setOnClickListener(clickListener);
        rightImage.setTag(mode);
        rightImage.setOnClickListener(clickListener);
        rightText.setTag(mode);
        rightText.setOnClickListener(clickListener);

        close.setOnClickListener(clickListener);
    }

    /**
     * 重新定制标题栏
     *
     * @param name 标题
     * @param mode 标题栏样式
     * @param clickListener 事件监听器
     */
    public void configure(String name, int mode, OnClickListener clickListener) {
        // Stored so that the tags set by bindRightClicks carry the new mode.
        this.title = name;
        this.mode = mode;


        TextView titleText = (TextView) findViewById(R.id.title_left_text);
        LinearLayout backImage = (LinearLayout) findViewById(R.id.title_search_back_layout);
        ImageView rightImage = (ImageView) findViewById(R.id.title_right_image);
        TextView rightText = (TextView) findViewById(R.id.title_right_text);
        RelativeLayout searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_layout);

        titleText.setText(title);
        // Mirrors setupViews, except that CLOSE here also shows the right text where setupViews
        // hides it.
        if (mode == TitleMode.BACK_ONLY) {
            titleText.setVisibility(VISIBLE);
            backImage.setVisibility(VISIBLE);
            rightImage.setVisibility(GONE);
            rightText.setVisibility(GONE);
            searchLayout.setVisibility(GONE);
            titleLayout.setVisibility(VISIBLE);
        } else if (mode == TitleMode.RIGHT_ICON) {
            titleText.setVisibility(VISIBLE);
            backImage.setVisibility(GONE);
            rightImage.setVisibility(VISIBLE);
            rightText.setVisibility(GONE);
            searchLayout.setVisibility(GONE);
            titleLayout.setVisibility(VISIBLE);
        } else if (mode == TitleMode.RIGHT_TEXT) {
            titleText.setVisibility(VISIBLE);
            backImage.setVisibility(GONE);
            rightImage.setVisibility(GONE);
            rightText.setVisibility(VISIBLE);
            searchLayout.setVisibility(GONE);
            titleLayout.setVisibility(VISIBLE);
        } else if (mode == TitleMode.TITLE_ONLY) {
            titleText.setVisibility(VISIBLE);
            backImage.setVisibility(GONE);
            rightImage.setVisibility(GONE);
            rightText.setVisibility(GONE);
            searchLayout.setVisibility(GONE);
            titleLayout.setVisibility(VISIBLE);
        } else if (mode == TitleMode.BACK_AND_RIGHT_ICON) {
            titleText.setVisibility(VISIBLE);
            backImage.setVisibility(VISIBLE);
            rightImage.setVisibility(VISIBLE);
            rightText.setVisibility(GONE);
            searchLayout.setVisibility(GONE);
            titleLayout.setVisibility(VISIBLE);
        } else if (mode == TitleMode.BACK_AND_RIGHT_TEXT) {
            titleText.setVisibility(VISIBLE);
            backImage.setVisibility(VISIBLE);
            rightImage.setVisibility(GONE);
            rightText.setVisibility(VISIBLE);
            searchLayout.setVisibility(GONE);
            titleLayout.setVisibility(VISIBLE);
        } else if (mode == TitleMode.SEARCH_BAR) {
            searchLayout.setVisibility(VISIBLE);
            titleLayout.setVisibility(GONE);
        } else if (mode == TitleMode.CLOSE) {
            titleText.setVisibility(GONE);
            backImage.setVisibility(VISIBLE);
            rightImage.setVisibility(GONE);
            rightText.setVisibility(VISIBLE);
            searchLayout.setVisibility(GONE);
            titleLayout.setVisibility(VISIBLE);
        }

        // Stored before bindRightClicks because that method reads the field rather than a
        // parameter.
        this.clickListener = clickListener;
        bindRightClicks();
    }

    /**
     * 设置标题内容
     *
     * @param name 标题
     */
    public void setTitleName(String name) {
        this.title = name;
        TextView titleText = (TextView) findViewById(R.id.title_left_text);
        // Only the text changes; visibility stays as the current mode left it, so in CLOSE or
        // SEARCH_BAR mode the new title is not shown.
        titleText.setText(this.title);
    }

    /**
     * 返回左侧图标组件
     *
     * @return 左侧图标组件
     */
    public ImageView getLeftImage() {
        // No mode touches the left image, so its visibility is whatever the layout gives it.
        return (ImageView) findViewById(R.id.title_left_image);
    }

    /**
     * 返回右侧图标组件
     *
     * @return 右侧图标组件
     */
    public ImageView getRightImage() {
        return (ImageView) findViewById(R.id.title_right_image);
    }

    /**
     * 返回右侧文字组件
     *
     * @return 右侧文字组件
     */
    public TextView getRightText() {
        return (TextView) findViewById(R.id.title_right_text);
    }

    /**
     * 设置背景颜色
     *
     * @param backColorId 颜色id
     */
    public void setBackColor(int backColorId) {
        RelativeLayout backRelativeLayout = (RelativeLayout) findViewById(R.id.title_bar);
        int colorId = backColorId;
        // Expects a color resource id resolved through getResources, not an ARGB value; an unknown
        // id makes getColor throw Resources.NotFoundException.
        backRelativeLayout.setBackgroundColor(getResources().getColor(colorId));
    }

    /**
     * 设置左侧图标
     *
     * @param imageId 图片id
     */
    public void setLeftImage(int imageId) {
        ImageView leftImage = (ImageView) findViewById(R.id.title_left_image);
        int image = imageId;
        leftImage.setImageResource(image);
    }

    /**
     * 设置事件监听器 (用于右侧图标或文字事件的定制)
     *
     * @param listener 事件监听器
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The listener is not passed to super, so tapping the bar itself does nothing;
        // bindRightClicks spreads it over the child views instead.
        this.clickListener = listener;
        bindRightClicks();
    }

    /**
     * 设置右侧图标
     *
     * @param imageId 图片id
     */
    public void setRightImage(int imageId) {
        ImageView rightImage = (ImageView) findViewById(R.id.title_right_image);
        int image = imageId;
        rightImage.setImageResource(image);
    }

    /**
     * 设置右侧文字
     *
     * @param string 文字内容
     */
    public void setRightText(String string) {
        TextView rightText = (TextView) findViewById(R.id.title_right_text);
        String text = string;
        rightText.setText(text);
    }

    /**
     * 设置右边字体颜色
     *
     * @param drawableId 文字颜色id
     */
    public void setRightTextColor(int drawableId) {
        TextView rightText = (TextView) findViewById(R.id.title_right_text);
        int colerId = drawableId;
        // Like setBackColor, this expects a color resource id.
        rightText.setTextColor(getResources().getColor(colerId));
    }

    /**
     * 设置标题颜色
     *
     * @param drawableId 颜色id
     */
    public void setTitleColor(int drawableId) {
        TextView tittleText = (TextView) findViewById(R.id.title_left_text);
        int colerId = drawableId;
        tittleText.setTextColor(getResources().getColor(colerId));
    }

    public WebViewTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WebViewTitleBar);
        mode = a.getInt(0, TitleMode.TITLE_ONLY);
        title = a.getString(1);
        a.recycle();
        setupViews();
    }
}
