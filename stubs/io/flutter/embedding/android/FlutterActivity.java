/*
 * Stand-in for Flutter's FlutterActivity (not reachable here): a plain activity, as the Dart pages are not part
 * of this project; with destroyEngineWithActivity it drops its cached engine when it ends. Needs an <activity>
 * entry in the app's manifest to be started.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.flutter.embedding.engine.FlutterEngineCache;

public class FlutterActivity extends Activity {
    private static final String EXTRA_CACHED_ENGINE_ID = "cached_engine_id";
    private static final String EXTRA_DESTROY_ENGINE = "destroy_engine_with_activity";

    public static class CachedEngineIntentBuilder {
        private final String engineId;
        private boolean destroyEngineWithActivity;

        CachedEngineIntentBuilder(String engineId) {
            this.engineId = engineId;
        }

        public CachedEngineIntentBuilder destroyEngineWithActivity(boolean destroy) {
            destroyEngineWithActivity = destroy;
            return this;
        }

        public Intent build(Context context) {
            return new Intent(context, FlutterActivity.class).putExtra(EXTRA_CACHED_ENGINE_ID, engineId)
                    .putExtra(EXTRA_DESTROY_ENGINE, destroyEngineWithActivity);
        }
    }

    public static CachedEngineIntentBuilder withCachedEngine(String engineId) {
        return new CachedEngineIntentBuilder(engineId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getIntent().getBooleanExtra(EXTRA_DESTROY_ENGINE, false)) {
            FlutterEngineCache.getInstance().put(getIntent().getStringExtra(EXTRA_CACHED_ENGINE_ID), null);
        }
    }
}
