/*
 * Builds request parameters for user-center lookups, OAuth token grants, advertisement statistics,
 * and continuing-education orders, bank-card agreements and payments, then passes each to
 * ApiClient with the caller's callback. The form and JSON-body calls name a full service path and
 * deliver a BaseRespense. The later calls name a short .do endpoint, take a Context and deliver an
 * ApiResponse. Each method builds a new map or JSON object per call, so the methods share no state
 * and none depends on another having run first. The five token methods all post to uni/oauth/token
 * and differ only in grant type and fields.
 */
package com.qx.coach.net.api;

import android.content.Context;

import com.rendatro.util.DateUtil;
import com.qx.coach.bean.BaseRespense;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.qx.coach.net.response.ApiResponse;
import com.qx.coach.net.response.ApiClient;

public class ContinueEduApi {

    public static void getPasscode(String userId, String invitedUserType, ApiClient.ResultCallback<BaseRespense> requestCallback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        // The invited user type is sent under the key relationType, next to userId.
        params.put("relationType", invitedUserType);
        ApiClient.postForm(params, null, "api/video-face/v1/shiti/promoter/promoCode", null, requestCallback);
    }

    public static void getUserList(ApiClient.ResultCallback<BaseRespense> requestCallback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Posts an empty map, so the form carries no fields of its own and the path is the only
        // input.
        ApiClient.postForm(params, null, "api/usercenter/user/userCompanyAndRoleList", null, requestCallback);
    }

    public static void getPhoneRoles(String userCode, ApiClient.ResultCallback<BaseRespense> requestCallback) {
        // String.format puts userCode into the path unchanged, so "t01" yields
        // openapi/usercenter/user/t01/getUserRolesByUserName. No form map is sent.
        ApiClient.postForm(null, null, String.format("openapi/usercenter/user/%s/getUserRolesByUserName", userCode), null, requestCallback);
    }

    public static void checkRegistered(String teacherNo, ApiClient.ResultCallback<BaseRespense> requestCallback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The teacher number is sent under the key userName.
        params.put("userName", teacherNo);
        ApiClient.postForm(params, null, "openapi/usercenter/user/isAlreadyRegisted", null, requestCallback);
    }

    /**
     * This is a password grant for the COACH business type, with the client pair in the body.
     * oauthLogin and login use the same endpoint and differ only in busiType or in
     * leaving out client_id and client_secret.
     */
    public static void loginByPassword(String tel, String psw, ApiClient.ResultCallback<BaseRespense> requestCallback) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", tel);
        params.put("password", psw);
        params.put("grant_type", "password");
        params.put("scop", "read,write");
        params.put("busiType", "COACH");
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        // The grant fields go in the first, String-map argument of postJsonBody, and the request
        // is posted with no tag.
        ApiClient.postJsonBody(params, null, null, "uni/oauth/token", null, requestCallback);
    }

    /**
     * This is the same request as loginByPassword but without client_id and client_secret.
     */
    public static void oauthLogin(String tel, String psw, ApiClient.ResultCallback<BaseRespense> requestCallback) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", tel);
        params.put("password", psw);
        params.put("grant_type", "password");
        params.put("scop", "read,write");
        params.put("busiType", "COACH");
        ApiClient.postJsonBody(params, null, null, "uni/oauth/token", null, requestCallback);
    }

    /**
     * This is identical to loginByPassword except that busiType is COMPANY_ADMIN, so the token is
     * issued for that type.
     */
    public static void login(String teacherNo, String psw, ApiClient.ResultCallback<BaseRespense> requestCallback) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", teacherNo);
        params.put("password", psw);
        params.put("grant_type", "password");
        params.put("scop", "read,write");
        params.put("busiType", "COMPANY_ADMIN");
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        ApiClient.postJsonBody(params, null, null, "uni/oauth/token", null, requestCallback);
    }

    public static void refreshSession(ApiClient.ResultCallback<BaseRespense> requestCallback) {

        HashMap<String, String> params = new HashMap<String, String>();
        // A client_credentials grant carries no username or password, so the token it returns is
        // issued to the client pair alone, not to a user.
        params.put("grant_type", "client_credentials");
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        ApiClient.postJsonBody(params, null, null, "uni/oauth/token", null, requestCallback);
    }

    /**
     * A refresh-token grant for the saved user, with the client pair as in loginByPassword.
     */
    public static void loginByRefreshToken(String userName, String refreshToken, ApiClient.ResultCallback<BaseRespense> requestCallback) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", userName);
        params.put("refresh_token", refreshToken);
        // Unlike the password grants, this one sends neither scop nor busiType.
        params.put("grant_type", "refresh_token");
        params.put("client_id", "YOUR_CLIENT_ID");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        ApiClient.postJsonBody(params, null, null, "uni/oauth/token", null, requestCallback);
    }

    public static void sendOauthCode(String mobilePhone, ApiClient.ResultCallback<BaseRespense> requestCallback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The mobile number is the only form field.
        params.put("mobilePhone", mobilePhone);
        ApiClient.postForm(params, null, "openapi/usercenter/user/sms/code", null, requestCallback);
    }

    public static void getCoachInfo(String userId, ApiClient.ResultCallback<BaseRespense> requestCallback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The key here is all lower case, userid, unlike the userId key that getPasscode sends.
        params.put("userid", userId);
        ApiClient.postForm(params, null, "api/jp-train-noncore-svc/v1/coa/selectByUserid", null, requestCallback);
    }

    /**
     * The event list cannot go into a String map, so the parameters are passed in the Object slot
     * of postJsonBody.
     */
    public static void postEvents(ArrayList<?> adEvents, ApiClient.ResultCallback<BaseRespense> requestCallback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("eventVo", adEvents);
        // The date is read when postEvents runs, not taken from the events, so every event in the
        // list goes out under that one day.
        params.put("date", DateUtil.getTodayDate());
        ApiClient.postJsonBody(null, params, null, "openapi/jp-train-statistic-svc/v1/statistic/dynamic/insert/advLog", null, requestCallback);
    }

    public static void registerDevice(String teacherNo, String token, ApiClient.ResultCallback<BaseRespense> requestCallback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceId", token);
        // This is the only PUT in this file. The token is sent under deviceId, and the teacher
        // number is joined into the path as it stands.
        ApiClient.putJsonBody(null, params, null, "api/usercenter/user/" + teacherNo + "/deviceId/update", null, requestCallback);

    }

    /**
     * The JSON-body calls below use ApiClient.postJson with a Context and return ApiResponse instead of
     * BaseRespense. With org.json, passing a null value to put removes the key, so null arguments
     * are left out of the body.
     */
    public static void getContinueEduSchools(Context context, String teacherNo, String cityCode, ApiClient.ResultCallback<ApiResponse> resultCallback) {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("idNum", teacherNo);
            requestParams.put("cityCode", cityCode);
        } catch (JSONException e) {
            // With a literal key and a String value, put does not throw here, so this catch only
            // covers the checked exception. If put did fail, the trace is printed and the request
            // is still sent with the keys added so far.
            e.printStackTrace();
        }
        ApiClient.postJson(context, "continueeduschool.do", requestParams, null, resultCallback);
    }

    public static void createOrder(Context context, String teacherInfoCode, String continueEduSchoolCode, String price, String cityCode, ApiClient.ResultCallback<ApiResponse> resultCallback) {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("idNum", teacherInfoCode);
            // The key spells schoolcode in lower case and is sent exactly as written.
            requestParams.put("continueEduSchoolcode", continueEduSchoolCode);
            // The price stays a String, so it is sent as a JSON string, not as a number.
            requestParams.put("totalPrice", price);
            requestParams.put("cityCode", cityCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, "submitconeduorder.do", requestParams, null, resultCallback);
    }

    public static void getContinueEduOrders(Context context, String teacherNo, String cityCode, ApiClient.ResultCallback<ApiResponse> resultCallback) {
        JSONObject requestParams = new JSONObject();
        try {
            // The body is the same as in getContinueEduSchools; only the endpoint differs.
            requestParams.put("idNum", teacherNo);
            requestParams.put("cityCode", cityCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, "continueeduorder.do", requestParams, null, resultCallback);
    }

    public static void cancelContinueEduOrder(Context context, String continueEduCode, String orderCode, String cityCode, ApiClient.ResultCallback<ApiResponse> resultCallback) {
        JSONObject requestParams = new JSONObject();
        try {
            // No idNum is sent here. The order is named by its continuing-education code and its
            // order code.
            requestParams.put("continueEduCode", continueEduCode);
            requestParams.put("orderCode", orderCode);
            requestParams.put("cityCode", cityCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, "cancelconeduorder.do", requestParams, null, resultCallback);
    }

    public static void bindAgreementBank(final Context context, String teacherInfoCode, String returnUrl, String cityCode, String bankChannelId, ApiClient.ResultCallback<ApiResponse> resultCallback) {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("idNum", teacherInfoCode);
            requestParams.put("returnUrl", returnUrl);
            requestParams.put("cityCode", cityCode);
            // bankChannelId is sent by every bank-card, fee, payment and SMS call in this file.
            requestParams.put("bankChannelId", bankChannelId);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        ApiClient.postJson(context, "agreementbindcard.do", requestParams, null, resultCallback);
    }

    public static void queryAgreementBanks(Context context, String teacherInfoCode, String cityCode, String bankChannelId, ApiClient.ResultCallback<ApiResponse> resultCallback) {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("idNum", teacherInfoCode);
            requestParams.put("cityCode", cityCode);
            requestParams.put("bankChannelId", bankChannelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, "agreementbindcardinfo.do", requestParams, null, resultCallback);
    }

    public static void unbindAgreementBank(Context context, String teacherInfoCode, String cityCode, String signNo, String payerAcctNo, String bankChannelId, ApiClient.ResultCallback<ApiResponse> resultCallback) {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("idNum", teacherInfoCode);
            requestParams.put("cityCode", cityCode);
            // The binding to remove is named by signNo and payerAcctNo, next to the teacher's
            // idNum and the city code.
            requestParams.put("signNo", signNo);
            requestParams.put("payerAcctNo", payerAcctNo);
            requestParams.put("bankChannelId", bankChannelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, "agreepayunbind.do", requestParams, null, resultCallback);
    }

    public static void queryPayFees(Context context, String bankChannelId, String bankCode, String cityCode, int feeType, ApiClient.ResultCallback<ApiResponse> resultCallback) {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("bankChannelId", bankChannelId);
            requestParams.put("bankCode", bankCode);
            requestParams.put("cityCode", cityCode);
            // feeType is an int, so it goes out as a JSON number, and put with an int value does
            // not throw.
            requestParams.put("feeType", feeType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, "querycashoutfee.do", requestParams, null, resultCallback);
    }

    /**
     * Ten fields are set on every call. Seven more fields, including a fixed clientType, are added
     * only when a check code is given, and the body is posted to submitrecharge.do.
     */
    public static void orderPay(Context context, String acctNo,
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
                                      ApiClient.ResultCallback<ApiResponse> resultCallback) {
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
            // sourceType is sent under the key transMethod.
            requestParams.put("transMethod", sourceType);
            // totalPrice goes out as a JSON number. put rejects a NaN or infinite value with
            // JSONException, which jumps to the catch, leaves every later key out of the body, and
            // still lets the request be posted.
            requestParams.put("totalPrice", totalPrice);
            // the bank details are only sent together with an SMS check code
            if (messageCheckCode != null) {
                requestParams.put("bankName", bankName);
                requestParams.put("messageCheckCode", messageCheckCode);
                requestParams.put("orderSendTime", orderSendTime);
                requestParams.put("signNo", signNo);
                requestParams.put("traderOrderNo", traderOrderNo);
                // clientType is fixed to h5 and is sent only in this branch.
                requestParams.put("clientType", "h5");
                requestParams.put("bankCardType", bankCardType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, "submitrecharge.do", requestParams, null, resultCallback);

    }

    /**
     * The signNo, bankName and bankCardType sent here are the same fields that orderPay adds in
     * its check-code branch.
     */
    public static void sendAgreePaySms(Context context, String bankCode,
                                       String bankName,
                                       String signNo,
                                       String totalPrice,
                                       String cityCode,
                                       String idNum,
                                       String bankCardType,
                                       String bankChannelId,
                                       ApiClient.ResultCallback<ApiResponse> resultCallback) {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("bankCode", bankCode);
            requestParams.put("bankName", bankName);
            requestParams.put("signNo", signNo);
            // The amount is sent as a String under tradeAmt, whereas orderPay sends a double under
            // totalPrice.
            requestParams.put("tradeAmt", totalPrice);
            requestParams.put("cityCode", cityCode);
            requestParams.put("idNum", idNum);
            requestParams.put("bankCardType", bankCardType);
            requestParams.put("bankChannelId", bankChannelId);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.postJson(context, "agreepaysmssendmsg.do", requestParams, null, resultCallback);
    }
}
