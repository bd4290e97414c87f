/*
 * Renews login tokens through ContinueEduApi and stores the results in PrefsStore and AppConfig.
 * refreshTokens logs in with a stored refresh token if there is one, otherwise with the saved user
 * name and password, and then also calls refreshSession without waiting, so the replies can come
 * back in any order. Expiry values and save times are kept in seconds, and every network error is
 * ignored.
 */
package com.qx.coach.utils;

import com.rendatro.util.StringUtil;
import com.rendatro.util.PrefsStore;
import com.qx.coach.config.AppConfig;
import com.qx.coach.bean.BaseRespense;
import com.qx.coach.net.api.ContinueEduApi;
import com.qx.coach.net.response.ApiClient;

import java.util.UUID;

public class TokenUtils {

    /**
     * 刷新Token
     */
    public static void refreshTokens() {
        String refreshToken = PrefsStore.getRefreshToken();
        if (StringUtil.isNotEmpty(refreshToken)) {
            String userName = PrefsStore.getUserCenterUsername();
            // This early return also skips the refreshSession call at the end of the method.
            if (StringUtil.isEmpty(userName)) {
                return;
            }

            ContinueEduApi.loginByRefreshToken(userName, refreshToken, new ApiClient.ResultCallback<BaseRespense>() {
                @Override
                public void onSuccess(BaseRespense baseRespense) {
                    if (baseRespense.getOauthBean() != null) {
                        PrefsStore.saveApiToken(baseRespense.getOauthBean().getAccess_token());
                        // expires_in arrives as text and is parsed with Integer.parseInt; the save
                        // time is the current time in whole seconds, cast to int.
                        AppConfig.tokenExpiresIn = Integer.parseInt(baseRespense.getOauthBean().getExpires_in());
                        AppConfig.tokenSaveTime = (int) (System .currentTimeMillis() / 1000);
                    }
                }

                @Override
                public void onError() {

                }
            });
        } else {
            String userName = PrefsStore.getUserCenterUsername();
            String password = PrefsStore.getUserCenterPassword();
            // Without both a saved user name and a saved password nothing is sent, and
            // refreshSession is skipped as well.
            if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(password)) {
                return;
            }

            ContinueEduApi.loginByPassword(userName, password, new ApiClient.ResultCallback<BaseRespense>() {
                @Override
                public void onSuccess(BaseRespense baseRespense) {
                    if (baseRespense.getOauthBean() != null) {
                        PrefsStore.saveApiToken(baseRespense.getOauthBean().getAccess_token());
                        AppConfig.tokenExpiresIn = Integer.parseInt(baseRespense.getOauthBean().getExpires_in());
                        AppConfig.tokenSaveTime = (int) (System .currentTimeMillis() / 1000);
                    }
                }

                @Override
                public void onError() {

                }
            });
        }

        // This runs after either login request has been started, not after it completes.
        ContinueEduApi.refreshSession(new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense baseRespense) {
                if (baseRespense.getOauthBean() != null) {
                    // The token from this reply is stored through saveRefreshToken, with its own
                    // expiry and save time.
                    PrefsStore.saveRefreshToken(baseRespense.getOauthBean().getAccess_token());
                    AppConfig.refreshTokenExpiresIn = Integer.parseInt(baseRespense.getOauthBean().getExpires_in());
                    AppConfig.refreshTokenSaveTime = (int) (System.currentTimeMillis() / 1000);
                }
            }

            @Override
            public void onError() {

            }
        });
    }


    public static void refreshAccessToken() {
        // Does only the final step of refreshTokens, with no login request before it.
        ContinueEduApi.refreshSession(new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense baseRespense) {
                if (baseRespense.getOauthBean() != null) {
                    PrefsStore.saveRefreshToken(baseRespense.getOauthBean().getAccess_token());
                    AppConfig.refreshTokenExpiresIn = Integer.parseInt(baseRespense.getOauthBean().getExpires_in());
                    AppConfig.refreshTokenSaveTime = (int) (System.currentTimeMillis() / 1000);
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 注册设备
     */
    public static void registerDeviceId(String deviceToken) {
        // A new random id is made on every call and saved only when the server accepts it, so a
        // failed registration keeps the stored id unchanged.
        String deviceId = UUID.randomUUID().toString();
        ContinueEduApi.registerDevice(deviceToken, deviceId, new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense baseRespense) {
                if (baseRespense.isSuccess()) {
                    PrefsStore.saveDeviceId(deviceId);
                }
            }

            @Override
            public void onError() {

            }
        });
    }
}
