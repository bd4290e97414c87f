/*
 * Describes one voice item with a title and content, plus an isTemp flag and a set of template
 * code, title and content fields. It also turns a JSON array into a list of such items through
 * Gson, and its toString prints every field.
 */
package com.qx.coach.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class VoiceBean implements Serializable{

    private String lid;
    private int type;
    private String title;
    private String content;
    /**
     * isTemp is held as an int rather than a boolean, and nothing here limits it to particular
     * values.
     */
    private int isTemp;  //是否是模板
    private String tempCode; //模板的编号
    private String tempTitle; //模板的标题
    private String tempContent; //模板语音包的内容

    private String updateDate;

    /**
     * The anonymous TypeToken subclass keeps the generic List<VoiceBean> type at runtime, so Gson
     * builds VoiceBean elements instead of generic maps. The json must be a JSON array; a null or
     * empty string gives null, and malformed text makes Gson throw.
     */
    public static List<VoiceBean> getObjectFromJson(String json){

        Gson gson=new Gson();
        List<VoiceBean> beans=gson.fromJson(json,new TypeToken<List<VoiceBean>>(){}.getType());

        return beans;
    }

    public String getContent() {
        return content;
    }

    public int getIsTemp() {
        return isTemp;
    }

    public String getLid() {
        return lid;
    }

    public String getTempCode() {
        return tempCode;
    }

    public String getTempContent() {
        return tempContent;
    }

    public String getTempTitle() {
        return tempTitle;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsTemp(int isTemp) {
        this.isTemp = isTemp;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public void setTempCode(String tempCode) {
        this.tempCode = tempCode;
    }

    public void setTempContent(String tempContent) {
        this.tempContent = tempContent;
    }

    public void setTempTitle(String tempTitle) {
        this.tempTitle = tempTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * Each string field is wrapped in single quotes, so a null field prints as 'null' and this
     * output alone cannot tell it apart from the text null.
     */
    @Override
    public String toString() {
        return "VoiceBean{" +
                "lid='" + lid + '\'' +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", isTemp=" + isTemp +
                ", tempCode='" + tempCode + '\'' +
                ", tempTitle='" + tempTitle + '\'' +
                ", tempContent='" + tempContent + '\'' +
                ", updateDate='" + updateDate + '\'' +
                '}';
    }
}
