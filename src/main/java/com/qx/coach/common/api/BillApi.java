/*
 * Gathers the bill and customer server calls. Each method builds a request body, either a bean or
 * a map of strings, and hands it with a path to ApiClient.postJson. The exception is sendSmsCode,
 * which sends form fields through ApiClient.sendForm and puts a method name in the parameters
 * instead of a path. Results go only to the caller's callback, and the class keeps no fields, so a
 * new instance per call works, as BillListFragment does.
 */
package com.qx.coach.common.api;

import android.content.Context;

import com.qx.coach.bill.bean.AddBillBean;
import com.qx.coach.bill.bean.CustomerBean;
import com.qx.coach.bill.bean.NetBaseBean;
import com.qx.coach.bill.bean.ReturnVisiteBean;

import com.qx.coach.common.api.base.ApiClient;
import com.qx.coach.common.api.http.BillResponse;

import java.util.HashMap;
import java.util.Map;

public class BillApi {

    public void fetchProductTypes(Context context, ApiClient.ResponseCallback<NetBaseBean> callback) {
        // This request sends no body; all optional arguments are null.
        ApiClient.postJson(context, "/customer/getProductTypeList", null, null, null, callback);
    }

    public void checkUserExist(Context context, String mobile, ApiClient.ResponseCallback<NetBaseBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        ApiClient.postJson(context, "/customer/validateMobile", params, null, null, callback);
    }

    /**
     * The bean is passed as the body as it is, while other methods pass maps.
     */
    public void addCustomer(Context context, CustomerBean customer, ApiClient.ResponseCallback<NetBaseBean> callback) {
        ApiClient.postJson(context, "/customer/addCustomer", customer, null, null, callback);
    }

    public void addBill(Context context, AddBillBean addBillBean, ApiClient.ResponseCallback<NetBaseBean> callback) {
        ApiClient.postJson(context, "/bill/doAddBill", addBillBean, null, null, callback);
    }

    public void submitReturnVisit(Context context, ReturnVisiteBean returnVisiteBean, ApiClient.ResponseCallback<NetBaseBean> callback) {
        ApiClient.postJson(context, "/bill/doAddReturnVisite", returnVisiteBean, null, null, callback);
    }

    /**
     * This is the only call whose callback receives BillResponse rather than NetBaseBean.
     */
    public void sendSmsCode(Context context, String phone, ApiClient.ResponseCallback<BillResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "well.app.sso.getsmscode");
        params.put("account", phone);
        params.put("usertype", "jl");
        ApiClient.sendForm(context, params, null, null, callback);
    }

    public void getBillList(Context context, String mobile, String billState, ApiClient.ResponseCallback<NetBaseBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("billState", billState);
        // The server filters by billState, which is the same state string the list fragment holds.
        ApiClient.postJson(context, "/bill/getBillListByMobile", params, null, null, callback);
    }

    public void uploadPhoto(Context context, String billID, String dataString, ApiClient.ResponseCallback<NetBaseBean> callback) {
        Map<String, String> params = new HashMap<>();
        // Fixed user id sent with every upload
        params.put("userId", "3482");
        params.put("billId", billID);
        // The picture goes inside the JSON as a plain string, so the caller must already have
        // encoded it.
        params.put("file", dataString);
        ApiClient.postJson(context, "/bill/uploadPicture", params, null, null, callback);
    }
}
