/*
 * Screen whose click handler routes three view ids: the title's back icon finishes the activity,
 * and the two tabs switch n to the matching page.
 */
package com.qx.coach.mvp.activity;

import android.view.View;

import com.qx.coach.R;
import com.qx.coach.ui.presenter.FriendPresenter;

import org.loader.presenter.FragmentActivityPresenterImpl;

/**
 * @file 好友管理页面
 *
 */
public class FriendActivity extends FragmentActivityPresenterImpl<FriendPresenter> implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // A click on any other view id matches no case and does nothing.
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
            case R.id.rb_information:
                n.showInformation();
                break;
            case R.id.rb_notification:
                n.showNotification();
                break;
        }
    }
}
