/*
 * Wraps a list of student groups, where each group is a list of StudentBean, and returns it from
 * getGroups.
 */
package app.event;

import com.qx.coach.bean.StudentBean;

import java.util.ArrayList;
import java.util.List;

public class StudentGroups {

    private List<List<StudentBean>> groups;

    public StudentGroups(List<List<StudentBean>> groups, ArrayList<Integer> positions) {
        this.groups = groups;
    }

    public List<List<StudentBean>> getGroups() {
        return groups;
    }
}
