/* Stand-in for SwipeToLoadLayout's OnRefreshListener (not served here). */
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
