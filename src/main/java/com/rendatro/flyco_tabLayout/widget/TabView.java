/*
 * Tab widget class whose selectTab call takes a tab position.
 */
package com.rendatro.flyco_tabLayout.widget;

public class TabView {
    public void selectTab(int position) {
        throw null;
    }

}
