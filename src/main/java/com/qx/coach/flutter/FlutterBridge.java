/*
 * Starts or reuses one cached Flutter engine, opens a method channel on it and returns an Intent
 * for a FlutterActivity bound to that engine. launch must run first: it stores the caller's
 * handler, builds the channel and sends the initial page index to Dart, after which incoming Dart
 * calls flow through dispatchCall to that handler. The handler and channel are shared state that
 * every launch overwrites, and openNotificationPage does nothing until a channel exists.
 */
package com.qx.coach.flutter;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.qx.coach.utils.LogUtil;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class FlutterBridge {

    /**
     * Receives each Dart call's method name and raw arguments, plus the result object used to
     * reply.
     */
    public interface MethodCallHandler {
        void onCall(String call, @Nullable Object params, @Nullable MethodChannel.Result result);
    }

    private static FlutterBridge instance = new FlutterBridge();
    private MethodCallHandler callHandler;
    private MethodChannel channel;
    private final String initRootMethod = "initRoot";
    private final String rootPageKey = "rootPage";


    private final String channelName = "com.wedo.flutter.project/Bridge";


    private FlutterBridge() {
    }

    private void setupChannel(FlutterEngine flutterEngine) {
        channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), channelName);
        channel.setMethodCallHandler(this::dispatchCall);
    }

    /**
     * The field is already filled when the class loads, so the null branch only recreates the
     * instance if it was cleared.
     */
    public static synchronized FlutterBridge getInstance() {
        if (instance == null) {
            instance = new FlutterBridge();
        }
        return instance;
    }

    /**
     * With no handler set, the call is dropped and result is never answered.
     */
    private void dispatchCall(MethodCall methodCall, MethodChannel.Result result) {
        if (this.callHandler != null) {
            this.callHandler.onCall(methodCall.method, methodCall.arguments, result);
        }
    }

    /**
     * Each call replaces the previous handler and channel; a new engine runs the default Dart
     * entrypoint before it is cached under the fixed id, so later launches reuse it.
     */
    public Intent launch(Context context, PageRoute route, MethodCallHandler callHandler) {
        this.callHandler = callHandler;

        String ENGINE_ID = "io.flutter.start";

        FlutterEngine flutterEngine = FlutterEngineCache.getInstance().get(ENGINE_ID);

        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(context);
            flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
            LogUtil.logDebug("TAG", "创建Flutter Engine");
            FlutterEngineCache.getInstance().put(ENGINE_ID, flutterEngine);
        }

        setupChannel(flutterEngine);

        Map<String, Object> params = new HashMap<>();
        params.put(rootPageKey, routeIndex(route));

        // Tells Dart which root page to show, e.g. COACH_MAIN is sent as {rootPage: 1}.
        channel.invokeMethod(initRootMethod, params);

        return FlutterActivity.withCachedEngine(ENGINE_ID).destroyEngineWithActivity(true).build(context);
    }

    /**
     * Maps a route to the integer Dart uses for its root page; G0_NOTICATION_PAGE has no case and
     * yields -1.
     */
    public Integer routeIndex(PageRoute pageRoute) {
        int i = -1;
        switch (pageRoute) {
            case SCHOOL_MAIN_OLD:
                i = 0;
                break;
            case COACH_MAIN:
                i = 1;
                break;
            case SCHOOL_MAIN:
                i = 2;
                break;
            case CHOOSE_ROLE:
                i = 3;
                break;
        }
        return i;
    }

    public void openNotificationPage() {
        if (channel != null) {
            channel.invokeMethod("goNoticationPage", "");
        }

    }

}
