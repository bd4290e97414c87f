/*
 * Describes a payment order and can be moved between Android components as a Parcelable. The
 * protected Parcel constructor and writeToParcel read and write the same sixteen fields in the
 * same order, and CREATOR is the hook Android uses to rebuild an instance from a Parcel.
 * getStatusStr builds its display text from ordertype and status together, and it does not use the
 * statusname field that comes with the data.
 */
package com.qx.coach.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Ordertype 订单的类型
 * Status 订单的状态
 */
public class OrderInfoBean implements Parcelable {

    private String payamount;
    private String statusname;
    private String payfactory;
    private String totalprice;
    private String payfactoryname;
    /**
     * In getStatusStr, status codes 0 to 5 are recognised for ordertype 1 and codes 0 to 9 for
     * ordertype 2.
     */
    private int status;
    private String orderno;
    private int ordertype;
    private String ordertypename;
    private String paytime;
    private String createtime;
    private String businessid;
    private String idnum;
    private String ordertitle;
    private String orderid;
    private String bankchannelid;

    /**
     * Declaring the Parcel constructor removes the implicit no-arg constructor, so this one is
     * needed to create an empty instance and fill it through the setters.
     */
    public OrderInfoBean() {
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them, because a Parcel carries
     * no field names. Swapping two readString calls would silently put orderno into paytime, for
     * example, and a readInt placed in a String slot shifts every read that follows.
     */
    protected OrderInfoBean(Parcel in) {
        payamount = in.readString();
        statusname = in.readString();
        payfactory = in.readString();
        totalprice = in.readString();
        payfactoryname = in.readString();
        status = in.readInt();
        orderno = in.readString();
        ordertype = in.readInt();
        ordertypename = in.readString();
        paytime = in.readString();
        createtime = in.readString();
        businessid = in.readString();
        idnum = in.readString();
        ordertitle = in.readString();
        orderid = in.readString();
        bankchannelid = in.readString();
    }

    /**
     * Android locates this object through a public static field named CREATOR. newArray supports
     * arrays of parcelled objects.
     */
    public static final Creator<OrderInfoBean> CREATOR = new Creator<OrderInfoBean>() {
        @Override
        public OrderInfoBean createFromParcel(Parcel in) {
            return new OrderInfoBean(in);
        }

        @Override
        public OrderInfoBean[] newArray(int size) {
            return new OrderInfoBean[size];
        }
    };

    public String getBankchannelid() {
        return bankchannelid;
    }

    public String getBusinessid() {
        return businessid;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getIdnum() {
        return idnum;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getOrdertitle() {
        return ordertitle;
    }

    public int getOrdertype() {
        return ordertype;
    }

    public String getOrdertypename() {
        return ordertypename;
    }

    public String getPayamount() {
        return payamount;
    }

    public String getPayfactory() {
        return payfactory;
    }

    public String getPayfactoryname() {
        return payfactoryname;
    }

    public String getPaytime() {
        return paytime;
    }

    public int getStatus() {
        return status;
    }

    /**
     * 按订单类型(1 或 2)返回状态文字, 未知时返回空串
     */
    public String getStatusStr() {
        // Type 1 checks status 0 to 5 with separate if statements. Any other status falls past
        // them to the final return, so ordertype 1 with status 7 returns an empty string.
        if (ordertype == 1) {
            if (status == 0) {
                return "待支付";
            }
            if (status == 1) {
                return "支付成功";
            }
            if (status == 2) {
                return "已取消";
            }
            if (status == 3) {
                return "支付失败";
            }
            if (status == 4) {
                return "退款待审核";
            }
            if (status == 5) {
                return "退款成功";
            }
        } else if (ordertype == 2) {
            // Type 2 adds the freeze-related codes 6 to 9. The switch has no default, so an
            // unmatched value also reaches the final return, while ordertype 2 with status 7
            // returns its own text for code 7.
            switch (status) {
                case 0:
                    return "待支付(冻结)";
                case 1:
                    return "支付(冻结)成功";
                case 2:
                    return "取消支付(冻结)";
                case 3:
                    return "支付(冻结)失败";
                case 4:
                    return "退款待审核";
                case 5:
                    return "退款成功";
                case 6:
                    return "解冻未知";
                case 7:
                    return "解冻成功";
                case 8:
                    return "冻结未知";
                case 9:
                    return "订单(冻结)作废";
            }
        }

        return "";
    }

    public String getStatusname() {
        return statusname;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public void setBankchannelid(String bankchannelid) {
        this.bankchannelid = bankchannelid;
    }

    public void setBusinessid(String businessid) {
        this.businessid = businessid;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setIdnum(String idnum) {
        this.idnum = idnum;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public void setOrdertitle(String ordertitle) {
        this.ordertitle = ordertitle;
    }

    public void setOrdertype(int ordertype) {
        this.ordertype = ordertype;
    }

    public void setOrdertypename(String ordertypename) {
        this.ordertypename = ordertypename;
    }

    public void setPayamount(String payamount) {
        this.payamount = payamount;
    }

    public void setPayfactory(String payfactory) {
        this.payfactory = payfactory;
    }

    public void setPayfactoryname(String payfactoryname) {
        this.payfactoryname = payfactoryname;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusname(String statusname) {
        this.statusname = statusname;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    /**
     * 0 means the parcelled data contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the contract with the Parcel constructor. A new field must sit at the
     * same position in both places, with matching writeInt/readInt or writeString/readString
     * calls.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payamount);
        dest.writeString(statusname);
        dest.writeString(payfactory);
        dest.writeString(totalprice);
        dest.writeString(payfactoryname);
        dest.writeInt(status);
        dest.writeString(orderno);
        dest.writeInt(ordertype);
        dest.writeString(ordertypename);
        dest.writeString(paytime);
        dest.writeString(createtime);
        dest.writeString(businessid);
        dest.writeString(idnum);
        dest.writeString(ordertitle);
        dest.writeString(orderid);
        dest.writeString(bankchannelid);
    }
}
