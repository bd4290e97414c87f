/*
 * Builds a shared page header by inflating a layout into this FrameLayout and then showing or
 * hiding the title, left image, right image, right text and the left and right containers
 * according to an integer style. The style and title come from XML attributes in the constructors,
 * and updateBar or the setters can change them later. The style is also stored as a tag on the
 * clickable children, so a click handler can tell which style was active when it was bound. At
 * first the left image runs a built-in handler that finishes the activity passed to setActivity.
 * setOnClickListener and updateBar replace the handlers on the left image, right image and right
 * text with one caller-supplied listener.
 */
package com.rendatro.ui.component;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendatro.R;
import com.rendatro.ResourceIds;

/**
 * 类名:TitleBar
 * <p/>
 * 功能:统一的页面头
 */
public class TitleBar extends FrameLayout {
    /**
     * Last title text applied; updateBar, setTitle and setTitleWithColor overwrite it.
     */
    private String title;
    /**
     * Current style, compared against the TitleStyle numbers; MODE_DEFAULT (5) when the XML
     * attribute is absent.
     */
    private int style;
    /**
     * Listener that bindClickListeners installs on all three clickable children; null until a
     * caller supplies one.
     */
    private View.OnClickListener clickListener;
    /**
     * Read only by backClickListener; while it is null, tapping the left image does nothing, so
     * setActivity must be called for the back action to work.
     */
    private Activity activity;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Both values must be read before recycle, because the TypedArray must not be used after
        // it goes back to the pool.
        TypedArray arr = context.obtainStyledAttributes(attrs, ResourceIds.seventhAttrs);
        style = arr.getInt(ResourceIds.seventhAttrsIndex0, TitleStyle.MODE_DEFAULT);
        title = arr.getString(ResourceIds.seventhAttrsIndex1);
        arr.recycle();

        initViews();
    }

    /**
     * Same as the two-argument constructor, except that defStyleAttr lets the theme supply
     * defaults for attributes the XML leaves out.
     */
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray arr = context.obtainStyledAttributes(attrs, ResourceIds.seventhAttrs, defStyleAttr, 0);
        style = arr.getInt(ResourceIds.seventhAttrsIndex0, TitleStyle.MODE_DEFAULT);
        title = arr.getString(ResourceIds.seventhAttrsIndex1);
        arr.recycle();

        initViews();
    }

    private void initViews() {
        // With a null root, the layout root's own layout_* attributes are not applied, so addView
        // gives it this FrameLayout's default layout params.
        View view = inflate(getContext(), R.layout.title_bar_layout, null);
        addView(view);

        // These lookups find children of the tree just added, so they depend on addView having run
        // first.
        RelativeLayout leftLayout = (RelativeLayout) findViewById(R.id.leftLayout);
        RelativeLayout rightLayout = (RelativeLayout) findViewById(R.id.rightLayout);

        TextView titleView = (TextView)findViewById(R.id.titleText);
        ImageView leftImage = (ImageView) findViewById(R.id.leftImage);
        ImageView rightImage = (ImageView) findViewById(R.id.rightImage);
        TextView rightText = (TextView) findViewById(R.id.rightText);

        // In every matched branch except MODE_RIGHT_LAYOUT_ONLY, leftLayout is gone and
        // rightLayout is visible. MODE_RIGHT_LAYOUT_ONLY swaps the two containers and leaves the
        // four children as the layout defines them. A style matching no branch changes no
        // visibility.
        if (style == TitleStyle.MODE_NONE) {
            titleView.setVisibility(View.VISIBLE);
            leftImage.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.GONE);
            rightText.setVisibility(View.GONE);
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.VISIBLE);
        } else if (style == TitleStyle.MODE_DEFAULT) {
            titleView.setVisibility(View.VISIBLE);
            leftImage.setVisibility(View.GONE);
            rightImage.setVisibility(View.GONE);
            rightText.setVisibility(View.GONE);
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.VISIBLE);
        } else if (style == TitleStyle.MODE_LEFT_IMAGE_TITLE) {
            titleView.setVisibility(View.VISIBLE);
            leftImage.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.VISIBLE);
            rightText.setVisibility(View.GONE);
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.VISIBLE);
        } else if (style == TitleStyle.MODE_LEFT_IMAGE_TITLE_RIGHT_POINT) {
            titleView.setVisibility(View.VISIBLE);
            leftImage.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.GONE);
            rightText.setVisibility(View.VISIBLE);
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.VISIBLE);
        } else if (style == TitleStyle.MODE_LEFT_IMAGE_RIGHT_IMAGE_TITLE) {
            titleView.setVisibility(View.VISIBLE);
            leftImage.setVisibility(View.GONE);
            rightImage.setVisibility(View.VISIBLE);
            rightText.setVisibility(View.GONE);
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.VISIBLE);
        } else if (style == TitleStyle.MODE_TITLE_RIGHT_TEXT) {
            titleView.setVisibility(View.VISIBLE);
            leftImage.setVisibility(View.GONE);
            rightImage.setVisibility(View.GONE);
            rightText.setVisibility(View.VISIBLE);
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.VISIBLE);
        } else if (style == TitleStyle.MODE_RIGHT_LAYOUT_ONLY) {
            leftLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.GONE);
        } else if (style == TitleStyle.MODE_LEFT_IMAGE_RIGHT_IMAGE_ONLY) {
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            leftImage.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.GONE);
            rightText.setVisibility(View.GONE);
        }

        // style is autoboxed to an Integer here, which the cast in backClickListener relies on;
        // only the left image is tagged at this stage.
        leftImage.setTag(style);
        titleView.setText(title);

        // This handler stays only until bindClickListeners runs, because that method puts
        // clickListener on the same view.
        leftImage.setOnClickListener(backClickListener);
    }

    /**
     * Tags each child with the current style and gives all three the same listener, so a shared
     * listener can branch on getId for the view and on getTag for the style.
     */
    private void bindClickListeners() {
        ImageView leftImage = (ImageView) findViewById(R.id.leftImage);
        ImageView rightImage = (ImageView) findViewById(R.id.rightImage);
        TextView rightText = (TextView) findViewById(R.id.rightText);

        leftImage.setTag(style);
        leftImage.setOnClickListener(clickListener);
        rightImage.setTag(style);
        rightImage.setOnClickListener(clickListener);
        rightText.setTag(style);
        rightText.setOnClickListener(clickListener);
    }

    /**
     * Finishes the activity only for styles 0, 7 and 1, and only when setActivity supplied a
     * non-null activity; other styles make the tap do nothing. The tag is always an Integer here
     * because initViews sets it before installing this handler.
     */
    private OnClickListener backClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.leftImage) {
                int tag = (Integer) view.getTag();
                if (tag == TitleStyle.MODE_NONE && activity != null) {
                    activity.finish();
                } else if (tag == TitleStyle.MODE_LEFT_IMAGE_RIGHT_IMAGE_ONLY && activity != null) {
                    activity.finish();
                } else if (tag == TitleStyle.MODE_LEFT_IMAGE_TITLE && activity != null) {
                    activity.finish();
                }
            }
        }
    };

    /**
     * Stores the reference without checks; passing null turns the back action off again.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The title text is set before the style is checked, so even an unknown style updates it.
     * Unlike initViews, the branches touch only the four children, and the shared tail then hides
     * leftLayout and shows rightLayout. MODE_RIGHT_LAYOUT_ONLY and unknown styles return early and
     * skip that tail. Example: updateBar("Orders", MODE_TITLE_RIGHT_TEXT, l) shows the title and
     * right text, hides both images, shows rightLayout, and tags all three children with 4 bound
     * to l. Every path rebinds the listener, so the left image stops running backClickListener.
     */
    public void updateBar(String str, int s, OnClickListener onClickListener) {
        this.title = str;
        this.style = s;

        TextView titleView = (TextView)findViewById(R.id.titleText);
        ImageView leftImage = (ImageView) findViewById(R.id.leftImage);
        ImageView rightImage = (ImageView) findViewById(R.id.rightImage);
        TextView rightText = (TextView) findViewById(R.id.rightText);
        RelativeLayout leftLayout = (RelativeLayout) findViewById(R.id.leftLayout);
        RelativeLayout rightLayout = (RelativeLayout) findViewById(R.id.rightLayout);

        titleView.setText(title);
        if (style == TitleStyle.MODE_NONE) {
            titleView.setVisibility(View.VISIBLE);
            leftImage.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.GONE);
            rightText.setVisibility(View.GONE);
        } else if (style == TitleStyle.MODE_DEFAULT) {
            titleView.setVisibility(View.VISIBLE);
            leftImage.setVisibility(View.GONE);
            rightImage.setVisibility(View.GONE);
            rightText.setVisibility(View.GONE);
        } else if (style == TitleStyle.MODE_LEFT_IMAGE_TITLE) {
            titleView.setVisibility(View.VISIBLE);
            leftImage.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.VISIBLE);
            rightText.setVisibility(View.GONE);
        } else if (style == TitleStyle.MODE_LEFT_IMAGE_TITLE_RIGHT_POINT) {
            titleView.setVisibility(View.VISIBLE);
            leftImage.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.GONE);
            rightText.setVisibility(View.VISIBLE);
        } else if (style == TitleStyle.MODE_LEFT_IMAGE_RIGHT_IMAGE_TITLE) {
            titleView.setVisibility(View.VISIBLE);
            leftImage.setVisibility(View.GONE);
            rightImage.setVisibility(View.VISIBLE);
            rightText.setVisibility(View.GONE);
        } else if (style == TitleStyle.MODE_TITLE_RIGHT_TEXT) {
            titleView.setVisibility(View.VISIBLE);
            leftImage.setVisibility(View.GONE);
            rightImage.setVisibility(View.GONE);
            rightText.setVisibility(View.VISIBLE);
        } else if (style == TitleStyle.MODE_RIGHT_LAYOUT_ONLY) {
            leftLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.GONE);
            this.clickListener = onClickListener;
            bindClickListeners();
            return;
        } else if (style == TitleStyle.MODE_LEFT_IMAGE_RIGHT_IMAGE_ONLY) {
            titleView.setVisibility(View.GONE);
            leftImage.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.GONE);
            rightText.setVisibility(View.GONE);
        } else {
            // unknown styles keep the current layout visibility
            this.clickListener = onClickListener;
            bindClickListeners();
            return;
        }

        leftLayout.setVisibility(View.GONE);
        rightLayout.setVisibility(View.VISIBLE);

        this.clickListener = onClickListener;
        bindClickListeners();
    }

    /**
     * colorId must be a color resource id; getColor resolves it and throws
     * Resources.NotFoundException for a raw ARGB value that is not a resource.
     */
    public void setTitleWithColor(String content, int colorId) {
        this.title = content;
        TextView titleView = (TextView) findViewById(R.id.titleText);
        titleView.setText(title);
        titleView.setTextColor(getResources().getColor(colorId));
    }

    public ImageView getLeftImage() {
        return (ImageView) findViewById(R.id.leftImage);
    }

    public ImageView getRightImage() {
        return (ImageView) findViewById(R.id.rightImage);
    }

    /**
     * No style branch changes rightPoint, so its visibility is whatever the layout or the caller
     * sets.
     */
    public ImageView getRightPoint() {
        return (ImageView) findViewById(R.id.rightPoint);
    }

    public TextView getRightText() {
        return (TextView) findViewById(R.id.rightText);
    }

    /**
     * Overrides View's version so the listener goes to the three children instead of the bar
     * itself; the bar as a whole is not registered for clicks by this call.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        clickListener = onClickListener;
        bindClickListeners();
    }

    /**
     * Changes only the text; the right text is visible only in styles 2 and 4, or after a caller
     * shows it.
     */
    public void setRightText(String text) {
        TextView textView = (TextView) findViewById(R.id.rightText);
        textView.setText(text);
    }
    public void setTitle(String text) {
        // Keeps the field in step with the view, although a later updateBar replaces it with its
        // own string.
        this.title=text;
        TextView titleView = (TextView) findViewById(R.id.titleText);
        titleView.setText(text);

    }

    /**
     * The style integer is compared directly with these numbers. Any other value matches no branch
     * in initViews or updateBar.
     */
    public static class TitleStyle {
        public static int MODE_NONE = 0;
        public static int MODE_LEFT_IMAGE_TITLE = 1;
        public static int MODE_LEFT_IMAGE_TITLE_RIGHT_POINT = 2;
        public static int MODE_LEFT_IMAGE_RIGHT_IMAGE_TITLE = 3;
        public static int MODE_TITLE_RIGHT_TEXT = 4;
        public static int MODE_DEFAULT = 5;
        public static int MODE_RIGHT_LAYOUT_ONLY = 6;
        public static int MODE_LEFT_IMAGE_RIGHT_IMAGE_ONLY = 7;
    }
}
