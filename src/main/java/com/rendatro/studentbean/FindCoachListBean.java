/*
 * Page of CoachBean results; searchData starts as an empty list, never null.
 */
package com.rendatro.studentbean;

import java.util.ArrayList;

public class FindCoachListBean {
	public int totalNum;
	public int max;
	public int start;
	public ArrayList<CoachBean> searchData = new ArrayList<CoachBean>();
}
