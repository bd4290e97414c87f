/*
 * Represents one training plan entry, read as part of a JSON array and able to travel between
 * Android components. getObjectFromJson turns the array into a list of these objects. The selected
 * flag is item state with a default of false that setSelected changes. writeToParcel and the
 * Parcel constructor carry a subset of the fields in one fixed order, while Serializable carries
 * every non-transient field.
 */
package com.qx.coach.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class CoachPlanBean implements Serializable, Parcelable {
    /**
     * Not written to the parcel, so an object rebuilt from a Parcel always has selected false.
     */
    private boolean selected = false;//条目是否选中

    private String timePeriod;  //时间段
    private int hours;  //训练课时
    private int status;  //计划状态
    /**
     * confirmUsers and schoolAddress start as empty strings. Gson calls the no-argument
     * constructor, so these values stay when the JSON omits the keys, but an explicit JSON null
     * replaces them with null.
     */
    private String confirmUsers = "";  //计划选中的用户
    private int price;  //训练价格
    private int planId;  //训练计划ID
    private int confirmNum;  //已确定人数
    private int leaveNum;  //剩余人数
    private int applyNum;   //申请人数
    private int typeCd;
    private int modeCd;  //制定模式id
    private String schoolAddress = "";  //驾校地址
    /**
     * Filled by Gson and kept by Serializable, but not part of the parcel, so it is null after a
     * Parcel round trip.
     */
    private String courseCode;


    /**
     * The anonymous TypeToken subclass keeps the generic type List<CoachPlanBean> at runtime;
     * passing List.class instead would produce elements that are not CoachPlanBean. Returns null
     * for null or empty input; a JSON object in place of an array throws JsonSyntaxException.
     */
    public static List<CoachPlanBean> getObjectFromJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<List<CoachPlanBean>>() {
        }.getType());
    }


    public String getTimePeriod() {
        return timePeriod;
    }

    public int getHours() {
        return hours;
    }

    public int getStatus() {
        return status;
    }

    public String getConfirmUsers() {
        return confirmUsers;
    }

    public int getPrice() {
        return price;
    }

    public int getPlanId() {
        return planId;
    }

    public int getConfirmNum() {
        return confirmNum;
    }

    public int getLeaveNum() {
        return leaveNum;
    }

    public int getApplyNum() {
        return applyNum;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getTypeCd() {
        return typeCd;
    }

    public int getModeCd() {
        return modeCd;
    }

    public String getSchoolAddress() {
        return schoolAddress;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public void setTimePeriod(String timePeriod) {
        this.timePeriod = timePeriod;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setConfirmUsers(String confirmUsers) {
        this.confirmUsers = confirmUsers;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setConfirmNum(int confirmNum) {
        this.confirmNum = confirmNum;
    }

    public void setLeaveNum(int leaveNum) {
        this.leaveNum = leaveNum;
    }

    public void setApplyNum(int applyNum) {
        this.applyNum = applyNum;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTypeCd(int typeCd) {
        this.typeCd = typeCd;
    }

    public void setModeCd(int modeCd) {
        this.modeCd = modeCd;
    }

    public void setSchoolAddress(String schoolAddress) {
        this.schoolAddress = schoolAddress;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    @Override
    public String toString() {
        return "CoachPlanBean{" +
                "selected=" + selected +
                ", timePeriod='" + timePeriod + '\'' +
                ", hours=" + hours +
                ", status=" + status +
                ", price=" + price +
                ", planId=" + planId +
                ", confirmNum=" + confirmNum +
                ", leaveNum=" + leaveNum +
                ", applyNum=" + applyNum +
                ", confirmUsers='" + confirmUsers + '\'' +
                ", typeCd=" + typeCd +
                ", modeCd=" + modeCd +
                ", schoolAddress='" + schoolAddress + '\'' +
                '}';
    }


    /**
     * Gson uses this constructor, which lets the field initializers run before the JSON values are
     * assigned.
     */
    public CoachPlanBean() {

    }

    /**
     * Reads values in exactly the order writeToParcel wrote them: two strings, nine ints, then one
     * string. A Parcel has no field names, so a change to one side without the same change to the
     * other shifts every later value into the wrong field.
     */
    public CoachPlanBean(Parcel in) {
        timePeriod = in.readString();
        confirmUsers = in.readString();
        hours = in.readInt();
        status = in.readInt();
        price = in.readInt();
        planId = in.readInt();
        confirmNum = in.readInt();
        leaveNum = in.readInt();
        applyNum = in.readInt();
        typeCd = in.readInt();
        modeCd = in.readInt();
        schoolAddress = in.readString();
    }

    /**
     * Android uses createFromParcel to rebuild instances; newArray only allocates an array of
     * nulls of the requested size.
     */
    public static final Creator<CoachPlanBean> CREATOR = new Creator<CoachPlanBean>() {
        @Override
        public CoachPlanBean createFromParcel(Parcel in) {
            return new CoachPlanBean(in);
        }

        @Override
        public CoachPlanBean[] newArray(int size) {
            return new CoachPlanBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(timePeriod);
        parcel.writeString(confirmUsers);
        parcel.writeInt(hours);
        parcel.writeInt(status);
        parcel.writeInt(price);
        parcel.writeInt(planId);
        parcel.writeInt(confirmNum);
        parcel.writeInt(leaveNum);
        parcel.writeInt(applyNum);
        parcel.writeInt(typeCd);
        parcel.writeInt(modeCd);
        parcel.writeString(schoolAddress);
    }
}
