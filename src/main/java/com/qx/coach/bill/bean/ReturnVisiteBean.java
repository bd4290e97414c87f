/*
 * Carries one bill's return-visit feedback as six String values, all given at once through the
 * constructor and readable or replaceable afterwards through getters and setters. No value is
 * checked or converted.
 */
package com.qx.coach.bill.bean;

public class ReturnVisiteBean {

	private String billid;
	private String satisfaction;
	private String visiteProduct;
	private String visiteSkill;
	private String visitTimeliness;
	private String visiteOpinion;
	/**
	 * All six parameters are Strings taken by position, so passing them in the wrong order still
	 * compiles; the order is billid, satisfaction, visiteProduct, visiteSkill, visitTimeliness,
	 * visiteOpinion.
	 */
	public ReturnVisiteBean(String billid, String satisfaction, String visiteProduct, String visiteSkill, String visitTimeliness, String visiteOpinion) {
		this.billid = billid;
		this.satisfaction = satisfaction;
		this.visiteProduct = visiteProduct;
		this.visiteSkill = visiteSkill;
		this.visitTimeliness = visitTimeliness;
		this.visiteOpinion = visiteOpinion;
	}

	public String getBillid() {
		return billid;
	}

	public void setBillid(String billid) {
		this.billid = billid;
	}

	public String getSatisfaction() {
		return satisfaction;
	}

	public void setSatisfaction(String satisfaction) {
		this.satisfaction = satisfaction;
	}

	public String getVisitTimeliness() {
		return visitTimeliness;
	}

	public void setVisitTimeliness(String visitTimeliness) {
		this.visitTimeliness = visitTimeliness;
	}

	public String getVisiteOpinion() {
		return visiteOpinion;
	}

	public void setVisiteOpinion(String visiteOpinion) {
		this.visiteOpinion = visiteOpinion;
	}

	public String getVisiteProduct() {
		return visiteProduct;
	}

	public void setVisiteProduct(String visiteProduct) {
		this.visiteProduct = visiteProduct;
	}

	public String getVisiteSkill() {
		return visiteSkill;
	}

	public void setVisiteSkill(String visiteSkill) {
		this.visiteSkill = visiteSkill;
	}
}
