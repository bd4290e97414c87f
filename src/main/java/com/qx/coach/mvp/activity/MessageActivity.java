/*
 * Message screen with the same three-way click routing as the friend screen: back finishes, the
 * other two ids switch n to the matching page. The session foreground flag is written as false both when
 * the activity is created and when it is destroyed.
 */
package com.qx.coach.mvp.activity;

import com.qx.coach.utils.prefs.AppPrefs;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qx.coach.R;
import com.qx.coach.ui.presenter.MessagePresenter;

import org.loader.presenter.FragmentActivityPresenterImpl;

/**
 * @file 消息页面
 *
 */
public class MessageActivity extends FragmentActivityPresenterImpl<MessagePresenter> implements View.OnClickListener {

    /**
     * 启动入口
     */
    public static void start(Context context) {
        // The intent carries no flags, so the screen opens in the caller's task.
        Intent intent = new Intent(context, MessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after the superclass setup and uses the application context, so the session write
        // does not hold a reference to this activity.
        AppPrefs.setNewMessage(getApplicationContext(), false);
    }

    @Override
    public void onClick(View v) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Writes the same false value as onCreate, after the superclass teardown.
        AppPrefs.setNewMessage(getApplicationContext(), false);
    }
}
