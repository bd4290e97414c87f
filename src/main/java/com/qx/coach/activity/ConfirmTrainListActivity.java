/*
 * Hosts two TrainListFragment pages in a ViewPager with matching tabs. The first page is created
 * with newInstance(false) and titled 待确认; the second is created with newInstance(true) and titled
 * 已确认. An optional boolean "history" extra opens the screen on the second page.
 */
package com.qx.coach.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rendatro.ui.component.TitleBar;
import com.google.android.material.tabs.TabLayout;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.fragment.TrainListFragment;

import java.util.ArrayList;
import java.util.List;

public class ConfirmTrainListActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TitleBar titleBar;
    /**
     * Stays false unless the launching intent carries "history" set to true.
     */
    private boolean showHistory;

    private void initUi(){
        bindViews();
        initData();
    }

    private void initData(){
        titleBar.setActivity(this);
        if(getIntent().getExtras() != null){
            showHistory = getIntent().getExtras().getBoolean("history");
        }
    }

    private void bindViews() {
        titleBar = findViewById(R.id.title);
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab);
    }

    private void setupTabs(){
        // Both fragments are created up front, and the adapter returns these same instances by
        // position. The fragments and titles lists must therefore stay in the same order.
        final List<Fragment> fragments = new ArrayList<>();
        final List<String> titles = new ArrayList<>();
        fragments.add(TrainListFragment.newInstance(false));
        titles.add("待确认");
        fragments.add(TrainListFragment.newInstance(true));
        titles.add("已确认");
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        };
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // The switch happens only after setAdapter, because the pager has no pages before that.
        if(showHistory)
            viewPager.setCurrentItem(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_list);
        // initUi must run before setupTabs, so the views are found and showHistory is read before
        // the pager is built.
        initUi();
        setupTabs();
    }
}
