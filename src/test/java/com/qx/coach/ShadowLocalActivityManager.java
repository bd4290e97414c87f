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
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Robolectric shadow of LocalActivityManager (registered in robolectric.properties): Robolectric's ActivityThread
 * cannot launch an embedded activity, so an ActivityGroup's child (MainActivity's tabs) is built by Robolectric
 * instead and its window handed back; a second start with the same id delivers the intent to the running child,
 * as FLAG_ACTIVITY_SINGLE_TOP does. As the real manager in single mode, it keeps the children in the group's state:
 * the child started last is the current one, the one it replaces is paused, and the group's resume and pause go to
 * the current child, its stop and destroy to every child.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
    private static final int CREATED = 0, STOPPED = 1, PAUSED = 2, RESUMED = 3;
    private final Map<String, ActivityController<? extends Activity>> children = new LinkedHashMap<>();
    private final Map<String, Integer> states = new HashMap<>();
    private int groupState = CREATED;
    private String current;

    @Implementation
    protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
        if (current != null && !current.equals(id) && groupState == RESUMED) moveTo(current, PAUSED);
        ActivityController<? extends Activity> child = children.get(id);
        if (child == null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            child = Robolectric.buildActivity(type, intent).create();
            children.put(id, child);
            states.put(id, CREATED);
        } else {
            child.newIntent(intent);
        }
        current = id;
        moveTo(id, groupState);
        return child.get().getWindow();
    }

    @Implementation
    protected Activity getActivity(String id) {
        ActivityController<? extends Activity> child = children.get(id);
        return child == null ? null : child.get();
    }

    @Implementation
    protected void dispatchResume() {
        groupState = RESUMED;
        if (current != null) moveTo(current, RESUMED);
    }

    @Implementation
    protected void dispatchPause(boolean finishing) {
        groupState = PAUSED;
        if (current != null) moveTo(current, PAUSED);
    }

    @Implementation
    protected void dispatchStop() {
        groupState = STOPPED;
        for (String id : children.keySet()) moveTo(id, STOPPED);
    }

    @Implementation
    protected void dispatchDestroy(boolean finishing) {
        for (String id : children.keySet()) {
            moveTo(id, STOPPED);
            children.get(id).destroy();
        }
        children.clear();
        states.clear();
        current = null;
    }

    /** Takes a child from its state to the wanted one through the callbacks the platform calls on the way. */
    private void moveTo(String id, int wanted) {
        ActivityController<? extends Activity> child = children.get(id);
        int state = states.get(id);
        if (wanted >= PAUSED && state == CREATED) child.start().postCreate(null);
        if (wanted >= PAUSED && state == STOPPED) child.restart();
        if (wanted == RESUMED && state != RESUMED) child.resume();
        if (wanted <= PAUSED && state == RESUMED) child.pause();
        if (wanted <= STOPPED && state >= PAUSED) child.stop();
        states.put(id, wanted == STOPPED && state == CREATED ? CREATED : wanted);
    }
}
