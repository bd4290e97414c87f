/*
 * Customises the library chat fragment by registering itself as the fragment's helper in
 * setUpView, before the parent sets up its views. The parent then calls back here for outgoing
 * message attributes, avatar and bubble clicks, extension menu items and the custom row provider.
 * Outgoing messages are stamped with the logged-in user's name, id and avatar. Menu item 12 opens
 * an image picker with request code 12. The inner provider sorts voice-call and video-call text
 * messages into their own row types.
 */
package com.qx.coach.easechat;

import com.qx.coach.utils.prefs.AppPrefs;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rendatro.util.StringUtil;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;
import com.qx.coach.bean.LoginBean;

/**
 * chat fragment，subclass of EaseChatFragment
 */
public class CustomChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {
        //Set the extension of message,used for app UI display.
        LoginBean loginUser = AppPrefs.getLogin(getContext());
        // Stamping is skipped when there is no logged-in user or when StringUtil.isNotEmpty
        // rejects the full name; the message then goes out without any of these attributes.
        if (loginUser == null || !StringUtil.isNotEmpty(loginUser.getFullName())) {
            return;
        }
        // The full name and the avatar URL are each written twice, once under the user keys and
        // once under the coach keys.
        message.setAttribute("username", loginUser.getFullName());
        message.setAttribute("userid", loginUser.getCid());
        message.setAttribute("headImageUrl", loginUser.getHeadUrl());
        message.setAttribute("coachName", loginUser.getFullName());
        message.setAttribute("coachHead", loginUser.getHeadUrl());
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return new CustomChatRowProvider();
    }
    
    @Override
    public void onEnterToChatDetails() {
    }

    @Override
    public void onAvatarClick(String username) {
        //handling when user click avatar
    }

    @Override
    public void onAvatarLongClick(String username) {
        //handling when user long click avatar
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
        //handling when user long click message bubble
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        if (itemId == 12) { // menu item 12 opens the image picker
            pickImage();
            return false;
        }
        return false;
    }

    @Override
    protected void setUpView() {
        // The helper is registered before super.setUpView runs, so it is already in place during
        // the parent's setup.
        setChatFragmentHelper(this);
        super.setUpView();
    }

    protected void pickImage() {
        Intent intent;
        // Below API 19 a generic chooser for openable content of any MIME type is used; from API
        // 19 on, the picker lists external images only.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        // Request code 12 is the same number as the menu item id that triggers this call.
        startActivityForResult(intent, 12);
    }

    private final class CustomChatRowProvider implements EaseCustomChatRowProvider {
        @Override
        public int getCustomChatRowTypeCount() {
            return 12;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            //here can be your custom chat row type
            if (message.getType() == EMMessage.Type.TXT) {
                // A missing attribute reads as false, so ordinary text messages fall through to 0.
                if (message.getBooleanAttribute("is_voice_call", false)) {
                    // Voice calls give 1 when sent and 2 when received; for example, a received
                    // TXT message with is_voice_call true yields 2. Video calls give 3 and 4 in
                    // the same way, and every other message, including non-text types, gives 0.
                    return message.direct() == EMMessage.Direct.RECEIVE ? 2 : 1;
                } else if (message.getBooleanAttribute("is_video_call", false)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? 4 : 3;
                }
            }
            return 0;
        }

        @Override
        public EaseChatRowPresenter getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            return null;
        }

    }


}
