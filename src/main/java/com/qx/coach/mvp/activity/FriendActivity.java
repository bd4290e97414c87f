/*
 * Screen whose click handler routes three view ids: the back view finishes the activity, and the
 * add-friend and friend-list views call the matching open methods on n.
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
            case R.id.back:
                finish();
                break;
            case R.id.tv_add_friend:
                n.openAddFriend();
                break;
            case R.id.tv_friend_list:
                n.openFriendList();
                break;
        }
    }
}
