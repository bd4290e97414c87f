/*
 * Receives WeChat SDK callbacks. On creation the activity builds the API object and passes its
 * launch intent to handleIntent. It does the same with any later intent delivered through
 * onNewIntent, and the SDK then calls onReq or onResp. Payment responses are only logged. A
 * mini-program launch response becomes an IntBox event on the default EventBus, 0 when extMsg is
 * exactly "0" and -1 otherwise, and the activity then finishes.
 */
package com.qx.coach.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.lansatec.libproject.util.LogUtils;

import com.rendatro.util.StringUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.qx.coach.event.IntBox;

import de.greenrobot.event.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.LOGE("WXEntryActivity", "微信支付回调onCreate");
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        try {
            // Any exception from handleIntent is caught here, so onCreate still completes.
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {

        }
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent calls return the latest callback and not
        // the launch intent.
        setIntent(intent);
        // This relies on api having been created in onCreate.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Payment responses take this branch and do not reach finish(). Only other response types
        // close the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // 处理微信支付回调结果
            LogUtils.LOGE("WXEntryActivity", "微信支付回调");
        } else {
            //微信小程序支付返回给app
            if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){
                LogUtils.LOGE("WXEntryActivity", "小程序支付回调");
                WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
                // A null or blank extMsg, or any value other than "0", is reported as failure
                // (-1).
                if (launchMiniProResp != null && StringUtil.isNotBlank(launchMiniProResp.extMsg) && launchMiniProResp.extMsg.equals("0")){
                    //支付成功-回调
                    EventBus.getDefault().post(new IntBox(0));
                } else {
                    //支付失败-回调
                    EventBus.getDefault().post(new IntBox(-1));
                }
            }
            // Responses that are neither payment nor mini-program launch also finish here, without
            // posting an event.
            finish();
        }
    }
}
