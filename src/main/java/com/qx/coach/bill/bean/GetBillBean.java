/*
 * Holds one bill's details as plain String fields plus a list of PhotoBean attachments, filled and
 * read through paired getters and setters. Every accessor passes its field through unchanged
 * except getIsLocale, which turns a stored code into display text. The class implements
 * Serializable and adds no logic that links fields, so callers may set them in any order.
 */
package com.qx.coach.bill.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GetBillBean implements Serializable {

	private String billId;
	private String billCode;
	private String clientMobile;
	private String productTypeCN;
	private String content;
	private String deviceserialnumber;
	private String createTime;
	private String repairDept;
	private String repairMan;
	private String repairManMobile;
	private String billStateCN;
	private String serviceTypeCN;


	private String appointTime;//预约时间
	/**
	 * Attachment list; the getter and setter hand over this same list reference, so changes a
	 * caller makes to the list show up in the bean.
	 */
	private ArrayList<PhotoBean> sysfiles;
	/**
	 * Holds the raw code; reading it back through getIsLocale gives translated text rather than
	 * this value.
	 */
	private String isLocale;
	private String clientLinkAddress;

	public String getBillId() {
		return billId;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public String getBillCode() {
		return billCode;
	}

	public void setBillCode(String billCode) {
		this.billCode = billCode;
	}

	public String getClientMobile() {
		return clientMobile;
	}

	public void setClientMobile(String clientMobile) {
		this.clientMobile = clientMobile;
	}

	public String getProductTypeCN() {
		return productTypeCN;
	}

	public void setProductTypeCN(String productTypeCN) {
		this.productTypeCN = productTypeCN;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDeviceserialnumber() {
		return deviceserialnumber;
	}

	public void setDeviceserialnumber(String deviceserialnumber) {
		this.deviceserialnumber = deviceserialnumber;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getRepairDept() {
		return repairDept;
	}

	public void setRepairDept(String repairDept) {
		this.repairDept = repairDept;
	}

	public String getRepairMan() {
		return repairMan;
	}

	public void setRepairMan(String repairMan) {
		this.repairMan = repairMan;
	}

	public String getRepairManMobile() {
		return repairManMobile;
	}

	public void setRepairManMobile(String repairManMobile) {
		this.repairManMobile = repairManMobile;
	}

	public String getBillStateCN() {
		return billStateCN;
	}

	public void setBillStateCN(String billStateCN) {
		this.billStateCN = billStateCN;
	}

	public ArrayList<PhotoBean> getSysfiles() {
		return sysfiles;
	}

	public void setSysfiles(ArrayList<PhotoBean> sysfiles) {
		this.sysfiles = sysfiles;
	}

	public String getAppointTime() {
		return appointTime;
	}

	public void setAppointTime(String appointTime) {
		this.appointTime = appointTime;
	}

	/**
	 * Maps the stored code to display text: "1" gives 是 (yes), "2" gives 否 (no), and anything
	 * else, null included, gives an empty string. Because the result is not the raw code, passing
	 * it back to setIsLocale stores text that this method then turns into "".
	 */
	public String getIsLocale() {
		if ("1".equals(isLocale)){
			return "是";
		}else if ("2".equals(isLocale)){
			return "否";
		}
		return "";
	}

	public void setIsLocale(String isLocale) {
		this.isLocale = isLocale;
	}

	public String getServiceTypeCN() {
		return serviceTypeCN;
	}

	public void setServiceTypeCN(String serviceTypeCN) {
		this.serviceTypeCN = serviceTypeCN;
	}

	public String getClientLinkAddress() {
		return clientLinkAddress;
	}

	public void setClientLinkAddress(String clientLinkAddress) {
		this.clientLinkAddress = clientLinkAddress;
	}

	@Override
	public String toString() {
		return "GetBillBean{" +
				"clientMobile='" + clientMobile + '\'' +
				", productTypeCN='" + productTypeCN + '\'' +
				", content='" + content + '\'' +
				", deviceserialnumber='" + deviceserialnumber + '\'' +
				", createTime='" + createTime + '\'' +
				", billCode='" + billCode + '\'' +
				", billId='" + billId + '\'' +
				", repairMan='" + repairMan + '\'' +
				", repairDept='" + repairDept + '\'' +
				", repairManMobile='" + repairManMobile + '\'' +
				", billStateCN='" + billStateCN + '\'' +
				", sysfiles=" + sysfiles +
				'}';
	}
}
