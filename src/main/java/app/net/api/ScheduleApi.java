package app.net.api;

import android.content.Context;

import com.qx.coach.bean.LoginBean;
import com.qx.coach.net.response.ApiClient;
import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.utils.prefs.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.ApiConfig;

/**
 * The coach's messages: private training-schedule messages, system notices, and marking messages
 * as seen. Lists answer response: [MessageBean...].
 */
public class ScheduleApi {

    public static void loadTrainSchedule(Context context, ApiClient.ResultCallback<ApiResponse> callback) {
        LoginBean bean = AppPrefs.getLogin(context);
        ApiClient.postJson(context, ApiConfig.ApiPath.findMessageList, new JSONObject(), bean, callback);
    }

    public static void loadCourseList(Context context, ApiClient.ResultCallback<ApiResponse> callback) {
        LoginBean bean = AppPrefs.getLogin(context);
        ApiClient.postJson(context, ApiConfig.ApiPath.findMessageListBySys, new JSONObject(), bean, callback);
    }

    /**
     * msgIds is a comma-separated list of the message ids that were seen.
     */
    public static void updateStatusByIds(Context context, String msgIds, ApiClient.ResultCallback<ApiResponse> callback) {
        LoginBean bean = AppPrefs.getLogin(context);
        JSONObject object = new JSONObject();
        try {
            object.put("ids", msgIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, ApiConfig.ApiPath.updateMessage, object, bean, callback);
    }
}
