/*
 * Wraps one LoginBean, set at construction and returned unchanged by getLogin.
 */
package app.event;

import com.qx.coach.bean.LoginBean;

public class LoginHolder {

    private LoginBean login;

    public LoginHolder(LoginBean login){
        this.login = login;
    }

    public LoginBean getLogin() {
        return login;
    }
}
