/*
 * Holds one public int statusCd, zero until set.
 */
package com.rendatro.studentbean;

public class StatusCdBean {
	public int statusCd;
}
