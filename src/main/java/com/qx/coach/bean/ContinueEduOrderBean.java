/*
 * Carries one order record with its payment and business identifiers between Android components as
 * a Parcelable. All 22 fields are Strings, so amounts, times and status codes stay raw text. The
 * only constructor reads from a Parcel and is protected, so code outside the package and its
 * subclasses obtains instances through CREATOR. The getters and setters then read or replace
 * single fields. writeToParcel and the constructor must agree field by field on order.
 */
package com.qx.coach.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ContinueEduOrderBean implements Parcelable {
    private String continueEduCode;  //续期系统订单ID
    private String coachName;  //培训人员姓名
    private String telphone;  //手机号
    private String idnum;  //身份证号
    private String coachLicense; //教练证类型
    private String schoolName; //驾校名称
    /**
     * totalprice and payamount are separate Strings; neither is computed from or checked against
     * the other.
     */
    private String totalprice;  //总金额
    private String orderid; //订单ID
    private String orderno;  //订单编号
    /**
     * status and statusname are stored independently; setting one does not update the other.
     */
    private String status;  //订单状态
    private String statusname; //订单状态说明
    private String paytime; //支付时间
    private String ordertitle;  //订单标题
    private String ordertypename;  //订单类型别名
    private String ordertype; //订单类型
    private String payamount; //需支付金额
    private String createtime; //创建时间
    private String payfactory;  //支付方式
    private String payfactoryname; //支付方式说明
    private String businessid; //业务表id
    private String businessType; //业务类别
    private String bankchannelid; //银行渠道


    /**
     * Reads the 22 strings in the same order writeToParcel writes them, from continueEduCode
     * through bankchannelid. Parcel strings carry no names, so adding a field on one side only
     * shifts every later value into the wrong field. A null string round-trips as null.
     */
    protected ContinueEduOrderBean(Parcel in) {
        continueEduCode = in.readString();
        coachName = in.readString();
        telphone = in.readString();
        idnum = in.readString();
        coachLicense = in.readString();
        schoolName = in.readString();
        totalprice = in.readString();
        orderid = in.readString();
        orderno = in.readString();
        status = in.readString();
        statusname = in.readString();
        paytime = in.readString();
        ordertitle = in.readString();
        ordertypename = in.readString();
        ordertype = in.readString();
        payamount = in.readString();
        createtime = in.readString();
        payfactory = in.readString();
        payfactoryname = in.readString();
        businessid = in.readString();
        businessType = in.readString();
        bankchannelid = in.readString();
    }

    /**
     * createFromParcel rebuilds an order through the protected constructor; newArray returns an
     * array of the given size filled with nulls.
     */
    public static final Creator<ContinueEduOrderBean> CREATOR = new Creator<ContinueEduOrderBean>() {
        @Override
        public ContinueEduOrderBean createFromParcel(Parcel in) {
            return new ContinueEduOrderBean(in);
        }

        @Override
        public ContinueEduOrderBean[] newArray(int size) {
            return new ContinueEduOrderBean[size];
        }
    };

    public String getContinueEduCode() {
        return continueEduCode;
    }

    /**
     * Setters store values with no validation, so null or empty strings are kept as given and
     * later written to the parcel as they are.
     */
    public void setContinueEduCode(String continueEduCode) {
        this.continueEduCode = continueEduCode;
    }

    public String getCoachName() {
        return coachName;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getIdnum() {
        return idnum;
    }

    public void setIdnum(String idnum) {
        this.idnum = idnum;
    }

    public String getCoachLicense() {
        return coachLicense;
    }

    public void setCoachLicense(String coachLicense) {
        this.coachLicense = coachLicense;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusname() {
        return statusname;
    }

    public void setStatusname(String statusname) {
        this.statusname = statusname;
    }

    public String getPaytime() {
        return paytime;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public String getOrdertitle() {
        return ordertitle;
    }

    public void setOrdertitle(String ordertitle) {
        this.ordertitle = ordertitle;
    }

    public String getOrdertypename() {
        return ordertypename;
    }

    public void setOrdertypename(String ordertypename) {
        this.ordertypename = ordertypename;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public String getPayamount() {
        return payamount;
    }

    public void setPayamount(String payamount) {
        this.payamount = payamount;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getPayfactory() {
        return payfactory;
    }

    public void setPayfactory(String payfactory) {
        this.payfactory = payfactory;
    }

    public String getPayfactoryname() {
        return payfactoryname;
    }

    public void setPayfactoryname(String payfactoryname) {
        this.payfactoryname = payfactoryname;
    }

    public String getBusinessid() {
        return businessid;
    }

    public void setBusinessid(String businessid) {
        this.businessid = businessid;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getBankchannelid() {
        return bankchannelid;
    }

    public void setBankchannelid(String bankchannelid) {
        this.bankchannelid = bankchannelid;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(continueEduCode);
        parcel.writeString(coachName);
        parcel.writeString(telphone);
        parcel.writeString(idnum);
        parcel.writeString(coachLicense);
        parcel.writeString(schoolName);
        parcel.writeString(totalprice);
        parcel.writeString(orderid);
        parcel.writeString(orderno);
        parcel.writeString(status);
        parcel.writeString(statusname);
        parcel.writeString(paytime);
        parcel.writeString(ordertitle);
        parcel.writeString(ordertypename);
        parcel.writeString(ordertype);
        parcel.writeString(payamount);
        parcel.writeString(createtime);
        parcel.writeString(payfactory);
        parcel.writeString(payfactoryname);
        parcel.writeString(businessid);
        parcel.writeString(businessType);
        parcel.writeString(bankchannelid);
    }
}
