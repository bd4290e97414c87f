/*
 * Public-field record of four long ids: rltId, planId, sender and receiver.
 */
package com.rendatro.studentbean;

public class MessageParamsBean {
	public long rltId;
	public long planId;
	public long sendUserId;
	public long receiveUserId;
}
