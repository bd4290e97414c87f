/*
 * Lists the Flutter screens a native caller can ask FlutterBridge to open.
 */
package com.qx.coach.flutter;

public enum PageRoute {
    SCHOOL_MAIN_OLD, /*原驾校端首页*/
    COACH_MAIN, /*教练端首页*/
    SCHOOL_MAIN,/*新驾校端首页*/
    CHOOSE_ROLE, /*身份选择*/
    G0_NOTICATION_PAGE,/*通知*/
}
