package app.net.api;

import android.content.Context;

import com.qx.coach.bean.LoginBean;
import com.qx.coach.utils.prefs.AppPrefs;

import app.config.ApiConfig;
import app.net.request.ApiResponse;
import app.net.request.RequestSender;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests for order cancellation notes and student records. Keys must match the server's field
 * names.
 */
public class CoachNoteApi {
    public static void submitNote(Context context, int useType, String orderId, String reason, String remark, RequestSender.ResultCallback<ApiResponse> callback) {
        LoginBean bean = AppPrefs.getLogin(context);
        JSONObject object = new JSONObject();
        try {
            // useType is sent as its decimal string. For example, 3 becomes "3".
            object.put("typeCd", String.valueOf(useType));
            object.put("rltId", orderId);
            // reason goes under simpleNote and remark under explainNote.
            object.put("simpleNote", reason);
            object.put("explainNote", remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestSender.send(context, ApiConfig.ApiPath.cancelOrder, object, bean, callback);
    }

    /**
     * querySid and querySidDetail send the same body, only sid; they differ only in path.
     */
    public static void querySid(Context context, String sid, LoginBean bean, RequestSender.ResultCallback<ApiResponse> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("sid", sid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestSender.send(context, ApiConfig.ApiPath.getStudentHours, object, bean, callback);
    }

    public static void querySidDetail(Context context, String sid, LoginBean bean, RequestSender.ResultCallback<ApiResponse> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("sid", sid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestSender.send(context, ApiConfig.ApiPath.findStudentExamInfo, object, bean, callback);
    }

    /**
     * Reads a cancellation by rltId from getCancelOrder, using the stored login.
     */
    public static void queryRelated(Context context, String rltId, RequestSender.ResultCallback<ApiResponse> callback) {
        LoginBean bean = AppPrefs.getLogin(context);
        JSONObject object = new JSONObject();
        try {
            object.put("rltId", rltId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestSender.send(context, ApiConfig.ApiPath.getCancelOrder, object, bean, callback);
    }

}
