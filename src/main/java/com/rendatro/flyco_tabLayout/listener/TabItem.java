/*
 * Supplies a tab's title plus int values for its selected and unselected icons.
 */
package com.rendatro.flyco_tabLayout.listener;

/**
 * Tab 的标题与选中/未选中图标
 */

public interface TabItem {
    String getTitle();
    int getSelectedIcon();
    int getUnselectedIcon();
}
