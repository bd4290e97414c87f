/*
 * Public-field contact record; userId and targetType are boxed, so they may be null.
 */
package com.rendatro.studentbean;

public class FriendBean {
	public  Long userId;
	public  String headUrl;
	public  String fullName;
	public String name;
	public String telePhone;
	public Integer targetType;
	public String schoolLabel;
}
