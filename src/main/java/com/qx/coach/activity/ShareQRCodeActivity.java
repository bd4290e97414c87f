/*
 * Shows a shareable QR code screen with one tab per sharing method. The content string passed to
 * start decides both the title and the tab set: two tabs or three, the third being a password tab.
 * onCreate must call initViews, then initTitle, then initPager, because initTitle needs titleBar
 * and initPager needs the chosen tabTitles. Each tab's title string is its page data, and the page
 * position chooses which fragment class is built.
 */
package com.qx.coach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rendatro.flyco_tabLayout.SlidingTabLayout;
import com.rendatro.ui.component.TitleBar;
import com.gyf.immersionbar.ImmersionBar;
import com.qx.coach.R;
import com.qx.coach.adapter.DataFragmentPagerAdapter;
import com.qx.coach.fragment.QrCodeFragment;
import com.qx.coach.fragment.QrCodeFragment2;

import java.util.Arrays;

public class ShareQRCodeActivity extends AppCompatActivity {


    private SlidingTabLayout tabLayout;
    private TitleBar titleBar;
    private ViewPager viewPager;
    private DataFragmentPagerAdapter<String, Fragment> pagerAdapter;
    /**
     * Starts empty and is always replaced in initTitle before initPager reads it.
     */
    String[] tabTitles = new String[]{};
    String[] appTabTitles = new String[]{"青禾教练APP扫码", "微信扫码"};
    String[] passwordTabTitles = new String[]{"青禾教练APP扫码", "微信扫码", "口令"};


    private String content;
    /**
     * Extra key shared by start and initTitle; both sides must use the same key.
     */
    private static String contentKey = "qr_code_content";

    private void initTitle() {
        content = getIntent().getStringExtra(contentKey);
        titleBar.setActivity(this);
        String title = "青禾驾培优惠领取";
        // The checks run in order and the first match wins, so content that contains both "type=1"
        // and "type=0" gets the password tabs. Content matching none of them gets three tabs and
        // the default title.
        if (content.contains("type=1")) {
            tabTitles = passwordTabTitles;
        } else if (content.contains("type=3")) {
            title = "青禾驾培助学员邀请";
            tabTitles = appTabTitles;
        } else if (content.contains("type=2")) {
            tabTitles = passwordTabTitles;
        } else if (content.contains("type=0")) {
            title = "青禾驾培助学大使邀请";
            tabTitles = appTabTitles;
        } else {
            tabTitles = passwordTabTitles;
        }
        titleBar.setTitle(title);
    }

    private void initViews() {
        tabLayout = findViewById(R.id.tab_layout);
        titleBar = findViewById(R.id.qr_title_bar);
        viewPager = findViewById(R.id.view_pager);
    }

    private void initPager() {
        pagerAdapter = new DataFragmentPagerAdapter<String, Fragment>(
                getSupportFragmentManager(),
                new DataFragmentPagerAdapter.FragmentFactory<String, Fragment>() {
                    @Override
                    public Fragment createFragment(String data, int position) {
                        // Position 2 exists only with three titles, so QrCodeFragment is built
                        // only for the password tab set; positions 0 and 1 always use
                        // QrCodeFragment2 with their index.
                        if (position == 2) {
                            return QrCodeFragment.newInstance(content);
                        } else {
                            return QrCodeFragment2.newInstance(position, content);
                        }
                    }

                    @Override
                    public String getTitle(String data) {
                        return data;
                    }
                });
        pagerAdapter.setData(Arrays.asList(tabTitles));
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // The limit equals the tab count, so with three tabs all pages stay created when the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(tabTitles.length);
    }

    public static void start(Context context, String content) {
        Intent intent = new Intent(context, ShareQRCodeActivity.class);
        intent.putExtra(contentKey, content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarColor(com.beizi.ad.R.color.white)
                .statusBarDarkFont(true)
                .init();
        setContentView(R.layout.activity_qr_code);
        initViews();
        initTitle();
        initPager();
    }

}
