/*
 * getRequest is typed to AccountInfo, but its body throws NullPointerException through throw null.
 */
package app.event;

import com.qx.coach.ble.model.AccountInfo;

public class RequestProvider {

    public AccountInfo getRequest() {
        throw null;
    }
}
