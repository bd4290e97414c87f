// Stand-in for SmartRefreshLayout v2 (io.github.scwang90): the served 2.0.x AARs are built on the old support
// library and can't run beside androidx here. Only the states the app reads.
package com.scwang.smart.refresh.layout.constant;

public enum RefreshState {
    None, Refreshing, Loading
}
