/*
 * Handles the reply to a QR code check. On code 200 it asks, in a dialog on
 * QrCodeHandler.currentActivity, whether to link the code. It keeps the device, coach and school
 * numbers so BindConfirmListener can send the bind request. Any other code shows the server's
 * message instead.
 */
package com.qx.coach.utils;

import com.qx.coach.bean.BaseRespense;

import app.dialog.CodeBindDialog;
import com.qx.coach.net.response.ApiClient;

final class QrBindCallback implements ApiClient.ResultCallback<BaseRespense> {
    final String deviceId;
    final String coachNum;
    final String schoolNum;

    QrBindCallback(String deviceId, String coachNum, String schoolNum) {
        this.deviceId = deviceId;
        this.coachNum = coachNum;
        this.schoolNum = schoolNum;
    }

    @Override
    public void onSuccess(BaseRespense respense) {
        CodeBindDialog dialog;
        if (respense.getCode() == 200) {
            dialog = new CodeBindDialog(QrCodeHandler.currentActivity, "该二维码尚未被关联，是否关联二维码", "", "关联二维码");
            dialog.setListener(new BindConfirmListener(this, respense));
        } else {
            dialog = new CodeBindDialog(QrCodeHandler.currentActivity, respense.getMessage(), "", "确定");
        }
        dialog.show();
    }

    @Override
    public void onError() {
        // A failed request shows a toast and closes the current activity.
        ToastUtils.showToast("扫码失败");
        QrCodeHandler.currentActivity.finish();
    }
}
