/*
 * Pairs a relationVersion string with a FriendBean list, null until assigned.
 */
package com.rendatro.studentbean;

import java.util.ArrayList;

public class FriendMsgBean {
	public String relationVersion;
	public ArrayList<FriendBean> friendlist;
}
