/*
 * Public-field student record with account, personal and location data, a token, training counts
 * and registration details. Most values, including every date, cid and regPrice, are strings. Only
 * sid, age, the two resident coordinates and trainHours, sparringNum and trainNum are numeric.
 */
package com.rendatro.studentbean;

public class StudentBean {

	public long sid;
	public String userAccount;
	public String fullName;
	public String signNote;
	public String cityCode;
	public String areaCode;
	public String createDate;
	public String regDate;
	public String name;
	public String headUrl;
	public String idNumber;
	public int age;
	public String birthDate;
	public double residentLongitude;
	public double residentDimension;
	public String areaLabel;
	public String sexCd;
	public String statusCd;
	public String token;
	public String nickName;
	public String endTypeCd;
	public String endDate;
	public String endEvalCd;
	public String endClassNote;
	public String logindate;
	public int trainHours;
	public int sparringNum;
	public int trainNum;
	public String regSchool;
	public String cid;
	public String regPrice;
	public String ipAdress;

}
