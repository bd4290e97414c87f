/*
 * Wraps a server reply. parse and parseMessage read code, message and an optional systemDate,
 * taking the message from "msg" or "message" respectively, and keep the whole object. When the
 * text is unreadable they fall back to code -2 with no JSON. toObject and toList map the
 * "response" member with Gson, and isSuccess accepts only code 0.
 */
package com.qx.coach.net.response;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {

    private int code;
    private String msg;
    private JSONObject json;
    private String systemDate;


    /**
     * 将JSON格式的响应消息转换为ApiResponse对象
     */
    public static ApiResponse parse(String responseMessage) {
        ApiResponse response = new ApiResponse();
        try {
            JSONObject jsonObject = new JSONObject(responseMessage);
            // getInt and getString throw when a key is missing, so valid JSON lacking "code" or
            // "msg" also ends as code -2 with null json.
            response.setCode(jsonObject.getInt("code"));
            response.setMsg(jsonObject.getString("msg"));
            // isNull is true for an absent key or a JSON null, leaving systemDate null in both
            // cases.
            if (!jsonObject.isNull("systemDate")) {
                response.setSystemDate(jsonObject.getString("systemDate"));
            }
            response.setJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            response.setCode(-2); // unreadable: a failure, and none of the codes (-1, -3) that callers act on
        }
        return response;
    }

    /**
     * Used by postList; identical to parse except for the message key.
     */
    public static ApiResponse parseMessage(String responseMessage) {
        ApiResponse response = new ApiResponse();
        try {
            JSONObject jsonObject = new JSONObject(responseMessage);
            response.setCode(jsonObject.getInt("code"));
            response.setMsg(jsonObject.getString("message"));
            if (!jsonObject.isNull("systemDate")) {
                response.setSystemDate(jsonObject.getString("systemDate"));
            }
            response.setJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            response.setCode(-2); // unreadable: a failure, and none of the codes (-1, -3) that callers act on
        }
        return response;
    }

    //将返回的JSON转换为对象集合
    public <T> ArrayList<T> toList(Class<T> clazz) throws JSONException {
        Gson gson = new Gson();
        if (json == null)
            throw new JSONException("unreadable reply");   // code -2: the caller takes its JSON error path
        // Throws JSONException when "response" is absent or not an array; each element is
        // re-serialized and parsed by Gson on its own.
        JSONArray jsonArray = json.getJSONArray("response");
        ArrayList<T> list = new ArrayList<T>();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(gson.fromJson(jsonArray.get(i).toString(), clazz));
        }
        return list;
    }

    /**
     * 返回此次响应的代码
     */
    public int getCode() {
        return code;
    }

    /**
     * 返回此次响应的消息
     */
    public String getMsg() {
        return msg;
    }

    /**
     * 将JSON转换为对象
     */
    public <T> T toObject(Class<T> clazz) throws JSONException {
        // Unlike toList, an unparsed reply gives null here rather than an exception.
        if (json == null) {
            return null;
        }

        Gson gson = new Gson();

        // getJSONObject throws when "response" is missing or is an array.
        return gson.fromJson(json.getJSONObject("response").toString(), clazz);
    }

    /**
     * 返回JSON对象
     */
    public JSONObject getJson() {
        return json;
    }

    /**
     * 是否执行成功
     */
    public boolean isSuccess() {
        return code == 0;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public void setSystemDate(String systemDate) {
        this.systemDate = systemDate;
    }
}
