/*
 * Represents one student entry in a list that getObjectFromJson builds from a JSON array with
 * Gson. groupCd holds a group number compared against the GROUP0 to GROUP5 constants, and
 * showDelete is a flag that starts false. Because the class has a no-argument constructor, Gson
 * runs the field initializers first, so an absent headUrl stays "" while an explicit JSON null
 * sets it to null.
 */
package com.qx.coach.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class StudentBean {
    /**
     * Group codes 0 to 5 for comparing with groupCd, which starts at 0, the value of GROUP0.
     */
    public static final int GROUP5 = 5;
    public static final int GROUP4 = 4;
    public static final int GROUP3 = 3;
    public static final int GROUP2 = 2;
    public static final int GROUP1 = 1;
    public static final int GROUP0 = 0;


    /**
     * The anonymous TypeToken subclass keeps the List<StudentBean> element type at runtime, which
     * erasure would otherwise lose; without it Gson would return maps instead of StudentBean
     * objects. A JSON object instead of an array throws JsonSyntaxException, and null or empty
     * input returns null.
     */
    public static List<StudentBean> getObjectFromJson(String jsonString){
        Gson gson = new Gson();
        return gson.fromJson(jsonString, new TypeToken<List<StudentBean>>(){}.getType());
    }
    private String id;
    /**
     * cid and targetUserId are long, so ids above 2147483647 fit, but a value with a fraction
     * makes Gson throw.
     */
    private long cid;
    private String telePhone;
    private String headUrl = "";
    private int groupCd=0;
    private String fullName;
    private int targetType;
    /**
     * Starts false, and Gson also fills it if the JSON carries a showDelete key, since Gson maps
     * every non-transient field.
     */
    private boolean showDelete = false;
    private int   classType;

    private long targetUserId;

    public long getCid() {
        return cid;
    }

    public int getClassType() {
        return classType;
    }

    public String getFullName() {
        return fullName;
    }

    public int getGroupCd() {
        return groupCd;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getId() {
        return id;
    }

    public int getTargetType() {
        return targetType;
    }

    public long getTargetUserId() {
        return targetUserId;
    }

    public String getTelePhone() {
        return telePhone;
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setGroupCd(int groupCd) {
        this.groupCd = groupCd;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setTargetUserId(long targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setTelePhone(String telePhone) {
        this.telePhone = telePhone;
    }
}
