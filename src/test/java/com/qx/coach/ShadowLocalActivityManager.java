package com.qx.coach;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric shadow of LocalActivityManager (registered in robolectric.properties): Robolectric's ActivityThread
 * cannot launch an embedded activity, so an ActivityGroup's child (MainActivity's tabs) is built by Robolectric
 * instead, brought to resumed and its window handed back; a second start with the same id delivers the intent
 * to the running child, as FLAG_ACTIVITY_SINGLE_TOP does.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
    private final Map<String, ActivityController<? extends Activity>> children = new HashMap<>();

    @Implementation
    protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> child = children.get(id);
        if (child == null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            child = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume();
            children.put(id, child);
        } else {
            child.newIntent(intent);
        }
        return child.get().getWindow();
    }

    @Implementation
    protected Activity getActivity(String id) {
        ActivityController<? extends Activity> child = children.get(id);
        return child == null ? null : child.get();
    }
}
