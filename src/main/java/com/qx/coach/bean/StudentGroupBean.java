/*
 * Pairs a group name with a group number; both start with non-null defaults, an empty string and
 * zero, until the setters change them.
 */
package com.qx.coach.bean;

public class StudentGroupBean {
    private String groupName = "";
    private int groupNumber = 0;

    public String getGroupName() {
        return groupName;
    }

    public int getGroupNumber() {
        return groupNumber;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupNumber(int groupNumber) {
        this.groupNumber = groupNumber;
    }

}
