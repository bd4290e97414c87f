package com.qx.coach;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qx.coach.backend.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Lead's throwaway driver: steps given as -Dsteps=click:TEXT|id:NAME|type:NAME=VALUE|shot:NAME|next|code:NAME,... */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LeadDrive {
    static View byText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = byText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static View root(Activity a) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) return d.getWindow().getDecorView();
        return a.getWindow().getDecorView();
    }

    static View find(Activity a, String spec) {
        if (spec.startsWith("id:")) {
            int id = a.getResources().getIdentifier(spec.substring(3), "id", a.getPackageName());
            View r = root(a).findViewById(id);
            return r != null ? r : a.getWindow().getDecorView().findViewById(id);
        }
        View r = byText(root(a), spec);
        return r != null ? r : byText(a.getWindow().getDecorView(), spec);
    }

    @Test
    public void drive() throws Exception {
        BackendStub backend = LoggedInCoach.startBackend();
        try {
            Activity top = StartApp.run(StartApp.launcherIntent());
            for (String step : System.getProperty("steps", "").split(",")) {
                if (step.isEmpty()) continue;
                System.out.println("step: " + step + " on " + top.getClass().getSimpleName());
                if (step.startsWith("shot:")) {
                    StartApp.print(top);
                    new java.io.File("target/screen.png").renameTo(new java.io.File("/work/lead/shots/" + step.substring(5) + ".png"));
                } else if (step.startsWith("type:")) {
                    String[] kv = step.substring(5).split("=", 2);
                    String val = kv[1].equals("@code") ? backend.lastCode("13800000003") : kv[1];
                    ((EditText) find(top, kv[0])).setText(val);
                } else if (step.equals("next")) {
                    Intent next = shadowOf(top).getNextStartedActivity();
                    while (next != null && next.getComponent() == null) next = shadowOf(top).getNextStartedActivity();
                    if (next == null) next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    top = StartApp.run(next);
                } else if (step.startsWith("item:")) {
                    View v = find(top, step.substring(5));
                    View row = v;
                    while (!(row.getParent() instanceof android.widget.AdapterView)) row = (View) row.getParent();
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
                    int pos = list.getPositionForView(row);
                    list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
                    StartApp.settle();
                } else if (step.startsWith("dump")) {
                    StartApp.dump(root(top), "  ");
                } else {
                    View v = find(top, step.startsWith("click:") ? step.substring(6) : step);
                    if (v == null) throw new AssertionError("not found: " + step);
                    v.performClick();
                    StartApp.settle();
                }
            }
            StartApp.print(top);
        } finally {
            backend.stop();
        }
    }
}
