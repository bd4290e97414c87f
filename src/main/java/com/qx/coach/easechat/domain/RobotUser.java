/*
 * EaseUser subclass whose protected constructor passes null to the EaseUser constructor.
 */
package com.qx.coach.easechat.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {

    protected RobotUser() {
        super(null);
    }

}
