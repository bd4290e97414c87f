/*
 * Hosts a StudentListFragment in fragment_container under a title bar whose right-hand add icon
 * opens SearchStudentActivity. initTitleBar runs before addFriendsFragment because the latter uses
 * the titleBar field that initTitleBar assigns.
 */
package com.qx.coach.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rendatro.ui.component.TitleBar;
import com.qx.coach.R;
import com.qx.coach.activity.Base.BaseActivity;
import com.qx.coach.fragment.StudentListFragment;

public class FriendsActivity extends BaseActivity {
    private StudentListFragment friendsFragment;
    private TitleBar titleBar;

    /**
     * Launches this screen from any Context; no extras are needed.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FriendsActivity.class);
        context.startActivity(intent);
    }

    private void initialize() {
        initTitleBar();
        addFriendsFragment();
    }

    private void addFriendsFragment() {
        titleBar.setActivity(this);
        friendsFragment = (StudentListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (friendsFragment != null) {
            return;
        }
        friendsFragment = new StudentListFragment();
        // When no fragment was restored, a new instance is added, shown and committed in a single
        // transaction.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, friendsFragment).show(friendsFragment).commit();
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setActivity(this);
        titleBar.getRightImage().setImageResource(R.drawable.add_icon_three);
        titleBar.getRightImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the student search screen on top of this one.
                SearchStudentActivity.start(FriendsActivity.this);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        initialize();
    }
}
