/*
 * Turns a server reply into a response object, then lets callers parse its data text into typed
 * objects. fromJson sends token replies to oauthBean and runs every other reply through a code
 * check that sets success. getObj and getObjList read data, so they depend on it having been
 * filled first.
 */
package com.qx.coach.bean;

import com.rendatro.error.ApiException;
import com.rendatro.util.JsonUtil;

import java.util.ArrayList;

public class BaseRespense {

    private int code;
    private String message;
    private String data;

    private OauthBean oauthBean;
    private boolean success;

    public static BaseRespense fromJson(String jsonStr){
        // This is the instance returned when a parse throws ApiException: code 0, success false,
        // oauthBean null.
        BaseRespense baseRespense = new BaseRespense();
        // OAuth token responses are stored as OauthBean instead of a normal response
        if(jsonStr.contains("access_token") && jsonStr.contains("token_type") && jsonStr.contains("expires_in")){
            // This branch is taken whenever all three words appear anywhere in the raw text. Code
            // stays 0 and success stays false on this path. A null jsonStr throws at the checks
            // above.
            try {
                baseRespense.setOauthBean(JsonUtil.parseObject(jsonStr,OauthBean.class));
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }else {
            try {
                baseRespense = JsonUtil.parseObject(jsonStr,BaseRespense.class);

                // A null result becomes a fresh object with code -1, so the code check below still
                // runs.
                if (baseRespense==null) {
                    baseRespense = new BaseRespense();
                    baseRespense.setSuccess(false);
                    baseRespense.setCode(-1);
                }

                // Only code 200 counts as success; for example, 201 and -1 both give false.
                if(baseRespense.getCode()== 200){
                    baseRespense.setSuccess(true);
                }else {
                    baseRespense.setSuccess(false);
                }

            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
        return baseRespense;
    }


    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setOauthBean(OauthBean oauthBean) {
        this.oauthBean = oauthBean;
    }

    public OauthBean getOauthBean() {
        return oauthBean;
    }



    public <T> T getObj(Class<T> classOfT){

        T t = null;

        try {
            // Returns null when parsing fails.
            t = JsonUtil.parseObject(data,classOfT);
        } catch (ApiException e) {
            e.printStackTrace();
        }

        return t;
    }

    public <T> ArrayList<T> getObjList(Class<T> classOfT) {

        // The list is created before parsing, so a parse failure gives an empty list instead of
        // null.
        ArrayList<T> arrayList = new ArrayList<>();

        try {
            arrayList.addAll(JsonUtil.parseList(data,classOfT));
        } catch (ApiException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

}
