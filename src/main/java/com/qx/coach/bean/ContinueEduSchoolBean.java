/*
 * Carries one school's name, code and total amount as three Strings and passes them between
 * Android components through a Parcel.
 */
package com.qx.coach.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ContinueEduSchoolBean implements Parcelable {

    private String schoolname; //驾校名称
    private String schoolcode; //驾校code
    private String totalprice; //金额

    /**
     * Reads the three strings in the order writeToParcel writes them: name, code, then amount.
     * Changing the order on only one side would put the code into the name field. This is the only
     * constructor and it is protected, so outside the package instances come from CREATOR.
     */
    protected ContinueEduSchoolBean(Parcel in) {
        schoolname = in.readString();
        schoolcode = in.readString();
        totalprice = in.readString();
    }

    public static final Creator<ContinueEduSchoolBean> CREATOR = new Creator<ContinueEduSchoolBean>() {
        @Override
        public ContinueEduSchoolBean createFromParcel(Parcel in) {
            return new ContinueEduSchoolBean(in);
        }

        @Override
        public ContinueEduSchoolBean[] newArray(int size) {
            return new ContinueEduSchoolBean[size];
        }
    };

    public String getSchoolname() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public String getSchoolcode() {
        return schoolcode;
    }

    public void setSchoolcode(String schoolcode) {
        this.schoolcode = schoolcode;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(schoolname);
        parcel.writeString(schoolcode);
        parcel.writeString(totalprice);
    }
}
