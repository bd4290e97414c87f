/* Stand-in for Umeng push's UPushAliasCallback (not served here). */
package com.umeng.message.api;

public interface UPushAliasCallback {
    void onMessage(boolean success, String message);
}
