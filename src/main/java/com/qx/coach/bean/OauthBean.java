/*
 * Plain holder for an OAuth token answer, with a getter and setter for each field.
 */
package com.qx.coach.bean;

/**
 * An OAuth token answer of uni/oauth/token: {access_token, token_type, expires_in}.
 */
public class OauthBean {
    private String access_token;
    private String token_type;
    /**
     * Kept as text rather than a number, so callers must parse it before doing any time
     * arithmetic.
     */
    private String expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }
}
