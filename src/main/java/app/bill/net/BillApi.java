package app.bill.net;

import android.content.Context;

import com.qx.coach.bill.bean.AddBillBean;
import com.qx.coach.bill.bean.CustomerBean;
import com.qx.coach.bill.bean.NetBaseBean;
import com.qx.coach.bill.bean.ReturnVisiteBean;

import app.bill.net.http.ApiResponse;
import app.bill.net.http.HttpHelper;

import java.util.HashMap;
import java.util.Map;

public class BillApi {

    public void getProductTypeList(Context context, HttpHelper.ResultCallback<NetBaseBean> callback) {
        HttpHelper.postJson(context, "/customer/getProductTypeList", null, null, null, callback);
    }

    public void validateMobile(Context context, String mobile, HttpHelper.ResultCallback<NetBaseBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        HttpHelper.postJson(context, "/customer/validateMobile", params, null, null, callback);
    }

    public void addCustomer(Context context, CustomerBean customer, HttpHelper.ResultCallback<NetBaseBean> callback) {
        HttpHelper.postJson(context, "/customer/addCustomer", customer, null, null, callback);
    }

    public void addBill(Context context, AddBillBean addBillBean, HttpHelper.ResultCallback<NetBaseBean> callback) {
        HttpHelper.postJson(context, "/bill/doAddBill", addBillBean, null, null, callback);
    }

    public void addReturnVisit(Context context, ReturnVisiteBean returnVisiteBean, HttpHelper.ResultCallback<NetBaseBean> callback) {
        HttpHelper.postJson(context, "/bill/doAddReturnVisite", returnVisiteBean, null, null, callback);
    }

    public void sendSmsCode(Context context, String phone, HttpHelper.ResultCallback<ApiResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "well.app.sso.getsmscode");
        params.put("account", phone);
        params.put("usertype", "jl");
        HttpHelper.sendForm(context, params, null, null, callback);
    }

    public void getBillListByMobile(Context context, String mobile, String billState, HttpHelper.ResultCallback<NetBaseBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("billState", billState);
        HttpHelper.postJson(context, "/bill/getBillListByMobile", params, null, null, callback);
    }

    public void uploadPicture(Context context, String billID, String dataString, HttpHelper.ResultCallback<NetBaseBean> callback) {
        Map<String, String> params = new HashMap<>();
        // Fixed user id sent with every upload
        params.put("userId", "3482");
        params.put("billId", billID);
        params.put("file", dataString);
        HttpHelper.postJson(context, "/bill/uploadPicture", params, null, null, callback);
    }
}
