/*
 * Starts the liveness check screen of the cn.lansatec library and sends the face images it
 * captures back to a Flutter MethodChannel caller. Both methods configure a Bulider with
 * Params.licence, a result page, a list of action codes and Params.liveLevel, attach a
 * ResultCallBack and start LiveStartActivity. They return before any answer is sent, because the
 * answer comes later from the callback. collectFaceImages replies with a map of raw image bytes,
 * while startLiveFace replies with one Base64 string.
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

/**
 * 功能描述:人脸明亮工具类
 */
public class FaceLiveUtils {

    /**
     * 收集人脸图像
     */
    public static void collectFaceImages(Activity context, MethodChannel.Result result) {
        // The four codes and the count of 4 passed to setLives below choose which actions the
        // library asks for.
        ArrayList<Integer> integers = new ArrayList<>();
        //把动作按需集合
        integers.add(1002);
        integers.add(1003);
        integers.add(1000);
        integers.add(1001);
        new Bulider().setLicence(Params.licence)//设置授权码
                .isResultPage(true)
                .setLives(integers, 4, true, true, Params.liveLevel)//设置动作数量
                .setResultCallBack(new ResultCallBack() {
                    @Override
                    public void result(boolean globleSuccess, boolean liveSuccess, String
                            livenessCoordinates, double liveScore, int time, byte[] faceImage, HashMap<Integer, byte[]> images) {
                        // A missing main image or an empty image map gets a null reply instead of
                        // a map.
                        if (faceImage != null && images != null && images.size() != 0) {
                            HashMap newImages = new HashMap();
                            for (Map.Entry<Integer, byte[]> entry : images.entrySet()) {
                                // Keys 603 to 606 are renamed to 702 to 705 in order, and entries
                                // under any other key are dropped, so the reply holds at most five
                                // entries counting 701.
                                if (entry.getKey() == 603) {
                                    newImages.put(702, entry.getValue());
                                } else if (entry.getKey() == 604) {
                                    newImages.put(703, entry.getValue());
                                } else if (entry.getKey() == 605) {
                                    newImages.put(704, entry.getValue());
                                } else if (entry.getKey() == 606) {
                                    newImages.put(705, entry.getValue());
                                }
                            }
                            //再把原图加入
                            newImages.put(701, faceImage);
                            result.success(newImages);
                        } else {
                            result.success(null);
                        }
                    }
                })
                .startActivity(context, LiveStartActivity.class);
    }

    /**
     * 开始人脸识别
     */
    public static void startLiveFace(Activity context, MethodChannel.Result result) {//开始人脸识别
        // Unlike collectFaceImages, this method takes its action count from Params.liveCount
        // instead of a fixed value.
        ArrayList<Integer> integers = new ArrayList<>();
        //集合5个动作
        integers.add(1005);
        integers.add(1002);
        integers.add(1003);
        integers.add(1000);
        integers.add(1001);
        new Bulider().setLicence(Params.licence)//设置授权码
                .isResultPage(true)
                .setLives(integers, Params.liveCount, true, true, Params.liveLevel)//设置动作数量
                .setResultCallBack(new ResultCallBack() {
                    @Override
                    public void result(boolean globleSuccess, boolean liveSuccess, String livenessCoordinates, double liveScore, int time, byte[] faceImage, HashMap<Integer, byte[]> images) {
                        // Only the main face image is used here; the per-key image map is ignored.
                        if (faceImage != null && faceImage.length > 0) {
                            String base64Str = Base64Util.encode(faceImage);
                            // Logs only the length of the base64 image.
                            LogUtils.LOGE("人臉信息", String.valueOf(base64Str.length()));
                            // The result is null-checked, so a caller may pass null and still
                            // launch the check.
                            if (result != null) {
                                result.success(base64Str);
                            }
                        } else {
                            if (result != null) {
                                // "-1" is the reply when no face image was captured.
                                result.success("-1");
                            }
                        }
                    }
                })
                .startActivity(context, LiveStartActivity.class);
    }
}
