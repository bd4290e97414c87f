/*
 * Opens a Flutter page for a PageRoute and answers the page's calls into native code.
 * bindFlutterChannel records an analytics event, then asks com.qx.coach.flutter.FlutterBridge to launch the route with
 * a callback that dispatches on methodName to face checks, a native web view, QR scanning, event
 * recording, GPS conversion and push alias changes. Only changeGaoDeGps replies to the
 * MethodChannel.Result on the spot; the face checks and QR scanning pass the result on to be
 * answered later, and the remaining methods never answer it. When the caller is a LoginActivity,
 * the intent returned by launch is started here after a short delay.
 */
package com.qx.coach.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.Nullable;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.rendatro.util.StringUtil;
import com.qx.coach.activity.LoginActivity;
import com.qx.coach.activity.PromoterWebViewActivity;
import com.qx.coach.activity.ScanQRCodeActivity;
import com.qx.coach.db.EventUploader;
import com.qx.coach.flutter.PageRoute;
import com.qx.coach.push.PushHelper;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public class FlutterBridge {

    public static void bindFlutterChannel(Context context, PageRoute pageRoute) {
        //埋点
        EventUploader.getInstance().recordEvent("Flutter_" + com.qx.coach.flutter.FlutterBridge.getInstance().routeIndex(pageRoute));
        Intent intent = com.qx.coach.flutter.FlutterBridge.getInstance().launch(context, pageRoute, new com.qx.coach.flutter.FlutterBridge.MethodCallHandler() {
            @Override
            public void onCall(String methodName, @Nullable Object arguments, @Nullable MethodChannel.Result result) {
                // Calls with null arguments are ignored entirely, so no branch runs and no reply
                // is sent; an argument that is not a HashMap throws at the cast on the next line.
                if (arguments != null) {
                    HashMap<String, String> params = (HashMap<String, String>) arguments;
                    LogUtil.logError("TAG", "flutterToNativeAction:methodName:" + methodName + ",parmas:" + arguments.toString());

                    //拍照
                    if (methodName.equals("startLiveFace")) {
                        // context must be an Activity here; FaceLiveHelper keeps result and
                        // answers it from its own callback.
                        FaceLiveHelper.startLiveFaceCheck((Activity) context, result);
                    }
                    //采集人脸
                    else if (methodName.equals("collectFaces")) {
                        FaceLiveHelper.startFaceCollection((Activity) context, result);
                    }
                    //打开外跳原生webView页面
                    else if (methodName.equals("startWebView")) {
                        // url may be absent; the page opens only when url is non-empty, while a
                        // null title is still put in the bundle.
                        String url = params.get("url");
                        String title = params.get("title");
                        Intent intent = new Intent(context, PromoterWebViewActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", title);
                        if (StringUtil.isNotEmpty(url)) {
                            bundle.putString("webSite", url);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                    //打开原生扫描二维码页面
                    else if (methodName.equals("scanQR")) {
                        // The result is parked in QrCodeHandler before the scanner starts, so the
                        // scan page can answer the Flutter call later.
                        QrCodeHandler.setChannelResult(result);
                        Intent intent = new Intent(context, ScanQRCodeActivity.class);
                        context.startActivity(intent);
                    }
                    //flutter页面内埋点
                    else if (methodName.equals("pageEvent")) {
                        String eventId = params.get("eventId");
                        EventUploader.getInstance().recordEvent(eventId);
                    }
                    //转换高德gps点
                    else if (methodName.equals("changeGaoDeGps")) {
                        // lat and lon arrive as decimal strings and go through Double.parseDouble;
                        // a missing or non-numeric value throws here and no reply is sent.
                        LatLng sourceLatLng = new LatLng(Double.parseDouble(params.get("lat")), Double.parseDouble(params.get("lon")));
                        CoordinateConverter converter = new CoordinateConverter(context);
                        // CoordType.GPS 待转换坐标类型
                        converter.from(CoordinateConverter.CoordType.GPS);
                        // sourceLatLng待转换坐标点 LatLng类型
                        converter.coord(sourceLatLng);
                        // 执行转换操作
                        LatLng desLatLng = converter.convert();
                        // The converted point goes back with longitude and latitude turned into
                        // text by concatenation, so the Flutter side receives strings, not
                        // numbers.
                        HashMap<String, String> jsonMap = new HashMap<>();
                        jsonMap.put("lon", desLatLng.longitude + "");
                        jsonMap.put("lat", desLatLng.latitude + "");
                        Log.d("flutterget", jsonMap.toString());
                        result.success(jsonMap);
                    }
                    //umeng 设置别名alias
                    else if ("setUMAlias".equals(methodName)) {
                        String alias = params.get("alias");
                        // Nothing is sent back for alias changes; the alias comes straight from
                        // the params map and may be null.
                        PushHelper.addAlias2(context, alias);
                    }
                    //umeng 移除别名alias
                    else if ("removeUMAlias".equals(methodName)) {
                        String alias = params.get("alias");
                        PushHelper.deleteAlias2(context, alias);
                    }
                }
            }
        });
        // Only a LoginActivity caller gets the intent started here; after the 300 ms wait the page
        // opens only if the engine cache holds the io.flutter.start id by then, and is skipped
        // without notice otherwise.
        if (context != null && context instanceof LoginActivity) {
            new Handler().postDelayed(() -> {
                if (FlutterEngineCache.getInstance().contains("io.flutter.start")) {
                    context.startActivity(intent);
                }
            }, 300);
        }
    }

}
