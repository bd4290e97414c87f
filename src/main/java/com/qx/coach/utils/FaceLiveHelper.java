/*
 * Starts face checks in LiveStartActivity and sends their outcome back to Flutter through a
 * MethodChannel.Result. Both methods build a Bulider with the shared licence, a result page and a
 * list of action codes, attach a ResultCallBack and launch from the given Activity.
 * startFaceCollection replies with a map of image bytes keyed by fixed integers, or null;
 * startLiveFaceCheck replies with the main image as a Base64 string, or -1 when there is no image.
 * Each path replies exactly once, from the callback.
 */
package com.qx.coach.utils;

import android.app.Activity;

import cn.lansatec.libproject.Bulider;
import cn.lansatec.libproject.LiveStartActivity;
import cn.lansatec.libproject.Params;
import cn.lansatec.libproject.callback.ResultCallBack;
import cn.lansatec.libproject.util.Base64Util;
import cn.lansatec.libproject.util.LogUtils;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FaceLiveHelper {

    public static void startFaceCollection(Activity context, MethodChannel.Result flutterResult) {
        ArrayList<Integer> livestyle = new ArrayList<>();
        livestyle.add(1002);
        livestyle.add(1003);
        livestyle.add(1000);
        livestyle.add(1001);
        // The count passed is 4, matching the four listed codes.
        new Bulider().setLicence(Params.licence)
                .isResultPage(true)
                .setLives(livestyle, 4, true, true, Params.liveLevel)//设置活体难度及动作个数
                .setResultCallBack(new ResultCallBack() {
                    @Override
                    public void result(boolean b, boolean b1, String s, double faceConfidence, int motionValidity, byte[] bytes, HashMap<Integer, byte[]> hashMap) {
                        // Replies null unless there are main image bytes and a non-empty image
                        // map.
                        if (bytes != null && hashMap != null && hashMap.size() != 0) {
                            int 第一张头像上传 = 701;
                            int 第一张头像上传600 = 702;
                            int 第二张头像上传600 = 703;
                            int 第三张头像上传600 = 704;
                            int 第四张头像上传600 = 705;
                            HashMap<Integer, byte[]> jsonMap = new HashMap<>();
                            Set<Map.Entry<Integer, byte[]>> entrys = hashMap.entrySet();
                            // Keys 603 to 606 move to 702 to 705 and any other key is dropped; the
                            // main bytes go in last under 701. For example, {603: A, 610: B} with
                            // main bytes M gives {702: A, 701: M}.
                            for (Map.Entry<Integer, byte[]> entry : entrys) {
                                Integer key = entry.getKey();
                                if (key == 603) {
                                    jsonMap.put(第一张头像上传600, entry.getValue());
                                } else if (key == 604) {
                                    jsonMap.put(第二张头像上传600, entry.getValue());
                                } else if (key == 605) {
                                    jsonMap.put(第三张头像上传600, entry.getValue());
                                } else if (key == 606) {
                                    jsonMap.put(第四张头像上传600, entry.getValue());
                                }
                            }
                            jsonMap.put(第一张头像上传, bytes);
                            // Unlike startLiveFaceCheck, this path needs a non-null flutterResult.
                            flutterResult.success(jsonMap);
                        } else {
                            flutterResult.success(null);
                        }
                    }
                }).startActivity(context, LiveStartActivity.class);
    }

    public static void startLiveFaceCheck(Activity activity, MethodChannel.Result flutterResult) {
        ArrayList<Integer> livestyle = new ArrayList<>();
        livestyle.add(1005);
        livestyle.add(1002);
        livestyle.add(1003);
        livestyle.add(1000);
        livestyle.add(1001);

        // Five action codes are listed, but how many are used comes from Params.liveCount.
        new Bulider().setLicence(Params.licence)
                .isResultPage(true)
                .setLives(livestyle, Params.liveCount, true, true, Params.liveLevel)//设置活体难度及动作个数
                .setResultCallBack(new ResultCallBack() {
                    @Override
                    public void result(boolean b, boolean b1, String s, double v, int i, byte[] bytes, HashMap<Integer, byte[]> hashMap) {
                        // Empty or missing bytes count as failure and reply the string -1 rather
                        // than an error.
                        if (bytes != null && bytes.length > 0) {
                            String str = Base64Util.encode(bytes);
                            // 只记录长度，不把人脸数据写入日志
                            LogUtils.LOGE("人臉信息", String.valueOf(str == null ? 0 : str.length()));
                            if (flutterResult != null) {
                                // The encoded string is sent as it is, even if encode returned
                                // null.
                                flutterResult.success(str);
                            }
                        } else {
                            // 活体检测失败
                            if (flutterResult != null) {
                                flutterResult.success("-1");
                            }
                        }
                    }
                }).startActivity(activity, LiveStartActivity.class);
    }

}
