/*
 * Models a message whose JSON list form Gson turns into MessageBean objects, with identity decided
 * only by the numeric id. The iscover and isrichtext flags are ints rather than booleans, and type
 * holds the private-message constant until input sets it.
 */
package com.qx.coach.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 消息
 */

public class MessageBean {

    private String title;
    private String createDate;
    private String content;

    private long receiveUserId;
    private int iscover;//是否存在封面
    private String coverPic;//封面
    private int isrichtext;//是否存在富文本
    private String richtextContent;
    private long id;
    /**
     * The class has an implicit no-arg constructor, so Gson runs this initializer, and a JSON
     * object without a type key still yields MESSAGE_TYPE_PRIVATE (1).
     */
    private int type = MESSAGE_TYPE_PRIVATE;//私信和公告 1表示私信，2表示公告

    public static final int MESSAGE_TYPE_PRIVATE = 1;
    public static final int MESSAGE_TYPE_PUBLIC = 2;

    /**
     * The anonymous TypeToken subclass keeps the List element type that erasure would drop. Gson
     * returns null for null or empty input and throws JsonSyntaxException on malformed text.
     */
    public static List<MessageBean> getObjectFromJson(String json){
        return new Gson().fromJson(json, new TypeToken<List<MessageBean>>() {
        }.getType());
    }
    /**
     * Equality rests on id alone: two messages with id 5 but different titles compare equal, so
     * List.contains or remove will match either one. A null argument gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == null){
            return false;
        }
        MessageBean messageBean1 = (MessageBean) obj;
        return getId() == messageBean1.getId();
    }
    public String getContent() {
        return content;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public String getCreateDate() {
        return createDate;
    }

    public long getId() {
        return id;
    }

    public int getIscover() {
        return iscover;
    }

    public int getIsrichtext() {
        return isrichtext;
    }

    public long getReceiveUserId() {
        return receiveUserId;
    }

    public String getRichtextContent() {
        return richtextContent;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIscover(int iscover) {
        this.iscover = iscover;
    }

    public void setIsrichtext(int isrichtext) {
        this.isrichtext = isrichtext;
    }

    public void setReceiveUserId(long receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public void setRichtextContent(String richtextContent) {
        this.richtextContent = richtextContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
