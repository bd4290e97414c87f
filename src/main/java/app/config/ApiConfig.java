/*
 * Holds app-wide mutable static settings for network calls: a base URL chosen once at class load,
 * keys read from metadata, a URL derived from the base, paging counters and request path names
 * grouped in ApiPath. Field initializers and the static block run in source order the first time
 * the class is used, so the base URL is fixed before behalfUrl is built from it. Later writes to
 * baseUrl change neither the stored value nor behalfUrl.
 */
package app.config;

import com.rendatro.BootApp;
import com.rendatro.util.StringUtil;
import com.qx.coach.application.AppApplication;
import com.qx.coach.utils.AppInfo;
import com.qx.coach.utils.CloudConfigUtils;

/**
 * 域名配置文件
 */
public class ApiConfig {
    /**
     * Set by the static block below, either to the stored cloud base URL or to the WELLDRIVE
     * metadata value.
     */
    public static String baseUrl;
    /**
     * Read through BootApp's context when the class loads, so that context must already exist the
     * first time ApiConfig is touched.
     */
    public static final String driveAppKey = AppInfo.getMetaData(BootApp.getAppContext(), "WELLDRIVE");
    static {
        //已保存的域名为空时使用默认域名并保存
        if (StringUtil.isBlank(CloudConfigUtils.getCloudBaseUrl())) {
            // When the stored value is blank, the metadata value becomes the base URL and is
            // written back, so the next read of the stored value returns it.
            baseUrl = AppInfo.getMetaData(BootApp.getAppContext(), "WELLDRIVE");
            CloudConfigUtils.setCloudBaseUrl(baseUrl);
        } else {
            // Otherwise the stored value wins, so a URL saved through CloudConfigUtils replaces
            // the metadata default on every later class load.
            baseUrl = CloudConfigUtils.getCloudBaseUrl();
        }
    }
    /**
     * Runs after the static block and reads WELLCOM_DEV through AppApplication's instance, which
     * must exist when the class loads.
     */
    public static final String comDevKey = AppInfo.getMetaData(AppApplication.getInstance().getApplicationContext(), "WELLCOM_DEV");
    /**
     * Must stay below the static block. Fields initialize in source order, so above it baseUrl
     * would still be null and the result would begin with the text "null". The path is appended
     * with no separator; for example, a baseUrl of X/ yields X/h5/twitter/behalfTwitternew.
     */
    public static String behalfUrl = baseUrl + "h5/twitter/behalfTwitternew";
    //缺省text
    public static String emptyText = "";

    /**
     * Paging and load state shared by every caller in the process. All four fields start at zero,
     * and nothing in this class resets them.
     */
    public static int pageIndex = 0;
    public static int pageSize = 0;
    public static int totalCount = 0;
    public static int loadState = 0;

    /**
     * A separate nested holder for key values, read statically like the fields above.
     */
    public static class AppKeys{
        //密钥
        public static String secretKey = "REPLACE_WITH_KEY";
    }

    //功能配置路径
    public static class ApiPath {

        //doUserOpinion.do
        public static String submitUserOpinion = "doUserOpinion.do";

        //findEvalListByCoach.do
        public static String findEvalListByCoach = "findEvalListByCoach.do";

        //doCoachScanOrderCode.do
        public static String scanOrderCode = "doCoachScanOrderCode.do";

        //findAdvertList.do
        public static String findAdvertList = "findAdvertList.do";

        //findCoachCarType.do
        public static String findCoachCarType = "findCoachCarType.do";

        //findMessageList.do
        public static String findMessageList = "findMessageList.do";

        //findMessageListBySys.do
        public static String findMessageListBySys = "findMessageListBySys.do";

        //doUpdateMessage.do
        public static String updateMessage = "doUpdateMessage.do";

        //findCoachRltList.do
        public static String findCoachRltList = "findCoachRltList.do";
        //updateCoachRltGroupCd.do
        public static String updateCoachRltGroupCd = "updateCoachRltGroupCd.do";
        //doRemoveCoachRlt.do
        public static String removeCoachRlt = "doRemoveCoachRlt.do";
        //findCoachOrderGroupList.do
        public static String findCoachOrderGroupList = "findCoachOrderGroupList.do";
        //findCoachOrderByDayList.do
        public static String findCoachOrderByDayList = "findCoachOrderByDayList.do";
        //findStudentExamInfo.do
        public static String findStudentExamInfo = "findStudentExamInfo.do";
        //doRemindStudentToPay.do
        public static String remindStudentToPay = "doRemindStudentToPay.do";

        //getAppConfigData.do
        public static String getAppConfigData = "getAppConfigData.do";
        //getCoachDetail.do
        public static String getCoachDetail = "getCoachDetail.do";
        //updateCoachPassword.do
        public static String updateCoachPassword = "updateCoachPassword.do";
        //findCoachOrderListByType.do
        public static String findCoachOrderListByType = "findCoachOrderListByType.do";
        //getStudentHours.do
        public static String getStudentHours = "getStudentHours.do";

        //loadCoachVoice.do
        public static String loadCoachVoice = "loadCoachVoice.do";
        //updateCoachVoicePlan.do
        public static String updateCoachVoicePlan = "updateCoachVoicePlan.do";
        //deleteCoachVoiceOrPlan.do
        public static String deleteCoachVoiceOrPlan = "deleteCoachVoiceOrPlan.do";
        //updateCoachVoice.do
        public static String updateCoachVoice = "updateCoachVoice.do";
        //updateVoiceCfg.do
        public static String updateVoiceCfg = "updateVoiceCfg.do";

        //loadUrlBean.do
        public static String loadUrlBean = "loadUrlBean.do";
        //getCoachLastVersion.do
        public static String getCoachLastVersion = "getCoachLastVersion.do";
        //findCoachBindList.do
        public static String findCoachBindList = "findCoachBindList.do";
        //validateCheckCodeByPhoneIdForCoach.do
        public static String validateCheckCodeByPhone = "validateCheckCodeByPhoneIdForCoach.do";
        //doCoachOperateBind.do
        public static String operateCoachBind = "doCoachOperateBind.do";

        //doRegisterCoach.do
        public static String registerCoach = "doRegisterCoach.do";
        //getCoachMoreDetail.do
        public static String getCoachMoreDetail = "getCoachMoreDetail.do";
        //sendCheckCode.do
        public static String sendCheckCode = "sendCheckCode.do";
        //doCoachSignOrderVldCode.do
        public static String signOrderVerifyCode = "doCoachSignOrderVldCode.do";
        //doResetCoachPassword.do
        public static String resetCoachPassword = "doResetCoachPassword.do";

        /**
         * Unlike the .do names around it, this path and the two qrCode1 paths below are
         * multi-segment relative paths with no extension.
         */
        public static String coachCheckInfoPath = "api/video-face/v1/shiti/promoter/coach/checkInfo";
        //加载教练的配置信息
        public static String getCoachCfg = "getCoachCfg.do";

        public static String qrCodeSubmitPath = "api/video-face/v1/shiti/promoter/qrCode1/submit";

        //修改教练训练类型
        public static String updateCoachCfgTrainType = "doUpdateCoachCfgTrainType.do";

        public static String qrCodeDeviceStatePath = "api/video-face/v1/shiti/promoter/qrCode1/deviceState";
        //修改教练训练模式
        public static String updateCoachCfgTrainMode = "doUpdateCoachCfgTrainMode.do";

        public static String updateCoachCfgTrainNum = "doUpdateCoachCfgTrainNum.do";
        //修改教练训练地址
        public static String updateCoachCfgTrainAddress = "doUpdateCoachCfgTrainAddress.do";
        //获取班次信息
        public static String getSchoolClass = "getSchoolClass.do";
        public static String getSchoolPriceStandard = "getSchoolPriceStandard.do";

        //findSchoolAddressList.do
        public static String findSchoolAddressList = "findSchoolAddressList.do";

        //findCoachDailyPlan.do
        public static String findCoachDailyPlan = "findCoachDailyPlan.do";
        //doCreateCoachPlan.do
        public static String createCoachPlan = "doCreateCoachPlan.do";
        //doPublishCoachPlan.do
        public static String publishCoachPlan = "doPublishCoachPlan.do";
        //doCancelCoachPlan.do
        public static String cancelCoachPlan = "doCancelCoachPlan.do";
        //doPublishCoachPlanByTypes.do
        public static String publishCoachPlanByTypes = "doPublishCoachPlanByTypes.do";

        //doUpdateCoachHeadImg.do
        public static String updateCoachHeadImg = "doUpdateCoachHeadImg.do";
        //doUpdateCoachInfo.do
        public static String updateCoachInfo = "doUpdateCoachInfo.do";
        //doValidateCoachInfo.do
        public static String validateCoachInfo = "doValidateCoachInfo.do";
        //findCitySchoolList.do
        public static String findCitySchoolList = "findCitySchoolList.do";

        //findCoachMonthOrderList.do
        public static String findCoachMonthOrderList = "findCoachMonthOrderList.do";
        //findCoachMonthTotalList.do
        public static String findCoachMonthTotalList = "findCoachMonthTotalList.do";

        //doCancelOrder 取消订单
        public static String cancelOrder = "doCancelOrder.do";
        //getCancelOrder 获取订单取消列表
        public static String getCancelOrder = "getCancelOrder.do";
        //getCoachOrderDetail 订单详情
        public static String getCoachOrderDetail = "getCoachOrderDetail.do";
    }
}
