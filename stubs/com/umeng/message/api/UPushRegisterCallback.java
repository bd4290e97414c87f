/* Stand-in for Umeng push's UPushRegisterCallback (not served here). */
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String description);
}
