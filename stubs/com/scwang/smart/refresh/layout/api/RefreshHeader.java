// Stand-in for SmartRefreshLayout v2's RefreshHeader (see RefreshState): a view shown while refreshing.
package com.scwang.smart.refresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
}
