/* Stand-in for the MVP base's ClickBinder (private module lib.core, not served): sets one click listener on views. */
package lib.core.util;

import android.view.View;

public class ClickBinder {
    public static void bind(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) view.setOnClickListener(listener);
        }
    }
}
