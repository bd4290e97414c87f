package com.qx.coach.utils;

import com.qx.coach.bean.BaseRespense;

import app.dialog.CodeBindDialog;
import app.net.api.CoachApi2;

/**
 * Confirming sends the stored ids, with an empty third argument, to submitDeviceBinding.
 */
class BindConfirmListener implements CodeBindDialog.CodeBindListener {
    final QrBindCallback owner;
    final BaseRespense respense;

    BindConfirmListener(QrBindCallback owner, BaseRespense respense) {
        this.owner = owner;
        this.respense = respense;
    }

    @Override
    public void onConfirm() {
        QrBindCallback qrBindCallback = owner;
        CoachApi2.submitDeviceBinding(qrBindCallback.deviceId, qrBindCallback.coachNum, "",
                qrBindCallback.schoolNum, new BindResultCallback(this));
    }
}
