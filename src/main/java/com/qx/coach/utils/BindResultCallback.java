/*
 * Handles the reply to the bind request. A 200 code opens a confirmation dialog on
 * QrCodeHandler.currentActivity. Any other code, or a failed request, closes that activity and
 * shows a toast.
 */
package com.qx.coach.utils;

import com.qx.coach.bean.BaseRespense;

import app.dialog.CodeBindDialog;
import com.qx.coach.net.response.ApiClient;

class BindResultCallback implements ApiClient.ResultCallback<BaseRespense> {
    final BindConfirmListener listener;

    BindResultCallback(BindConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(BaseRespense respens) {
        if (respens.getCode() == 200) {
            CodeBindDialog dialog = new CodeBindDialog(QrCodeHandler.currentActivity, "已成功关联", "", "确定");
            dialog.show();
        } else {
            QrCodeHandler.currentActivity.finish();
            ToastUtils.showToast(respens.getMessage());
        }
    }

    @Override
    public void onError() {
        // The earlier check response's message is used here because a failed request supplies no
        // response of its own.
        ToastUtils.showToast(listener.respense.getMessage());
        QrCodeHandler.currentActivity.finish();
    }
}
