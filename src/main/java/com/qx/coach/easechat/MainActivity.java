/*
 * Shows the conversation list in R.id.container. Tapping a conversation opens ChatActivity,
 * passing the conversation id as the userId extra that ChatActivity reads to choose whom to chat
 * with.
 */
package com.qx.coach.easechat;

import android.content.Intent;
import android.os.Bundle;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.qx.coach.R;

/**
 * get the conversation list<br/>
 * shown with {@link EaseConversationListFragment}
 */
public class MainActivity extends EaseBaseActivity {

    private EaseConversationListFragment conversationListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        conversationListFragment = new EaseConversationListFragment();
        conversationListFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
            @Override
            public void onListItemClicked(EMConversation con) {
                // The conversation id goes under the userId key, the same key ChatActivity reads
                // in onCreate and onNewIntent.
                startActivity(new Intent(MainActivity.this, ChatActivity.class).putExtra("userId", con.conversationId()));
            }
        });

        getSupportFragmentManager().beginTransaction().add(R.id.container, conversationListFragment).commit();
    }
}
