/*
 * Describes an entry with an id, type, title, update date and a list of PlansBean values, and
 * parses either a JSON array of these entries or a JSON array of plans with Gson.
 */
package com.qx.coach.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class VoiceLineBean implements Serializable {

    private String pid;
    private int type;
    private String title;
    private String updateDate;
    private List<PlansBean> plans;
    /**
     * isShowDelete starts false and stays false after parsing unless the JSON has an isShowDelete
     * key, because Gson runs the field initializer through the implicit no-argument constructor.
     */
    private boolean isShowDelete = false;

    /**
     * Expects a JSON array. Gson fills each nested plans array as a list of PlansBean, and a null
     * or empty string gives null.
     */
    public static List<VoiceLineBean> getObjectFromJson(String json){

        Gson gson=new Gson();
        List<VoiceLineBean> beans=gson.fromJson(json,new TypeToken<List<VoiceLineBean>>(){}.getType());

        return beans;
    }

    public String getPid() {
        return pid;
    }

    public List<PlansBean> getPlans() {
        return plans;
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

    public boolean isShowDelete() {
        return isShowDelete;
    }

    public void setIsShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPlans(List<PlansBean> plans) {
        this.plans = plans;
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
     * Being static, it can be created without an enclosing VoiceLineBean instance. Its three
     * values, lid included, are strings, and its protected fields are open to subclasses directly.
     */
    public static class PlansBean implements Serializable {
        protected String dim;
        protected String lid;
        protected String lon;

        public static List<PlansBean> getListFromJson(String json){

            Gson gson=new Gson();
            List<PlansBean> beans=gson.fromJson(json,new TypeToken<List<PlansBean>>(){}.getType());

            return beans;
        }

        public String getDim() {
            return dim;
        }

        public String getLid() {
            return lid;
        }

        public String getLon() {
            return lon;
        }

        public void setDim(String dim) {
            this.dim = dim;
        }

        public void setLid(String lid) {
            this.lid = lid;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

    }
}
