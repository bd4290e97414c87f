/*
 * Public-field coach record with location, profile, pricing, rating and student counts. The counts
 * evalNum and graduateNum are stored as strings, while the other counters are ints.
 */
package com.rendatro.studentbean;

public class CoachBean {
	public long cid;
	public double residentLongitude;
	public double residentDimension;
	public String headUrl;
	public String fullName;
	public int age;
	public String sexCd;
	public int gearboxCd;
	public int shuttleCd;
	public String schoolLabel;
	public String signNote;
	public double trainingPrice;
	public String evalNum;
	public String evalPercent;
	public int veduAge;
	public int starLevel;
	public int studentNum;
	public String graduateNum;
	public long schoolId;
	public int trainStudentNum;
	public int trainNum;
	public String telePhone;
	public int onTrainStudentNum;
}
