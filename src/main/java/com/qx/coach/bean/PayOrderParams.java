/*
 * Bundles the arguments for paying an order into one Parcelable so they can be passed between
 * Android components. The full constructor sets all eleven public fields together. The Parcel
 * constructor and writeToParcel move them in one fixed order, and payMoney is the only double.
 */
package com.qx.coach.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PayOrderParams implements Parcelable {
    /**
     * The fields are public and mutable, so they can change after construction. A Parcel records
     * whatever values they hold at the moment writeToParcel runs.
     */
    public String cid;

    public String coachName;
    public String coachUserAccount;
    public String payType;
    public String planIds;
    public String studentHeadUrl;
    public String studentName;
    public String studentUserAccount;
    public String examcode;
    public double payMoney;
    public String orderPayId;
    public PayOrderParams(String cid, String coachName, String coachUserAccount, String payType,
                          String planIds, String studentHeadUrl, String studentName, String studentUserAccount,
                          String examcode, double payMoney, String orderPayId) {
        this.cid = cid;
        this.coachName = coachName;
        this.coachUserAccount = coachUserAccount;
        this.payType = payType;
        this.planIds = planIds;
        this.studentHeadUrl = studentHeadUrl;
        this.studentName = studentName;
        this.studentUserAccount = studentUserAccount;
        this.examcode = examcode;
        this.payMoney = payMoney;
        this.orderPayId = orderPayId;
    }


    /**
     * Reads the fields in the constructor's parameter order, which matches writeToParcel. payMoney
     * is the tenth value and must use readDouble, because reading it as a String would shift
     * orderPayId out of place.
     */
    protected PayOrderParams(Parcel in) {
        cid = in.readString();
        coachName = in.readString();
        coachUserAccount = in.readString();
        payType = in.readString();
        planIds = in.readString();
        studentHeadUrl = in.readString();
        studentName = in.readString();
        studentUserAccount = in.readString();
        examcode = in.readString();
        payMoney = in.readDouble();
        orderPayId = in.readString();
    }

    public static final Creator<PayOrderParams> CREATOR = new Creator<PayOrderParams>() {
        @Override
        public PayOrderParams createFromParcel(Parcel in) {
            return new PayOrderParams(in);
        }

        @Override
        public PayOrderParams[] newArray(int size) {
            return new PayOrderParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added to the class must be written here and read in the Parcel constructor at the
     * same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cid);
        dest.writeString(coachName);
        dest.writeString(coachUserAccount);
        dest.writeString(payType);
        dest.writeString(planIds);
        dest.writeString(studentHeadUrl);
        dest.writeString(studentName);
        dest.writeString(studentUserAccount);
        dest.writeString(examcode);
        dest.writeDouble(payMoney);
        dest.writeString(orderPayId);
    }
}
