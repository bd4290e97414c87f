package com.qx.coach.config;

import com.rendatro.BootApp;
import com.qx.coach.utils.AppInfo;

import app.config.ApiConfig;

/**
 * Base URLs, fixed pages and the session state that the screens share. Every host comes from a
 * manifest meta-data setting (see ApiConfig for WELLDRIVE and WELLCOM_DEV).
 */
public class AppConfig {
    //*.do 接口域名 (WELLCOM_DEV)
    public static final String OPEN_BASE_URL = ApiConfig.comDevKey;
    //api/openapi/uni 接口域名: the saved cloud URL, else WELLDRIVE; the city screen sets its server here
    public static String API_BASE_URL = ApiConfig.baseUrl;
    //城市列表始终使用清单中的 WELLDRIVE
    public static final String CITY_BASE_URL = ApiConfig.driveAppKey;
    //H5 页面域名 (goHelp.wp ...)
    public static final String webBaseUrl = ApiConfig.comDevKey;
    public static final String USER_AGREEMENT_URL = "http://www.coach-agreements.example/protocal/user_agreement.html";
    public static final String PRIVACY_POLICY_URL = "http://www.coach-agreements.example/protocal/well_jf_coach.html";

    //开单系统: services, uploadPicFile and bespeak_download on one host
    public static final String BILL_HOST = AppInfo.getMetaData(BootApp.getAppContext(), "BILL_HOST");
    public static final String BILL_SSO_URL = AppInfo.getMetaData(BootApp.getAppContext(), "BILL_SSO");
    public static final String POST_URL = AppInfo.getMetaData(BootApp.getAppContext(), "POST_HOST");
    public static final String FACE_SERVER = AppInfo.getMetaData(BootApp.getAppContext(), "FACE_SERVER");

    //所选城市没有服务器时使用清单中的 WELLDRIVE
    public static final String defaultServerUrl = ApiConfig.driveAppKey;

    //token lifetimes and save times, in seconds
    public static int tokenExpiresIn;
    public static int tokenSaveTime;
    public static int refreshTokenExpiresIn;
    public static int refreshTokenSaveTime;

    public static boolean allowJump;
    public static boolean skipNextWelcome;
    public static boolean fromMfrPush;
    public static String htmlContent = "";
}
