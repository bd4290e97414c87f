/*
 * Wraps a server JSON reply. The static parsers read the code and the message, taking the message
 * from "msg" or "message" depending on the parser, and keep the whole JSONObject. getResponseList
 * and getResponseObject later map its "response" field to beans with Gson. Text that does not
 * parse leaves json null and code -2, so isSuccess, which checks for 0, is false.
 */
package app.net.request;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: json解析
 */
public class ApiResponse {
    private int code;
    private String message;
    private JSONObject json;

    public ApiResponse() {
    }

    /**
     * code and msg are both required. If msg is missing, code has already been set but is then
     * overwritten with -2, and json stays unset.
     */
    public static ApiResponse parseResponse(String string) {
        ApiResponse response = new ApiResponse();
        try {
            JSONObject json = new JSONObject(string);
            response.setCode(json.getInt("code"));
            response.setMessage(json.getString("msg"));
            // systemDate is optional and is only checked for null before it is read.
            if (!json.isNull("systemDate")) {
                response.setSystemDate(json.getString("systemDate"));
            }
            response.setJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
            response.setCode(-2); // unreadable: a failure, and none of the codes (-1, -3) that callers act on
        }
        return response;
    }

    /**
     * Same as parseResponse, except that the message comes from "message". postList uses this
     * form.
     */
    public static ApiResponse parseMessageResponse(String string) {
        ApiResponse response = new ApiResponse();
        try {
            JSONObject json = new JSONObject(string);
            response.setCode(json.getInt("code"));
            response.setMessage(json.getString("message"));
            if (!json.isNull("systemDate")) {
                response.setSystemDate(json.getString("systemDate"));
            }
            response.setJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
            response.setCode(-2); // unreadable: a failure, and none of the codes (-1, -3) that callers act on
        }
        return response;
    }

    /**
     * 提供 某一分类 解析
     *
     * @param clazz response实体对象的类
     * @param <T>   response实体对象的类
     */
    public <T> ArrayList<T> getResponseList(Class<T> clazz) throws JSONException {
        // Each array element is re-serialised to text and parsed into clazz by Gson. An empty
        // array gives an empty list. A missing or non-array "response" throws JSONException.
        Gson gson = new Gson();
        if (json == null)
            throw new JSONException("unreadable reply");   // code -2: the caller takes its JSON error path
        JSONArray arr = json.getJSONArray("response");
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            list.add(gson.fromJson(arr.get(i).toString(), clazz));
        }
        return list;
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * 提供某一接口 解析方法
     *
     * @param clazz response实体对象的类
     * @param <T>   response实体对象的类
     */
    public <T> T getResponseObject(Class<T> clazz) throws JSONException {
        // An unreadable reply returns null here, whereas getResponseList throws. A missing or
        // non-object "response" still throws.
        if (json == null)
            return null;
        Gson gson = new Gson();
        T r = gson.fromJson(json.getJSONObject("response").toString(),
                clazz);
        return r;
    }

    public JSONObject getJson() {
        return json;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public void setSystemDate(String systemDate) {

    }
}
