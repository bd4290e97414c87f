/*
 * Root pages a Flutter screen can start on, coded 0 to 3 by FlutterBridge.
 */
package app.bridge;

public enum RootPage {

    /**
     * 驾校旧版主页
     */
    SCHOOL_MAIN_OLD,

    /**
     * 教练主页
     */
    COACH_MAIN,

    /**
     * 驾校主页
     */
    SCHOOL_MAIN,

    /**
     * 角色选择页
     */
    CHOOSE_ROLE
}
