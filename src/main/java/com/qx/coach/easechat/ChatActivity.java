/*
 * Hosts a single chat screen. onCreate reads the userId extra, passes all intent extras to a
 * CustomChatFragment placed in the container, and starts a permission request for location,
 * storage, camera and audio. The static instance field points at the live activity from onCreate
 * until onDestroy. onNewIntent keeps only one chat page: it reuses this page for the same user and
 * restarts it for a different one.
 */
package com.qx.coach.easechat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.jaeger.library.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * chat activity，EaseChatFragment was used {@link #chatFragment}
 */
public class ChatActivity extends EaseBaseActivity {
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no chat screen is alive.
	 */
	public static ChatActivity instance;
    private EaseChatFragment chatFragment;
    String userId;

    @Override
    public void onBackPressed() {
        // Back handling is left entirely to the fragment; super.onBackPressed is not called here.
        chatFragment.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        instance=this;
        //get user id
        userId = getIntent().getExtras().getString("userId");
        //use custom fragment
        chatFragment = new CustomChatFragment();
        //pass parameters to chat fragment
        chatFragment.setArguments(getIntent().getExtras());
        // The fragment receives the full extras bundle, including userId, before it is added.
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        // 要用到的权限都在这里列出
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.CAMERA", "android.permission.RECORD_AUDIO")
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // The callback passed through d shows a long toast and then closes the
                        // chat screen.
                        Toast.makeText(ChatActivity.this, R.string.chat_login_failed, Toast.LENGTH_LONG).show();
                        finish();
                    }
                })
                .start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 保证只有一个聊天页面
        String username = intent.getStringExtra("userId");
        // For the same user the existing page is kept and the intent passed on. For a different
        // user, say switching from user a to user b, this page finishes and a new one is started
        // with the new intent.
        if (userId.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }

    }

}
