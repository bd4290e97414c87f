package com.rendatro.bean;

/**
 * One role of the signed-in account, as the user list of the user centre returns it and as
 * PrefsStore keeps it under "flutter.userinfo".
 */
public class UserBean {

    private String userId;
    private String companyId;
    private String roles;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }
}
