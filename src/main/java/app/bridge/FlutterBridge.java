/*
 * Singleton that opens a Flutter screen from Android and routes method calls from Dart to one
 * native handler. createIntent stores the handler, then reuses the engine cached under
 * io.flutter.start, or starts one on the default Dart entrypoint and caches it. It then binds the
 * Bridge channel, sends initRoot with the root page code, and returns an intent for a
 * FlutterActivity on that cached engine. Each later createIntent replaces both the handler and the
 * channel.
 */
package app.bridge;

import android.content.Context;
import android.content.Intent;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class FlutterBridge {

    private FlutterBridge() {

    }

    private static FlutterBridge instance = new FlutterBridge();

    public static synchronized FlutterBridge getInstance() {
        if (instance == null) {
            instance = new FlutterBridge();
        }
        return instance;
    }

    private MethodChannel channel;

    private MethodCallHandler handler;

    /**
     * With no handler stored, the incoming call is dropped and result is never answered.
     */
    private void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (handler != null) {
            handler.handleMethodCall(call.method, call.arguments, result);
        }
    }

    public interface MethodCallHandler {

        void handleMethodCall(String method, Object arguments, MethodChannel.Result result);

    }

    public Intent createIntent(Context context, RootPage rootPage, MethodCallHandler handler) {

        this.handler = handler;

        FlutterEngine flutterEngine = FlutterEngineCache.getInstance().get("io.flutter.start");

        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(context);
            flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
            FlutterEngineCache.getInstance().put("io.flutter.start", flutterEngine);
        }

        setupChannel(flutterEngine);

        Map<String, Object> params = new HashMap<>();
        params.put("rootPage", getRootPageCode(rootPage));

        // Sent before the activity exists; the engine is already running Dart, either from the
        // cache or from the lines above.
        channel.invokeMethod("initRoot", params);

        // destroyEngineWithActivity(true) has the built activity destroy this cached engine when
        // the activity itself is destroyed.
        return FlutterActivity.withCachedEngine("io.flutter.start")
                .destroyEngineWithActivity(true).build(context);
    }

    private void setupChannel(FlutterEngine flutterEngine) {
        channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "com.wedo.flutter.project/Bridge");
        channel.setMethodCallHandler(instance::onMethodCall);
    }

    /**
     * Codes follow declaration order, e.g. COACH_MAIN gives 1; a null rootPage throws
     * NullPointerException at the switch.
     */
    public Integer getRootPageCode(RootPage rootPage) {
        int rootPageCode = -1;
        switch (rootPage) {
            case SCHOOL_MAIN_OLD:
                rootPageCode = 0;
                break;
            case COACH_MAIN:
                rootPageCode = 1;
                break;
            case SCHOOL_MAIN:
                rootPageCode = 2;
                break;
            case CHOOSE_ROLE:
                rootPageCode = 3;
                break;
        }
        return rootPageCode;
    }

}
