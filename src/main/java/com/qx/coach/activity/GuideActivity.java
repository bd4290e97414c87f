/*
 * Shows a one-page guide in a ViewPager with three animated texts. Its skip text clears the stored
 * user, opens city selection or login depending on whether a login user remains, and closes the
 * guide.
 */
package com.qx.coach.activity;

import com.qx.coach.utils.prefs.AppPrefs;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;

import java.util.ArrayList;

/**
 * 用户指南页
 */
public class GuideActivity extends BaseActivity {

    private ViewPager viewPager;
    private GuidePagerAdapter guideAdapter;
    private TextView skipButton;
    private ArrayList<View> pageViews;

    public static void start(Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        guideAdapter = new GuidePagerAdapter();
        pageViews = new ArrayList<View>();

        // Inflated without a parent; the adapter attaches it to the pager later in
        // instantiateItem.
        View page1 = LayoutInflater.from(this).inflate(R.layout.guide_page_layout, null);
        skipButton = (TextView) page1.findViewById(R.id.skipText);
        TextView topText = (TextView) page1.findViewById(R.id.topText);
        TextView smallText = (TextView) page1.findViewById(R.id.smallText);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLoginUser is read after clearUser has run, so the branch follows what
                // clearUser leaves stored: no user leads to SelectCityActivity, otherwise
                // LoginActivity. finish removes the guide so back does not return to it.
                AppPrefs.resetFirstLogin(GuideActivity.this);
                if (AppPrefs.getLogin(GuideActivity.this) == null) {
                    SelectCityActivity.start(GuideActivity.this);
                } else {
                    LoginActivity.launch(GuideActivity.this);
                }
                finish();
            }
        });

        //添加页面
        pageViews.add(page1);
        // pageViews must be filled before setAdapter, since getCount reads its size.
        viewPager.setAdapter(guideAdapter);

        // Each of the three views runs its own animation resource.
        skipButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.guide_topbtn_anim));
        topText.startAnimation(AnimationUtils.loadAnimation(this, R.anim.guide_topbtn_anim2));
        smallText.startAnimation(AnimationUtils.loadAnimation(this, R.anim.guide_topbtn_anim3));
    }

    /**
     * Serves the pre-built views in pageViews; each view is its own key object, so
     * isViewFromObject is an identity check and destroyItem removes the same stored view.
     */
    private class GuidePagerAdapter extends PagerAdapter {
        //页卡总数
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        //初始化View
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }

        //销毁View
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        /**
         * Keeps the default answer, so existing pages are not re-created when the data set is
         * reported as changed.
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }
}
