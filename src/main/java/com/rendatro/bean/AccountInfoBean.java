/*
 * Carries one account's balances, deduction amounts, bank card and identity details, and moves
 * them between Android components as a Parcel. writeToParcel and the Parcel constructor walk the
 * same 21 fields in the same order, and CREATOR is what the platform calls to rebuild an instance
 * on the receiving side. Five fields (studentname, idtype, idnum, cardType, bankName) are reached
 * only through accessors and are not in that sequence, so a rebuilt copy has them at null or 0.
 * getCardTypeDes turns idtype into a display label.
 */
package com.rendatro.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountInfoBean implements Parcelable {
    /**
     * k1amount to k4amount, like couponAmount, pointsAmount and otheramount, are kept as the text
     * given to the setter or read from the parcel. Nothing here parses or checks them, while
     * assureAmt, availBal and cashAmt are doubles.
     */
    private String k4amount;
    /**
     * Sent through the parcel as one byte: 1 for true, 0 for false.
     */
    private boolean isopen;
    // 抵扣券金额
    private String k2amount;
    private String couponAmount; // 抵扣券金额
    // 积分抵扣金额
    private String pointsAmount; // 积分抵扣金额
    // 账号名称
    private String acctName; // 账号名称
    // 银行卡名称
    private String acctBank;
    // 银行卡编号
    private String acctNo;
    // 证件号码
    private String cardnum;
    /**
     * status and cardStatus are plain ints passed through unchanged; this class gives no meaning
     * to their values.
     */
    private int status;
    private String k3amount;
    private String userFlag;
    /**
     * A double, so an amount such as 0.1 is held in binary floating point and may not add up
     * exactly in sums.
     */
    private double assureAmt;
    // 银行通道编码
    private String bankChannelId;
    // 资源id
    private String resourceId;
    // 其他卷类型的金额
    private String otheramount;
    private double availBal;
    private String k1amount;
    private double cashAmt;
    private int cardStatus;
    private String schoolcode;
    // 学员名称
    private String studentname;
    // 证件类型 1:居民身份证 2:护照 3:军官证
    private int idtype;
    // 证件号码
    private String idnum;// 证件号码
    // 证件类型
    private String cardType;
    // 银行名称
    private String bankName;

    /**
     * Leaves every field at its Java default (null strings, 0 numbers, isopen false); callers fill
     * it through the setters.
     */
    public AccountInfoBean() {
    }


    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them. The
     * Parcel carries no field names, so adding or moving a read here without the matching write
     * shifts every later value into the wrong field.
     */
    protected AccountInfoBean(Parcel in) {
        k4amount = in.readString();
        // Any nonzero byte counts as true, matching the 1 or 0 written in writeToParcel.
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
        // Each typed read must meet the same typed write; a readString where writeDouble was used
        // would misread this slot and all that follow.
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
     * Android looks up this public static field by the name CREATOR when unparcelling, so renaming
     * it or making it non-static breaks reconstruction.
     */
    public static final Creator<AccountInfoBean> CREATOR = new Creator<AccountInfoBean>() {
        @Override
        public AccountInfoBean createFromParcel(Parcel in) {
            return new AccountInfoBean(in);
        }

        @Override
        public AccountInfoBean[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new AccountInfoBean[size];
        }
    };

    /**
     * Maps idtype to a label: 1 gives 居民身份证, 2 gives 护照, 3 gives 军官证, and any other value,
     * including the default 0, gives 其他. It reads the int idtype, not the String cardType field.
     */
    public String  getCardTypeDes(){
        switch (idtype){
            case 1:
                return "居民身份证";
            case 2:
                return "护照" ;
            case 3:
                return "军官证";
            default:
                return "其他";
        }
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

    /**
     * Returns 0, declaring that the parcelled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lists the same 21 fields that are parcelled, in parcel order; the five accessor-only fields
     * do not appear, and null strings print as null.
     */
    @Override
    public String toString() {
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

    /**
     * The flags argument is ignored. The write order below is the contract that the Parcel
     * constructor depends on.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(k4amount);
        // Encodes isopen as 1 or 0 in one byte, which the constructor's readByte check turns back
        // into a boolean.
        parcel.writeByte((byte) (isopen ? 1 : 0));
        parcel.writeString(k2amount);
        parcel.writeString(couponAmount);
        parcel.writeString(acctBank);
        parcel.writeString(acctNo);
        parcel.writeString(cardnum);
        parcel.writeInt(status);
        parcel.writeString(k3amount);
        parcel.writeString(userFlag);
        parcel.writeString(pointsAmount);
        parcel.writeDouble(assureAmt);
        parcel.writeString(bankChannelId);
        parcel.writeString(resourceId);
        parcel.writeString(otheramount);
        parcel.writeString(acctName);
        parcel.writeDouble(availBal);
        parcel.writeString(k1amount);
        parcel.writeDouble(cashAmt);
        parcel.writeInt(cardStatus);
        parcel.writeString(schoolcode);
    }
}
