/* Stand-in for dynamicgrid's BaseDynamicGridAdapter under the obfuscated name that one caller uses. */
package org.askerov.dynamicgrid;

import android.content.Context;

import java.util.List;

public abstract class b_2 extends BaseDynamicGridAdapter {
    protected b_2(Context context, List<?> items, int columnCount) {
        super(context, items, columnCount);
    }
}
