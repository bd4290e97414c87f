/*
 * Turns a server JSON reply into one response object, then converts its stored arrays into typed
 * lists with Gson. getObjectFromJson always reads code and msgInfo and picks further keys by
 * request path; the array readers work only on arrays that path filled in.
 */
package com.qx.coach.bill.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：网络请求返回数据基础类
 */

public class NetBaseBean {

	private String code;
	private String msgInfo;
	private JSONArray resultData;
	private JSONArray resultData1;
	private String isexist;
	private String billId;


	/**
	 * Keys are read in order, so a missing or mistyped key stops parsing there: the error is
	 * printed and the partly filled bean is returned. For example, a reply without "code" comes
	 * back with every field null. A path matching none of the four cases sets only code and
	 * msgInfo.
	 */
	public static NetBaseBean getObjectFromJson(String json, String path) {
		NetBaseBean netBaseBean = new NetBaseBean();
		try {
			JSONObject jsonObject = new JSONObject(json);
			netBaseBean.setCode(jsonObject.getString("code"));
			netBaseBean.setMsgInfo(jsonObject.getString("msgInfo"));
			if ("/customer/validateMobile".equals(path)){
				netBaseBean.setIsexist(jsonObject.getString("isexist"));
			}
			if ("/bill/doAddBill".equals(path)){
				netBaseBean.setBillId(jsonObject.getString("billId"));
			}
			if ("/bill/getBillListByMobile".equals(path)){
				netBaseBean.setResultData(jsonObject.getJSONArray("list"));
			}
			if ("/customer/getProductTypeList".equals(path)){
				netBaseBean.setResultData(jsonObject.getJSONArray("productTypeList"));
				netBaseBean.setResultData1(jsonObject.getJSONArray("serviceTypeList"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return netBaseBean;
	}

	public boolean isAccess() {
		// Success means code "1" or "000"; a null code, as after a failed parse, gives false.
		return code == null ? false : code.equals("1") || code.equals("000");
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsgInfo() {
		return msgInfo;
	}

	public void setMsgInfo(String msgInfo) {
		this.msgInfo = msgInfo;
	}

	public JSONArray getResultData() {
		return resultData;
	}

	public void setResultData(JSONArray resultData) {
		this.resultData = resultData;
	}

	public JSONArray getResultData1() {
		return resultData1;
	}

	public void setResultData1(JSONArray resultData1) {
		this.resultData1 = resultData1;
	}

	/**
	 * Re-serialises each element with toString and lets Gson map it to cls, keeping array order.
	 * resultData must already be set, which getObjectFromJson does only for the bill list and
	 * product type paths.
	 */
	public <T> ArrayList<T> getArrayData(Class<T> cls) throws JSONException {
		Gson gson = new Gson();
		ArrayList<T> list = new ArrayList<T>();
		for (int i = 0; i < resultData.length(); i++) {
			Object object = resultData.get(i);
			list.add(gson.fromJson(object.toString(), cls));
		}
		return list;
	}
	public <T> ArrayList<T> getArrayData1(Class<T> cls) throws JSONException {
		Gson gson = new Gson();
		ArrayList<T> list = new ArrayList<T>();
		for (int i = 0; i < resultData1.length(); i++) {
			Object object = resultData1.get(i);
			list.add(gson.fromJson(object.toString(), cls));
		}
		return list;
	}

	/**
	 * Converts only element 0; an empty array makes get throw JSONException.
	 */
	public <T> T getObjectData(Class<T> cls) throws JSONException {
		Gson gson = new Gson();
		Object object = resultData.get(0);
		return gson.fromJson(object.toString(), cls);
	}

	public String getIsexist() {
		return isexist;
	}

	public void setIsexist(String isexist) {
		this.isexist = isexist;
	}

	public String getBillId() {
		return billId;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}
}
