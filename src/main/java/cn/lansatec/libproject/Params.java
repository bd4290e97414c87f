/*
 * Public static, non-final face-recognition settings: server address, app credentials, licence
 * string, and liveness and match thresholds; any code may reassign them.
 */
package cn.lansatec.libproject;

import com.qx.coach.config.AppConfig;

public class Params {
       /**
        * Copied once at class initialization, so later changes to AppConfig are not seen here.
        */
       public static String faceserver=AppConfig.FACE_SERVER;
    public static String faceappid="YOUR_APP_ID";
    public static String faceappser="YOUR_APP_SECRET";
    public static String licence="NDA0NjEiov1rWRMuM4Myx0U7xOkndvt7IZ7c6+yi0+en8+ev5ecd8Cv+9+js8Rvy8Hrs7hum7njihtNa8aos4ljj3+Rh2knh2kPc6+Ir2iDf5ohs6+ef6+DG6+ax0+qb529f5+xb0+W=";

    public static int liveCount = 1; // 每个步骤的活体成功次数
    public static int liveLevel = 1;  // 活体门限值
    public static int liveTime = 8;       // 超时时间，单位秒
    public static float yuz = 0.7f;  // 识别门限值

}
