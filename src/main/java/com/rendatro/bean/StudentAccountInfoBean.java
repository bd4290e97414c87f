/*
 * Carries one student account record and can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the same 21 fields in the same order, and
 * CREATOR connects that constructor to the framework. bankName, cardType, idtype, idnum and
 * studentname are outside that sequence, so a copy rebuilt from a parcel has them null or 0, and
 * its getCardTypeDes then returns the fallback label. The rest is plain getters, setters and a
 * toString over the parcelled fields.
 */
package com.rendatro.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StudentAccountInfoBean implements Parcelable {

    /**
     * The framework looks up this static CREATOR field to rebuild instances. createFromParcel
     * hands the parcel to the protected constructor, and newArray returns an array of the given
     * size filled with null.
     */
    public static final Creator<StudentAccountInfoBean> CREATOR = new Creator<StudentAccountInfoBean>() {
        @Override
        public StudentAccountInfoBean createFromParcel(Parcel in) {
            return new StudentAccountInfoBean(in);
        }

        @Override
        public StudentAccountInfoBean[] newArray(int size) {
            return new StudentAccountInfoBean[size];
        }
    };
    /**
     * The amount fields mix types: k1amount to k4amount, couponAmount, pointsAmount and
     * otheramount are Strings, while assureAmt, availBal and cashAmt are doubles. Each type needs
     * its own matching parcel read and write call.
     */
    private String k4amount;
    private boolean isopen;
    private String k2amount;
    private String couponAmount;
    private String acctBank;
    private String acctNo;
    private String cardnum;
    private int status;
    private String k3amount;
    private String userFlag;
    private String pointsAmount;
    private double assureAmt;
    private String bankChannelId;
    private String resourceId;
    private String otheramount;
    private String acctName;
    private double availBal;
    private String k1amount;
    private double cashAmt;
    private int cardStatus;
    private String schoolcode;
    /**
     * bankName and the four fields after it are never written to or read from a parcel, and
     * toString does not show them.
     */
    private String bankName;
    /**
     * idtype is the value getCardTypeDes switches on. The cardType String plays no part in that
     * mapping.
     */
    private int idtype;
    private String idnum;
    private String studentname;
    private String cardType;

    /**
     * Reads the fields in exactly the order and types that writeToParcel writes them. Inserting,
     * removing or retyping an entry on only one side shifts every later read, so values land in
     * the wrong fields or the reads fail.
     */
    protected StudentAccountInfoBean(Parcel in) {
        k4amount = in.readString();
        // The boolean travels as a byte: writeToParcel writes 1 or 0, and any nonzero byte reads
        // back as true.
        isopen = in.readByte() != 0;
        k2amount = in.readString();
        couponAmount = in.readString();
        acctBank = in.readString();
        acctNo = in.readString();
        cardnum = in.readString();
        status = in.readInt();
        k3amount = in.readString();
        userFlag = in.readString();
        pointsAmount = in.readString();
        assureAmt = in.readDouble();
        bankChannelId = in.readString();
        resourceId = in.readString();
        otheramount = in.readString();
        acctName = in.readString();
        availBal = in.readDouble();
        k1amount = in.readString();
        cashAmt = in.readDouble();
        cardStatus = in.readInt();
        schoolcode = in.readString();
    }

    /**
     * Leaves every String null, every number 0 and isopen false until the setters run.
     */
    public StudentAccountInfoBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAcctBank() {
        return acctBank;
    }

    public String getAcctName() {
        return acctName;
    }

    public String getAcctNo() {
        return acctNo;
    }

    public double getAssureAmt() {
        return assureAmt;
    }

    public double getAvailBal() {
        return availBal;
    }

    public String getBankChannelId() {
        return bankChannelId;
    }

    public String getBankName() {
        return bankName;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    public String getCardType() {
        return cardType;
    }

    /**
     * Maps idtype, not cardType, to a display label. The values 1, 2 and 3 each return their fixed
     * label, and any other value, including the default 0, falls through to the final return. For
     * example, idtype 2 returns "护照".
     */
    public String getCardTypeDes() {
        switch (idtype) {
            case 1:
                return "居民身份证";
            case 2:
                return "护照";
            case 3:
                return "军官证";
        }
        return "其他";
    }

    public String getCardnum() {
        return cardnum;
    }

    public double getCashAmt() {
        return cashAmt;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getIdnum() {
        return idnum;
    }

    public int getIdtype() {
        return idtype;
    }

    public String getK1amount() {
        return k1amount;
    }

    public String getK2amount() {
        return k2amount;
    }

    public String getK3amount() {
        return k3amount;
    }

    public String getK4amount() {
        return k4amount;
    }

    public String getOtheramount() {
        return otheramount;
    }

    public String getPointsAmount() {
        return pointsAmount;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getSchoolcode() {
        return schoolcode;
    }

    public int getStatus() {
        return status;
    }

    public String getStudentname() {
        return studentname;
    }

    public String getUserFlag() {
        return userFlag;
    }

    public boolean isIsopen() {
        return isopen;
    }

    public void setAcctBank(String acctBank) {
        this.acctBank = acctBank;
    }

    public void setAcctName(String acctName) {
        this.acctName = acctName;
    }

    public void setAcctNo(String acctNo) {
        this.acctNo = acctNo;
    }

    public void setAssureAmt(double assureAmt) {
        this.assureAmt = assureAmt;
    }

    public void setAvailBal(double availBal) {
        this.availBal = availBal;
    }

    public void setBankChannelId(String bankChannelId) {
        this.bankChannelId = bankChannelId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardnum(String cardnum) {
        this.cardnum = cardnum;
    }

    public void setCashAmt(double cashAmt) {
        this.cashAmt = cashAmt;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public void setIdnum(String idnum) {
        this.idnum = idnum;
    }

    public void setIdtype(int idtype) {
        this.idtype = idtype;
    }

    public void setIsopen(boolean isopen) {
        this.isopen = isopen;
    }

    public void setK1amount(String k1amount) {
        this.k1amount = k1amount;
    }

    public void setK2amount(String k2amount) {
        this.k2amount = k2amount;
    }

    public void setK3amount(String k3amount) {
        this.k3amount = k3amount;
    }

    public void setK4amount(String k4amount) {
        this.k4amount = k4amount;
    }

    public void setOtheramount(String otheramount) {
        this.otheramount = otheramount;
    }

    public void setPointsAmount(String pointsAmount) {
        this.pointsAmount = pointsAmount;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setSchoolcode(String schoolcode) {
        this.schoolcode = schoolcode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStudentname(String studentname) {
        this.studentname = studentname;
    }

    public void setUserFlag(String userFlag) {
        this.userFlag = userFlag;
    }

    @Override
    public String toString() {
        // Lists the 21 parcelled fields in parcel order. Strings are single-quoted, numbers and
        // isopen are not, and the five unparcelled fields are left out.
        return "StudentAccountInfoBean{" +
                "k4amount='" + k4amount + '\'' +
                ", isopen=" + isopen +
                ", k2amount='" + k2amount + '\'' +
                ", couponAmount='" + couponAmount + '\'' +
                ", acctBank='" + acctBank + '\'' +
                ", acctNo='" + acctNo + '\'' +
                ", cardnum='" + cardnum + '\'' +
                ", status=" + status +
                ", k3amount='" + k3amount + '\'' +
                ", userFlag='" + userFlag + '\'' +
                ", pointsAmount='" + pointsAmount + '\'' +
                ", assureAmt=" + assureAmt +
                ", bankChannelId='" + bankChannelId + '\'' +
                ", resourceId='" + resourceId + '\'' +
                ", otheramount='" + otheramount + '\'' +
                ", acctName='" + acctName + '\'' +
                ", availBal=" + availBal +
                ", k1amount='" + k1amount + '\'' +
                ", cashAmt=" + cashAmt +
                ", cardStatus=" + cardStatus +
                ", schoolcode='" + schoolcode + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is not used. Each write here must match the read at the same position
        // in the Parcel constructor, so a new field has to be added at the same place in both.
        dest.writeString(k4amount);
        dest.writeByte((byte) (isopen ? 1 : 0));
        dest.writeString(k2amount);
        dest.writeString(couponAmount);
        dest.writeString(acctBank);
        dest.writeString(acctNo);
        dest.writeString(cardnum);
        dest.writeInt(status);
        dest.writeString(k3amount);
        dest.writeString(userFlag);
        dest.writeString(pointsAmount);
        dest.writeDouble(assureAmt);
        dest.writeString(bankChannelId);
        dest.writeString(resourceId);
        dest.writeString(otheramount);
        dest.writeString(acctName);
        dest.writeDouble(availBal);
        dest.writeString(k1amount);
        dest.writeDouble(cashAmt);
        dest.writeInt(cardStatus);
        dest.writeString(schoolcode);
    }
}
