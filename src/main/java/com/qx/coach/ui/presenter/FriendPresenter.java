/*
 * Shows two swipeable message pages in a ViewPager, a conversation list at index 0 and
 * NotificationFragment at index 1, with a radio button for each. initWidget finds the views,
 * builds the fragment list and then the adapter. The page listener checks the radio button of
 * whichever page is selected. showInformation and showNotification move the pager, which in turn
 * updates the buttons.
 */
package com.qx.coach.ui.presenter;

import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.qx.coach.R;

import app.adapter.FragmentListAdapter2;
import app.ui.base.ThemedActivity;
import app.ui.message.NotificationFragment;

import java.util.ArrayList;

import lib.core.util.ClickBinder;

/**
 * 用户的消息处理界面
 */
public class FriendPresenter extends ThemedActivity  {

    /**
     * 界面控件
     */
    private ImageView titleLeft;                        //左侧图标

    private ViewPager viewPager;                        //内容视图面板
    private FragmentListAdapter2 pagerAdapter;             //适配器
    private ArrayList<Fragment> fragments;                    //视图面板列表


    private RadioButton informationTab;                 //消息信息表
    private RadioButton notificationTab;                //消息提醒表


    /**
     * 初始化消息的列表Fragment
     */
    private void initFragments() {
        fragments = new ArrayList<>();
        // List order fixes the page index that onPageSelected and the show methods rely on.
        fragments.add(new EaseConversationListFragment());
        fragments.add(new NotificationFragment());
    }

    /**
     * 初始化消息的Fragment适配器并绑定
     */
    private void initViewPager() {
        // The adapter is built from the activity's support fragment manager, reached by casting
        // rootView's context, so that context must be a FragmentActivity.
        pagerAdapter = new FragmentListAdapter2(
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
                // Only indexes 0 and 1 exist; swiping updates the checked button so the tabs
                // follow the page.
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
        return R.layout.activity_friend;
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

        // Page 0 is current when the adapter is first set, so the first button is checked up front
        // to match.
        informationTab.setChecked(true);

        // initFragments must run first: initViewPager hands the fragments list to the adapter and
        // would pass null otherwise.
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
