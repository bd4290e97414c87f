/*
 * Public-field message record with type and status codes, content, sender and receiver details,
 * and a nested MessageParamsBean in Params.
 */
package com.rendatro.studentbean;

public class MessageBean {
	public long Id;
	public int typeCd;
	public String content;
	public  long businessId;
	public int statusCd;
	public String sendUserFullName;
	public String sendUserHeadUrl; 
	public long sendUserId;
	public long receiveUserId;
	public MessageParamsBean Params;
}
