/*
 * Holds a list of student groups and a list of indexes, both stored by reference exactly as passed
 * in; only the groups have a getter.
 */
package com.qx.coach.event;

import com.qx.coach.bean.StudentBean;

import java.util.ArrayList;
import java.util.List;

public class GroupHolder {

    private List<List<StudentBean>> groups;
    private ArrayList<Integer> indexes;

    public GroupHolder(List<List<StudentBean>> groups, ArrayList<Integer> indexes) {
        this.groups = groups;
        this.indexes = indexes;
    }

    public List<List<StudentBean>> getGroups() {
        return groups;
    }
}
