/*
 * Wraps one LoginBean, fixed at construction and returned unchanged by getUser.
 */
package com.qx.coach.event;

import com.qx.coach.bean.LoginBean;

public class UserHolder {

    private LoginBean user;

    public UserHolder(LoginBean user) {
        this.user = user;
    }

    public LoginBean getUser() {
        return user;
    }
}
