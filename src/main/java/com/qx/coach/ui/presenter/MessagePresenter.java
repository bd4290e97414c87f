/*
 * Hosts InformationFragment and NotificationFragment as pages 0 and 1 of a ViewPager, each paired
 * with a radio button. initWidget looks up the views, creates both fragments and then the
 * TabFragmentAdapter. A page change listener keeps the matching button checked when the user
 * swipes. showInformation and showNotification switch the page from outside.
 */
package com.qx.coach.ui.presenter;

import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.qx.coach.R;

import app.adapter.TabFragmentAdapter;
import app.ui.toast.ToastFragment;
import app.ui.base.ThemedActivity;
import app.ui.message.InformationFragment;
import app.ui.message.NotificationFragment;

import java.util.ArrayList;

import lib.core.util.ClickBinder;

/**
 * 用户的消息处理界面
 */
public class MessagePresenter extends ThemedActivity  {

    /**
     * 界面控件
     */
    private ImageView titleLeft;                        //左侧图标

    private ViewPager viewPager;                        //内容视图面板
    private TabFragmentAdapter pagerAdapter;             //适配器
    /**
     * Typed as ToastFragment, the element type handed to TabFragmentAdapter; both pages are
     * therefore ToastFragment subclasses.
     */
    private ArrayList<ToastFragment> fragments;                    //视图面板列表


    private RadioButton informationTab;                 //消息信息表
    private RadioButton notificationTab;                //消息提醒表


    /**
     * 初始化消息的列表Fragment
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        // Insertion order sets the page indexes used by the switch and by the show methods.
        fragments.add(new InformationFragment());
        fragments.add(new NotificationFragment());
    }

    /**
     * 初始化消息的Fragment适配器并绑定
     */
    private void initViewPager() {
        // Casting rootView's context to FragmentActivity supplies the support fragment manager, so
        // this screen's context must be one.
        pagerAdapter = new TabFragmentAdapter(
                ((FragmentActivity) rootView.getContext()).getSupportFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Any other index is ignored; with two fragments only 0 and 1 arrive.
                switch (arg0) {
                    case 0:
                        informationTab.setChecked(true);
                        break;
                    case 1:
                        notificationTab.setChecked(true);
                        break;
                    default:
                        break;
                }
            }

        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void bindEvents() {
        ClickBinder.bind(clickListener, titleLeft);
        ClickBinder.bind(clickListener, informationTab);
        ClickBinder.bind(clickListener, notificationTab);
    }

    @Override
    public void initWidget() {
        titleLeft = findView(R.id.title_left);

        viewPager = findView(R.id.vp_message);
        informationTab = findView(R.id.rb_information);
        notificationTab = findView(R.id.rb_notification);

        // Checked before the pager exists because page 0 is shown first.
        informationTab.setChecked(true);

        // The list must exist before initViewPager passes it to the adapter.
        initFragments();
        initViewPager();
    }

    public void showInformation() {
        viewPager.setCurrentItem(0);
    }

    /**
     * Setting the page fires onPageSelected, which checks the notification button.
     */
    public void showNotification() {
        viewPager.setCurrentItem(1);
    }
}
