/*
 * Handles the confirm button of the dialog QrBindCallback shows for an unlinked code. The bind
 * request reuses the owner's stored numbers, and BindResultCallback handles its reply.
 */
package com.qx.coach.utils;

import com.qx.coach.bean.BaseRespense;

import app.dialog.CodeBindDialog;
import com.qx.coach.net.api.CoachApi;

/**
 * Confirming sends the stored ids, with an empty third argument, to bindCoachDevice.
 */
class BindConfirmListener implements CodeBindDialog.CodeBindListener {
    final QrBindCallback owner;
    /**
     * Kept only so that BindResultCallback.onError has a message to show.
     */
    final BaseRespense respense;

    BindConfirmListener(QrBindCallback owner, BaseRespense respense) {
        this.owner = owner;
        this.respense = respense;
    }

    @Override
    public void onConfirm() {
        QrBindCallback qrBindCallback = owner;
        CoachApi.bindCoachDevice(qrBindCallback.deviceId, qrBindCallback.coachNum, "",
                qrBindCallback.schoolNum, new BindResultCallback(this));
    }
}
