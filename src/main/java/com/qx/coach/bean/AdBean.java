/*
 * Holds one advertisement entry (id, image link, target link and title) and turns a JSON array of
 * such entries into a list with Gson.
 */
package com.qx.coach.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class AdBean {

    private String id;
    private String imageUrl1;
    private String linkUrl;
    private String title;

    public static List<AdBean> getObjectFromJson(String json) {

        // 新建 Gson 实例
        Gson gson = new Gson();

        // The anonymous TypeToken subclass keeps the generic List<AdBean> type at runtime, so Gson
        // builds AdBean elements instead of plain maps.
        Type ToDoListType = new TypeToken<List<AdBean>>() {
        }.getType();

        // Null input gives null, and malformed JSON throws an unchecked Gson exception to the
        // caller.
        List<AdBean> glucoseInfos = gson.fromJson(json, ToDoListType);

        return glucoseInfos;

    }

    public String getId() {
        return id;
    }

    public String getImageUrl1() {
        return imageUrl1;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl1(String imageUrl1) {
        this.imageUrl1 = imageUrl1;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
