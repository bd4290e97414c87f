/* Stand-in for Hyphenate's EMConversation (not served here): a conversation, known by the other side's id. */
package com.hyphenate.chat;

public class EMConversation {
    private final String conversationId;

    public EMConversation(String conversationId) {
        this.conversationId = conversationId;
    }

    public String conversationId() {
        return conversationId;
    }
}
