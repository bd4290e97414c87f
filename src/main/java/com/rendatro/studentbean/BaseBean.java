/*
 * Plain holder of a numeric code, a msg and a response string.
 */
package com.rendatro.studentbean;

public class BaseBean {
	public int code;
	public String msg;
	public String response;
}
