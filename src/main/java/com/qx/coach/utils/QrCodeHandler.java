/*
 * Routes the text of a scanned QR code to the matching server check, dialog or screen, using
 * static fields that every callback shares. handleScan records the scanning activity, then
 * handleQrContent sorts the text into three shapes: an http link carrying a JSON payload after
 * "qrCode=", bare text holding qrType, body and ttl that is parsed whole as JSON, and any other
 * text such as a coach device link, an invite link or a face-scan link. A parsed payload is kept
 * in pendingQrCode, so the later submit methods send it without it being passed along. Most
 * results end in a toast, a dialog, a new screen or finishing currentActivity, which only
 * handleScan assigns here.
 */
package com.qx.coach.utils;

import com.qx.coach.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rendatro.bean.UserBean;
import com.rendatro.error.ApiException;
import com.rendatro.util.JsonUtil;
import com.rendatro.util.StringUtil;
import com.rendatro.util.PrefsStore;
import com.qx.coach.activity.LoginActivity;
import com.qx.coach.activity.RoadDeviceLoginActivity;
import com.qx.coach.activity.VerityInfoActivity;
import com.qx.coach.bean.BaseRespense;
import com.qx.coach.bean.QrCodeBean;
import com.qx.coach.bean.RobotQrResult;
import com.qx.coach.bean.TwitterCodeInfoBean;
import com.qx.coach.bean.VerityCoachInfoBean;
import com.qx.coach.dialog.ExitDialog;
import app.dialog.LoadingDialog;
import com.qx.coach.dialog.PromoterDialog;
import com.qx.coach.dialog.TwoButtonDialog;
import com.qx.coach.net.api.CoachApi;
import com.qx.coach.net.response.ApiClient;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import org.json.JSONException;

public class QrCodeHandler {

    /**
     * Context for starting activities and building dialogs; handleScan assigns the scanning
     * activity itself, not the application context.
     */
    private static Context appContext;
    /**
     * Activity that most outcomes close with finish(); it is package-private and replaced on every
     * scan, so a callback arriving late acts on whichever activity scanned last.
     */
    static Activity currentActivity;
    /**
     * Flutter result set through setChannelResult and kept until replaced; it is answered with
     * "face" for face-scan links and "success" after promoter replies. Every use is null-checked,
     * so scans also work with no Flutter caller.
     */
    private static MethodChannel.Result channelResult;

    /**
     * Coach details read from the latest checkCoachQr reply; if reading throws, the field keeps
     * whatever it held before.
     */
    private static VerityCoachInfoBean coachInfo;

    private static int allowCheckTime = 5;

    /**
     * Payload from the latest JSON-shaped scan; confirmPromoterLevel, closeQrCode, confirmRobotQr
     * and handlePromoterLevel all submit it, so it must be set before any of them runs.
     */
    public static QrCodeBean pendingQrCode;

    /**
     * 检查推广员是否已绑定
     */
    private static void checkBindPromoter(String devNum, String coachNum, String schoolNum) {
        // The callback carries the three numbers so that, after the user confirms, the device can
        // be bound with the same values.
        CoachApi.checkPromoterBind(devNum, new BindCheckCallback(devNum, coachNum, schoolNum));
    }

    /**
     * 校验邀请二维码是否有效
     */
    private static void checkInvite(String tiketNum, String userId) {
        CoachApi.checkInvite(tiketNum, userId, new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense baseRespense) {
                String message = "当前二维码不是有效码";
                String messageColor = "#333333";

                if (baseRespense.getCode() == 5044) {
                    messageColor = "#F54040";
                    message = "示例驾培，让学车更简单";
                } else {
                    if (baseRespense.getCode() == 200) {
                        try {
                            TwitterCodeInfoBean bean = baseRespense.getObj(TwitterCodeInfoBean.class);
                            if (bean.getType() == 0) {
                                message = "示例驾培，让学车更简单";
                            } else if (bean.getType() == 1) {
                                message = baseRespense.getMessage();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            message = "";
                        }
                    } else {
                        if (baseRespense.getCode() == 5045) {
                            messageColor = "#66CC80";
                            message = "示例驾培，让学车更简单";
                        }
                        if (baseRespense.getCode() == 5046) {
                            message = baseRespense.getMessage();
                        }
                    }
                }

                new TwoButtonDialog(appContext, "提示", message + "", messageColor, "", "#333333", "知道了", "").show();
            }

            @Override
            public void onError() {
                // A network failure shows the same text as an unmatched reply code.
                new TwoButtonDialog(appContext, "提示", "当前二维码不是有效码", "#333333", "", "#333333", "知道了", "").show();
            }
        });

    }

    /**
     * Both fields must be set before dispatch because every later callback reads them instead of
     * taking the activity as an argument.
     */
    public static void handleScan(Activity activity, String barcode) {
        appContext = activity;
        currentActivity = activity;
        handleQrContent(activity, barcode);
    }

    /**
     * 根据扫描内容分发处理
     */
    private static void handleQrContent(Context context, String barcode) {
        // Empty text is refused at once and the scanner is closed, before any login check.
        if (!StringUtil.isNotEmpty(barcode)) {
            ToastUtil.showToastWithAppContext("不支持的二维码内容");
            currentActivity.finish();
            return;
        }

        // First shape: an http or https link that names all four keys. Every shape checks the
        // login first; a missing user name or user bean opens LoginActivity and returns while
        // leaving the scanning activity open.
        if (barcode.contains("qrCode") && barcode.contains("qrType") && barcode.contains("body") && barcode.contains("ttl") && (barcode.startsWith("http") || barcode.startsWith("https"))) {
            UserBean userBean = PrefsStore.getUserInfo();
            String userName = PrefsStore.getUserCenterUsername();
            if (userName == null || userBean == null) {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                return;
            }

            try {
                String[] strings = barcode.split("qrCode=");
                String code = "";
                if (strings != null && strings.length >= 2) code = strings[1];
                QrCodeBean codeBean = JsonUtil.parseObject(code, QrCodeBean.class);
                // A payload that parses to null ends this shape silently, with the activity still
                // open.
                if (codeBean == null) return;
                pendingQrCode = codeBean;

                // Both promoter levels take the same path here; any other qrType in this shape
                // does nothing.
                if ("PROMOTER_LEVEL1".equals(codeBean.getQrType())) {
                    confirmPromoterLevel();
                } else if ("PROMOTER_LEVEL2".equals(codeBean.getQrType())) {
                    confirmPromoterLevel();
                }
            } catch (ApiException e) {
                e.printStackTrace();
            }

        } else if (barcode.contains("qrType") && barcode.contains("body") && barcode.contains("ttl")) {
            UserBean userBean = PrefsStore.getUserInfo();
            String userName = PrefsStore.getUserCenterUsername();
            if (userName == null || userBean == null) {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                return;
            }

            try {
                QrCodeBean codeBean = JsonUtil.parseObject(barcode, QrCodeBean.class);
                // Unlike the first shape, a null payload here is reported and the scanner closed.
                if (codeBean == null) {
                    ToastUtil.showToastWithAppContext("无效二维码");
                    currentActivity.finish();
                    return;
                }
                pendingQrCode = codeBean;

                if ("THEORY_QR".equals(codeBean.getQrType())) {
                    // A theory code needs body status "0" and a body user name equal to the
                    // logged-in one. The status failure closes the scanner; the name mismatch only
                    // shows a toast and leaves the activity open.
                    if (!"0".equals(codeBean.getBody().getStatus())) {
                        ToastUtil.showToastWithAppContext("二维码已失效");
                        currentActivity.finish();
                        return;
                    }

                    if (!userName.equals(codeBean.getBody().getUserName())) {
                        ToastUtil.showToastWithAppContext("登录用户不一致,请核实APP登录账号");
                        return;
                    }

                    allowCheckTime = codeBean.getBody().getAllowCheckTime();
                    // 校验类型 1、2、3 在此均无后续处理
                    if ("1".equals(codeBean.getBody().getCheckType())) {
                    } else if ("2".equals(codeBean.getBody().getCheckType())) {
                    } else if ("3".equals(codeBean.getBody().getCheckType())) {
                    }

                } else if ("COACH_LOGIN".equals(codeBean.getQrType())) {
                    // The confirmation screen's title text is picked by isRoadTest, and the
                    // scanner is finished once that screen has been started.
                    Intent intent = new Intent(appContext, RoadDeviceLoginActivity.class);
                    if (codeBean.getBody().isRoadTest()) {
                        intent.putExtra("road_device_text", "路考仪登录确认");
                    } else {
                        intent.putExtra("road_device_text", "机器人教练登录确认");
                    }
                    appContext.startActivity(intent);
                    // overridePendingTransition is called after startActivity so the given
                    // animation applies to this transition.
                    currentActivity.overridePendingTransition(com.qx.coach.R.anim.slide_in_right, 0);
                    currentActivity.finish();
                } else if ("CLOSE_QRCODE".equals(codeBean.getQrType())) {
                    // Closing a code submits pendingQrCode with status "0" through closeQrCode.
                    closeQrCode("0");
                } else if ("PROMOTER_LEVEL0".equals(codeBean.getQrType())) {
                    // Promoter types map to levels: LEVEL0 gives 0, LEVEL1 and LEVEL2 both give 1,
                    // LEVEL12 gives 3; handlePromoterLevel treats every level other than 0 and 3
                    // alike.
                    handlePromoterLevel(0);
                } else if ("PROMOTER_LEVEL1".equals(codeBean.getQrType())) {
                    handlePromoterLevel(1);
                } else if ("PROMOTER_LEVEL2".equals(codeBean.getQrType())) {
                    handlePromoterLevel(1);
                } else if ("PROMOTER_LEVEL12".equals(codeBean.getQrType())) {
                    handlePromoterLevel(3);
                } else {
                    // An unknown qrType shows a toast but does not finish the activity.
                    ToastUtil.showToastWithAppContext("不支持的二维码内容");
                }
            } catch (ApiException e) {
                // A parse failure is printed and reported like a null payload, and the scanner is
                // closed.
                e.printStackTrace();
                ToastUtil.showToastWithAppContext("无效二维码");
                currentActivity.finish();
            }
        } else {
            // Third shape: any other text, which still needs a logged-in user before it is read.
            UserBean userBean = PrefsStore.getUserInfo();

            if (PrefsStore.getUserCenterUsername() == null || userBean == null) {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                return;
            }

            // A coach device code is recognised by the three lower-case keys appearing anywhere in
            // the text.
            boolean isCoach = barcode.contains("coachnum") && barcode.contains("schoolnum") && barcode.contains("devnum");


            //扫码教练二维码
            if (isCoach) {
                Map<String, String> mapRequest = UrlParamParser.parseUrlParams("http://" + barcode);
                String devNum = mapRequest.get("devnum");
                String coachNum = mapRequest.get("coachnum");
                String schoolNum = mapRequest.get("schoolnum");
                // The stored is_promoter flag, false when unset, picks the promoter bind check;
                // otherwise the coach's own binding flow in bindCoachQr runs.
                if ((boolean) PreferenceUtils.getPreference(appContext, "is_promoter", false)) {
                    checkBindPromoter(devNum, coachNum, schoolNum);
                } else {
                    bindCoachQr(coachNum, schoolNum, devNum);
                }
            } else {
                // Non-coach text must start with "http"; anything else is refused and the scanner
                // is closed.
                if (!(barcode.startsWith("http") || barcode.startsWith("https"))) {
                    ToastUtil.showToastWithAppContext("不支持的二维码内容");
                    currentActivity.finish();
                    return;
                }

                boolean isTickUrl = barcode.contains("ef_mnq");
                // Links containing "ef_mnq" end here with no message, leaving the activity open.
                if (isTickUrl) return;
                if (isCoach) {
                    Map<String, String> mapRequest = UrlParamParser.parseUrlParams(barcode);
                    String devNum = mapRequest.get("devnum");
                    String coachNum = mapRequest.get("coachnum");
                    String schoolNum = mapRequest.get("schoolnum");
                    if ((boolean) PreferenceUtils.getPreference(appContext, "is_promoter", false)) {
                        checkBindPromoter(devNum, coachNum, schoolNum);
                    } else {
                        bindCoachQr(coachNum, schoolNum, devNum);
                    }
                } else {
                    boolean isJiaDingMnQr = barcode.contains("h5/twitter/inviteNew");
                    if (isJiaDingMnQr) {
                        // The ticket is everything after "inviteNew?", which is 10 characters
                        // long: for ".../h5/twitter/inviteNew?abc" the ticket is "abc".
                        int index = barcode.indexOf("inviteNew?");
                        checkInvite(barcode.substring(index + 10), userBean.getUserId());
                    } else {
                        //人脸识别二维码
                        if (barcode.contains("face=1")) {
                            // A face-scan link only answers the Flutter caller with "face" and
                            // closes the scanner; nothing is sent to the server.
                            if (channelResult != null) {
                                channelResult.success("face");
                            }
                            currentActivity.finish();
                        } else {
                            ToastUtil.showToastWithAppContext("不支持的二维码内容");
                            currentActivity.finish();
                        }
                    }
                }
            }
        }
    }


    /**
     * Handles the promoter bind check. A 200 reply asks the user to confirm, and only confirming
     * binds the device; any other code shows the server message with one button and no listener.
     */
    static class BindCheckCallback implements ApiClient.ResultCallback<BaseRespense> {
        final String devNum;
        final String coachNum;
        final String schoolNum;

        BindCheckCallback(String devNum, String coachNum, String schoolNum) {
            this.devNum = devNum;
            this.coachNum = coachNum;
            this.schoolNum = schoolNum;
        }

        @Override
        public void onSuccess(BaseRespense baseRespense) {
            if (baseRespense.getCode() == 200) {
                ExitDialog exitDialog2 = new ExitDialog(currentActivity, "该二维码尚未被关联，是否关联二维码", "", "关联二维码");
                exitDialog2.setListener(new BindConfirmListener(this, baseRespense));
                exitDialog2.show();
            } else {
                ExitDialog exitDialog2 = new ExitDialog(currentActivity, baseRespense.getMessage(), "", "确定");
                exitDialog2.show();
            }
        }

        @Override
        public void onError() {
            ToastUtil.showToastWithAppContext("扫码失败");
            currentActivity.finish();
        }

        /**
         * Keeps the outer callback to reach its three numbers and the check reply, whose message
         * is reused when the bind request itself fails.
         */
        class BindConfirmListener implements ExitDialog.ConfirmListener {
            final BindCheckCallback bindCheckCallback;
            final BaseRespense baseRespense;

            BindConfirmListener(BindCheckCallback bindCheckCallback, BaseRespense baseRespense) {
                this.bindCheckCallback = bindCheckCallback;
                this.baseRespense = baseRespense;
            }

            @Override
            public void onConfirm() {
                CoachApi.bindCoachDevice(bindCheckCallback.devNum, bindCheckCallback.coachNum, "", bindCheckCallback.schoolNum, new BindResultCallback(this));
            }

            class BindResultCallback implements ApiClient.ResultCallback<BaseRespense> {
                final BindConfirmListener bindConfirmListener;

                BindResultCallback(BindConfirmListener bindConfirmListener) {
                    this.bindConfirmListener = bindConfirmListener;
                }

                @Override
                public void onSuccess(BaseRespense baseRespense) {
                    // A successful bind leaves the activity open behind the success dialog; a
                    // failed one closes the activity and then shows the server message.
                    if (baseRespense.getCode() == 200) {
                        ExitDialog exitDialog3 = new ExitDialog(currentActivity, "已成功关联", "", "确定");
                        exitDialog3.show();
                    } else {
                        currentActivity.finish();
                        ToastUtil.showToastWithAppContext(baseRespense.getMessage());
                    }
                }

                @Override
                public void onError() {
                    // A network failure shows the message from the earlier bind-check reply,
                    // because this call has no reply of its own.
                    ToastUtil.showToastWithAppContext(bindConfirmListener.baseRespense.getMessage());
                    currentActivity.finish();
                }
            }
        }
    }

    public static void confirmPromoterLevel() {
        // Only a success reply toasts and closes the activity; a failure reply does nothing, so
        // the activity stays open.
        CoachApi.scanPromoterQr(pendingQrCode, new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense baseRespense) {
                if (baseRespense.isSuccess()) {
                    ToastUtil.showToastWithAppContext("请用示例驾培-学员版领取助学优惠");
                    currentActivity.finish();
                }
            }

            @Override
            public void onError() {
                ToastUtil.showToastWithAppContext("扫码失败");
                currentActivity.finish();
            }
        });
    }

    /**
     * The stored result is kept across scans until this is called again.
     */
    public static void setChannelResult(MethodChannel.Result result) {
        channelResult = result;
    }

    public static void closeQrCode(String status) {
        // A failure reply closes currentActivity before showing the server message; a network
        // error closes it after the toast.
        CoachApi.submitRobotQr(pendingQrCode, status, new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense baseRespense) {
                if (baseRespense.isSuccess()) {
                    try {
                        RobotQrResult robotQrResult = baseRespense.getObj(RobotQrResult.class);
                        if (robotQrResult != null && robotQrResult.getErrorCode() != null && robotQrResult.getErrorCode().equals("COACONFIRM")) {
                            String title = robotQrResult.getResultMsg();
                        } else {
                            if (StringUtil.isNotEmpty(robotQrResult.getResultMsg())) {
                                ToastUtil.showToastWithAppContext(robotQrResult.getResultMsg());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Finishing first and then toasting through the application context still
                    // shows the message after the activity is gone.
                    currentActivity.finish();
                    ToastUtil.showToastWithAppContext(baseRespense.getMessage());
                }
            }

            @Override
            public void onError() {
                ToastUtil.showToastWithAppContext("扫码失败");
                currentActivity.finish();
            }
        });
    }

    public static void confirmRobotQr(String status, Activity activity, LoadingDialog loadingDialog) {
        // Same submission as closeQrCode, but it closes the activity passed in instead of
        // currentActivity, and closes the loading dialog first on every outcome.
        CoachApi.submitRobotQr(pendingQrCode, status, new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense baseRespense) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (baseRespense.isSuccess()) {
                    try {
                        RobotQrResult robotQrResult = baseRespense.getObj(RobotQrResult.class);
                        if (robotQrResult != null && robotQrResult.getErrorCode() != null && robotQrResult.getErrorCode().equals("COACONFIRM")) {
                            String title = robotQrResult.getResultMsg();
                        } else {
                            // Only a missing result object or a non-empty result message closes
                            // the activity, using an exit animation set after finish().
                            if (robotQrResult == null || StringUtil.isNotEmpty(robotQrResult.getResultMsg())) {
                                ToastUtil.showToastWithAppContext(robotQrResult == null ? baseRespense.getMessage() : robotQrResult.getResultMsg());
                                activity.finish();
                                activity.overridePendingTransition(0, com.qx.coach.R.anim.slide_out_right);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToastWithAppContext(baseRespense.getMessage());
                    activity.finish();
                }
            }

            @Override
            public void onError() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // A network error closes the activity without any message.
                activity.finish();
            }
        });
    }

    private static void bindCoachQr(String coachNum, String schoolNum, String devNum) {
        // The coach object is read before the code is checked, so coachInfo may change even when
        // the reply is an error.
        CoachApi.checkCoachQr(coachNum, schoolNum, new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense baseRespense) {
                try {
                    coachInfo = baseRespense.getObj(VerityCoachInfoBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String message = "";
                String buttonText = "";
                if (baseRespense.getCode() == 200) {
                    message = "该二维码尚未被关联，是否关联二维码";
                    buttonText = "关联二维码";
                } else {
                    message = baseRespense.getMessage();
                    buttonText = "确定";
                }
                ExitDialog exitDialog2 = new ExitDialog(currentActivity, message, "", buttonText);
                // Every confirm ends both the dialog's activity and the scanner; only a 200 reply
                // with a coach object also opens VerityInfoActivity, passing the three numbers and
                // the coach details as a Serializable extra.
                exitDialog2.setListener(new ExitDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (baseRespense.getCode() == 200 && coachInfo != null) {
                            Intent intent = new Intent(appContext, VerityInfoActivity.class);
                            intent.putExtra(VerityInfoActivity.EXTRA_COACH_NUM, coachNum);
                            intent.putExtra(VerityInfoActivity.EXTRA_SCHOOL_NUM, schoolNum);
                            intent.putExtra(VerityInfoActivity.EXTRA_DEVICE_ID, devNum);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(VerityInfoActivity.EXTRA_VERITY_INFO, coachInfo);
                            intent.putExtras(bundle);
                            appContext.startActivity(intent);
                            exitDialog2.finishActivity();
                            currentActivity.finish();
                        } else {
                            exitDialog2.finishActivity();
                            currentActivity.finish();
                        }
                    }
                });
                exitDialog2.show();
            }

            @Override
            public void onError() {
                ToastUtil.showToastWithAppContext("扫码失败");
                currentActivity.finish();
            }
        });
    }

    public static void handlePromoterLevel(int level) {
        // Both success and failure replies answer the Flutter caller with "success"; only a
        // network error leaves it unanswered.
        CoachApi.scanPromoterQr(pendingQrCode, new ApiClient.ResultCallback<BaseRespense>() {
            @Override
            public void onSuccess(BaseRespense baseRespense) {
                if (baseRespense.isSuccess()) {
                    // On success, level 0 and level 3 each show their own PromoterDialog and keep
                    // the activity open; every other level shows a toast and closes it.
                    if (level == 0) {
                        PromoterDialog dialog = new PromoterDialog(currentActivity, R.drawable.promoter_dialog_4, 0);
                        dialog.show();
                    } else if (level == 3) {
                        PromoterDialog dialog = new PromoterDialog(currentActivity, R.drawable.promoter_dialog_1, 1);
                        dialog.show();
                    } else {
                        ToastUtil.showToastWithAppContext("请用示例驾培-学员版领取助学优惠");
                        currentActivity.finish();
                    }
                    if (channelResult != null) channelResult.success("success");
                } else {
                    if (channelResult != null) channelResult.success("success");

                    // Only level 0 with code 5012 and level 3 with code 5034 get a dialog; for
                    // example level 1 with 5012 shows the server message and closes the activity.
                    if (level == 0 && baseRespense.getCode() == 5012) {
                        PromoterDialog dialog = new PromoterDialog(currentActivity, R.drawable.promoter_dialog_3, 1);
                        dialog.show();
                    } else if (level == 3 && baseRespense.getCode() == 5034) {
                        PromoterDialog dialog = new PromoterDialog(currentActivity, R.drawable.promoter_dialog_2, 1);
                        dialog.show();
                    } else {
                        ToastUtil.showToastWithAppContext(baseRespense.getMessage());
                        currentActivity.finish();
                    }
                }
            }

            @Override
            public void onError() {
                ToastUtil.showToastWithAppContext("扫码失败");
                currentActivity.finish();
            }
        });
    }
}
