/* Stand-in for EaseUI's EaseUser (not served here): a chat user by name. */
package com.hyphenate.easeui.domain;

public class EaseUser {
    private final String username;

    public EaseUser(String username) {
        this.username = username;
    }
}
