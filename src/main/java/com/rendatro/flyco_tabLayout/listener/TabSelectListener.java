/*
 * Callback pair for a tab position being selected or selected again.
 */
package com.rendatro.flyco_tabLayout.listener;

public interface TabSelectListener {
    void onSelected(int positon);
    void onReselected(int position);
}
