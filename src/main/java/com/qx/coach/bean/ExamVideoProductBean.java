/*
 * Holds one video product entry and implements Android's Parcelable, so instances can travel
 * inside an Intent or a Bundle. writeToParcel writes the fields in a fixed sequence, and the
 * Parcel constructor, reached through CREATOR, reads them back in exactly that sequence. The two
 * must be kept in step whenever a field is added, removed or reordered.
 */
package com.qx.coach.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ExamVideoProductBean implements Parcelable {

    private String courseId;
    private String desc;
    private String imgUrl;
    private String productId;
    /**
     * A String rather than a number, so callers must parse it before doing any arithmetic.
     */
    private String coursewareCount;

    private boolean paid;
    private int periodH;
    private int periodM;
    private int periodS;
    private String title;
    /**
     * Travels through the parcel as a long so its full range is kept.
     */
    private long timestamp;
    private boolean use;

    /**
     * Android looks up this public static field by name to rebuild instances; createFromParcel
     * delegates to the protected constructor, and newArray returns an array whose slots are all
     * null.
     */
    public static final Creator<ExamVideoProductBean> CREATOR = new Creator<ExamVideoProductBean>() {
        @Override
        public ExamVideoProductBean createFromParcel(Parcel in) {
            return new ExamVideoProductBean(in);
        }

        @Override
        public ExamVideoProductBean[] newArray(int size) {
            return new ExamVideoProductBean[size];
        }
    };

    public String getCourseId() {
        return courseId;
    }

    public String getCoursewareCount() {
        return coursewareCount;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getPeriodH() {
        return periodH;
    }

    public int getPeriodM() {
        return periodM;
    }

    public int getPeriodS() {
        return periodS;
    }

    public String getProductId() {
        return productId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPaid() {
        return paid;
    }

    public boolean isUse() {
        return use;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCoursewareCount(String coursewareCount) {
        this.coursewareCount = coursewareCount;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setPeriodH(int periodH) {
        this.periodH = periodH;
    }

    public void setPeriodM(int periodM) {
        this.periodM = periodM;
    }

    public void setPeriodS(int periodS) {
        this.periodS = periodS;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUse(boolean use) {
        this.use = use;
    }

    public ExamVideoProductBean() {
    }

    /**
     * Reads productId, use, paid, imgUrl, courseId, title, the three period ints, timestamp, desc
     * and coursewareCount, the same order writeToParcel uses; a field read out of place shifts
     * every later value and can corrupt all of them.
     */
    protected ExamVideoProductBean(Parcel in) {
        productId = in.readString();
        // A boolean is read back from one byte, and any nonzero byte counts as true.
        use = in.readByte() != 0;
        paid = in.readByte() != 0;
        imgUrl = in.readString();
        courseId = in.readString();
        title = in.readString();
        periodH = in.readInt();
        periodM = in.readInt();
        periodS = in.readInt();
        timestamp = in.readLong();
        desc=in.readString();
        coursewareCount=in.readString();

    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        // Stores each boolean as the byte 1 or 0 because the reader turns the byte back into a
        // boolean by comparing it with 0.
        dest.writeByte((byte) (use ? 1 : 0));
        dest.writeByte((byte) (paid ? 1 : 0));
        dest.writeString(imgUrl);
        dest.writeString(courseId);
        dest.writeString(title);
        dest.writeInt(periodH);
        dest.writeInt(periodM);
        dest.writeInt(periodS);
        dest.writeLong(timestamp);
        // desc and coursewareCount are written last, matching the end of the constructor's read
        // sequence.
        dest.writeString(desc);
        dest.writeString(coursewareCount);
    }
}
