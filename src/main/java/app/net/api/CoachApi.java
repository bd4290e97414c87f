package app.net.api;

import android.content.Context;

import com.rendatro.util.DateUtil;
import com.qx.coach.bean.BaseRespense;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.request.ApiResponse;
import app.net.request.RequestSender;
import e.a.a.e_2;

public class CoachApi {

    /**
     * invitedUserType is sent under the key "relationType", so callers must pass the value the
     * server expects for that key.
     */
    public static void getPromoCode(String userId, String invitedUserType, RequestSender.ResultCallback<BaseRespense> requestCallback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("relationType", invitedUserType);
        RequestSender.getRequest(params, null, "api/video-face/v1/shiti/promoter/promoCode", null, requestCallback);
    }

    public static void getUserCompanyAndRoleList(RequestSender.ResultCallback<BaseRespense> requestCallback) {
        HashMap<String, String> params = new HashMap<String, String>();
        RequestSender.getRequest(params, null, "api/usercenter/user/userCompanyAndRoleList", null, requestCallback);
    }

    public static void getUserRoles(String userCode, RequestSender.ResultCallback<BaseRespense> requestCallback) {
        // userCode is placed directly into the path by String.format. A null becomes the literal
        // segment "null", giving ".../user/null/getUserRolesByUserName".
        RequestSender.getRequest(null, null, String.format("openapi/usercenter/user/%s/getUserRolesByUserName", userCode), null, requestCallback);
    }

    public static void isAlreadyRegistered(String teacherNo, RequestSender.ResultCallback<BaseRespense> requestCallback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userName", teacherNo);
        RequestSender.getRequest(params, null, "openapi/usercenter/user/isAlreadyRegisted", null, requestCallback);
    }

    /**
     * This is a password grant for the COACH business type, with the client pair in the body.
     * loginPassword and loginCompanyAdmin use the same endpoint and differ only in busiType or in
     * leaving out client_id and client_secret.
     */
    public static void loginCoach(String tel, String psw, RequestSender.ResultCallback<BaseRespense> requestCallback) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", tel);
        params.put("password", psw);
        params.put("grant_type", "password");
        params.put("scop", "read,write");
        params.put("busiType", "COACH");
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        RequestSender.postRequest(params, null, null, "uni/oauth/token", null, requestCallback);
    }

    /**
     * This is the same request as loginCoach but without client_id and client_secret.
     */
    public static void loginPassword(String tel, String psw, RequestSender.ResultCallback<BaseRespense> requestCallback) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", tel);
        params.put("password", psw);
        params.put("grant_type", "password");
        params.put("scop", "read,write");
        params.put("busiType", "COACH");
        RequestSender.postRequest(params, null, null, "uni/oauth/token", null, requestCallback);
    }

    /**
     * This is identical to loginCoach except that busiType is COMPANY_ADMIN, so the token is
     * issued for that type.
     */
    public static void loginCompanyAdmin(String teacherNo, String psw, RequestSender.ResultCallback<BaseRespense> requestCallback) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", teacherNo);
        params.put("password", psw);
        params.put("grant_type", "password");
        params.put("scop", "read,write");
        params.put("busiType", "COMPANY_ADMIN");
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        RequestSender.postRequest(params, null, null, "uni/oauth/token", null, requestCallback);
    }

    /**
     * This is a client-credentials grant with no user name or password, only the client pair.
     */
    public static void loginClientCredentials(RequestSender.ResultCallback<BaseRespense> requestCallback) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("grant_type", "client_credentials");
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        RequestSender.postRequest(params, null, null, "uni/oauth/token", null, requestCallback);
    }

    public static void sendSmsCode(String mobilePhone, RequestSender.ResultCallback<BaseRespense> requestCallback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobilePhone", mobilePhone);
        RequestSender.getRequest(params, null, "openapi/usercenter/user/sms/code", null, requestCallback);
    }

    public static void queryByUserId(String userId, RequestSender.ResultCallback<BaseRespense> requestCallback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", userId);
        RequestSender.getRequest(params, null, "api/jp-train-noncore-svc/v1/coa/selectByUserid", null, requestCallback);
    }

    /**
     * The event list cannot go into a String map, so the parameters are passed in the Object slot
     * of postRequest.
     */
    public static void uploadAdvLog(ArrayList<e_2> adEvents, RequestSender.ResultCallback<BaseRespense> requestCallback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("eventVo", adEvents);
        // The date is taken at call time, so events collected earlier are sent under the day of
        // the upload.
        params.put("date", DateUtil.getTodayDate());
        RequestSender.postRequest(null, params, null, "openapi/jp-train-statistic-svc/v1/statistic/dynamic/insert/advLog", null, requestCallback);
    }

    /**
     * The token is sent under "deviceId". teacherNo is concatenated into the path, and a null
     * gives the segment "null".
     */
    public static void updateDeviceId(String teacherNo, String token, RequestSender.ResultCallback<BaseRespense> requestCallback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceId", token);
        RequestSender.putRequest(null, params, null, "api/usercenter/user/" + teacherNo + "/deviceId/update", null, requestCallback);

    }

    /**
     * The JSON-body calls below use postJson with a Context and return ApiResponse instead of
     * BaseRespense. With org.json, passing a null value to put removes the key, so null arguments
     * are left out of the body.
     */
    public static void getContinueEduSchool(Context context, String teacherNo, String cityCode, RequestSender.ResultCallback<ApiResponse> resultCallback) {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("idNum", teacherNo);
            requestParams.put("cityCode", cityCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestSender.postJson(context, "continueeduschool.do", requestParams, null, resultCallback);
    }

    public static void submitContinueEduOrder(Context context, String teacherInfoCode, String continueEduSchoolCode, String price, String cityCode, RequestSender.ResultCallback<ApiResponse> resultCallback) {
        JSONObject requestParams = new JSONObject();
        try {
            // teacherInfoCode travels as "idNum", the same key that teacherNo uses in the other
            // calls.
            requestParams.put("idNum", teacherInfoCode);
            requestParams.put("continueEduSchoolcode", continueEduSchoolCode);
            // The price is sent as a JSON string, unlike submitRecharge, which sends a number.
            requestParams.put("totalPrice", price);
            requestParams.put("cityCode", cityCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestSender.postJson(context, "submitconeduorder.do", requestParams, null, resultCallback);
    }

    public static void getContinueEduOrder(Context context, String teacherNo, String cityCode, RequestSender.ResultCallback<ApiResponse> resultCallback) {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("idNum", teacherNo);
            requestParams.put("cityCode", cityCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestSender.postJson(context, "continueeduorder.do", requestParams, null, resultCallback);
    }

    public static void cancelContinueEduOrder(Context context, String continueEduCode, String orderCode, String cityCode, RequestSender.ResultCallback<ApiResponse> resultCallback) {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("continueEduCode", continueEduCode);
            requestParams.put("orderCode", orderCode);
            requestParams.put("cityCode", cityCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestSender.postJson(context, "cancelconeduorder.do", requestParams, null, resultCallback);
    }

    public static void bindAgreement(final Context context, String teacherInfoCode, String returnUrl, String cityCode, String bankChannelId, RequestSender.ResultCallback<ApiResponse> resultCallback) {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("idNum", teacherInfoCode);
            requestParams.put("returnUrl", returnUrl);
            requestParams.put("cityCode", cityCode);
            requestParams.put("bankChannelId", bankChannelId);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        RequestSender.postJson(context, "agreementbindcard.do", requestParams, null, resultCallback);
    }

    public static void getAgreementBindCardInfo(Context context, String teacherInfoCode, String cityCode, String bankChannelId, RequestSender.ResultCallback<ApiResponse> resultCallback) {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("idNum", teacherInfoCode);
            requestParams.put("cityCode", cityCode);
            requestParams.put("bankChannelId", bankChannelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestSender.postJson(context, "agreementbindcardinfo.do", requestParams, null, resultCallback);
    }

    public static void unbindAgreement(Context context, String teacherInfoCode, String cityCode, String signNo, String payerAcctNo, String bankChannelId, RequestSender.ResultCallback<ApiResponse> resultCallback) {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("idNum", teacherInfoCode);
            requestParams.put("cityCode", cityCode);
            requestParams.put("signNo", signNo);
            requestParams.put("payerAcctNo", payerAcctNo);
            requestParams.put("bankChannelId", bankChannelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestSender.postJson(context, "agreepayunbind.do", requestParams, null, resultCallback);
    }

    public static void queryCashOutFee(Context context, String bankChannelId, String bankCode, String cityCode, int feeType, RequestSender.ResultCallback<ApiResponse> resultCallback) {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("bankChannelId", bankChannelId);
            requestParams.put("bankCode", bankCode);
            requestParams.put("cityCode", cityCode);
            // feeType is an int, so it is sent as a JSON number rather than a string.
            requestParams.put("feeType", feeType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestSender.postJson(context, "querycashoutfee.do", requestParams, null, resultCallback);
    }

    public static void submitRecharge(Context context, String acctNo,
                                      String bankChannelId,
                                      String bankCode,
                                      String businessId,
                                      String businessType,
                                      String cityCode,
                                      String idNum,
                                      String returnUrl,
                                      String sourceType,
                                      double totalPrice,
                                      String bankName,
                                      String messageCheckCode,
                                      String orderSendTime,
                                      String signNo,
                                      String traderOrderNo,
                                      String bankCardType,
                                      RequestSender.ResultCallback<ApiResponse> resultCallback) {
        JSONObject requestParams = new JSONObject();

        try {
            requestParams.put("acctNo", acctNo);
            requestParams.put("bankChannelId", bankChannelId);
            requestParams.put("bankCode", bankCode);
            requestParams.put("businessId", businessId);
            requestParams.put("businessType", businessType);
            requestParams.put("cityCode", cityCode);
            requestParams.put("idNum", idNum);
            requestParams.put("returnUrl", returnUrl);
            // sourceType is sent under the key "transMethod".
            requestParams.put("transMethod", sourceType);
            // A NaN or infinite totalPrice makes put throw. The catch then skips this key and the
            // whole SMS-code block, and the request is still sent.
            requestParams.put("totalPrice", totalPrice);
            // the bank details are only sent together with an SMS check code
            if (messageCheckCode != null) {
                requestParams.put("bankName", bankName);
                requestParams.put("messageCheckCode", messageCheckCode);
                requestParams.put("orderSendTime", orderSendTime);
                requestParams.put("signNo", signNo);
                requestParams.put("traderOrderNo", traderOrderNo);
                // clientType is fixed to "h5" and, like the fields above, is sent only when an SMS
                // check code is present.
                requestParams.put("clientType", "h5");
                requestParams.put("bankCardType", bankCardType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestSender.postJson(context, "submitrecharge.do", requestParams, null, resultCallback);

    }

    public static void sendAgreePaySms(Context context, String bankCode,
                                       String bankName,
                                       String signNo,
                                       String totalPrice,
                                       String cityCode,
                                       String idNum,
                                       String bankCardType,
                                       String bankChannelId,
                                       RequestSender.ResultCallback<ApiResponse> resultCallback) {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("bankCode", bankCode);
            requestParams.put("bankName", bankName);
            requestParams.put("signNo", signNo);
            // The amount goes out as "tradeAmt" and as a string, whereas submitRecharge sends
            // "totalPrice" as a number.
            requestParams.put("tradeAmt", totalPrice);
            requestParams.put("cityCode", cityCode);
            requestParams.put("idNum", idNum);
            requestParams.put("bankCardType", bankCardType);
            requestParams.put("bankChannelId", bankChannelId);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestSender.postJson(context, "agreepaysmssendmsg.do", requestParams, null, resultCallback);
    }
}
