package com.qx.coach.utils;

import com.qx.coach.bean.SortModelBean;

import java.util.Comparator;

/**
 * Orders cities by their sort letter, with "#" (no letter) after Z.
 */
public class PinyinComparator implements Comparator<SortModelBean> {

    @Override
    public int compare(SortModelBean a, SortModelBean b) {
        if ("#".equals(a.getSortLetters()) != "#".equals(b.getSortLetters())) {
            return "#".equals(a.getSortLetters()) ? 1 : -1;
        }
        return a.getSortLetters().compareTo(b.getSortLetters());
    }
}
