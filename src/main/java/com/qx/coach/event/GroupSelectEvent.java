/*
 * Asks for an action on one student of a group: type 0 to choose its group, 1 to delete it.
 */
package com.qx.coach.event;

public class GroupSelectEvent {

	private int type;
	private int groupIndex;
	private int studentIndex;

	public GroupSelectEvent(int type, int groupIndex, int studentIndex) {
		this.type = type;
		this.groupIndex = groupIndex;
		this.studentIndex = studentIndex;
	}

	public int getType() {
		return type;
	}

	public int getGroupIndex() {
		return groupIndex;
	}

	public int getStudentIndex() {
		return studentIndex;
	}
}
