/*
 * Page of MessageBean results; searchData stays null until assigned.
 */
package com.rendatro.studentbean;

import java.util.ArrayList;

public class FindMessageListBean {
	public int totalNum;
	public int max;
	public int start;
	public ArrayList<MessageBean> searchData;
}
