package com.qx.coach.bean;

import com.google.gson.Gson;

/**
 * The token the user center returns for a school login.
 */
public class LoginSchoolTokenBean {

    private String access_token;
    private String token_type;

    public static LoginSchoolTokenBean getObjectFromJson(String json) {
        return new Gson().fromJson(json, LoginSchoolTokenBean.class);
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }
}
