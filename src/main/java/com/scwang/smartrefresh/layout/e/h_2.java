/*
 * Interface for a part hosted by the refresh layout, extending e_2. It exposes the part's View,
 * its spinner style and its primary colours. Its other callbacks receive the layout (j_2) or the
 * kernel (i_2) together with a height and a maximum drag height.
 */
package com.scwang.smartrefresh.layout.e;

import android.view.View;

import com.scwang.smartrefresh.layout.f.c_2;
import com.scwang.smartrefresh.layout.h.e_2;

/**
 * A view-backed part hosted by the refresh layout.
 */
public interface h_2 extends e_2 {

    void b(j_2 refreshLayout, int height, int maxDragHeight);

    void f(float percent, int offset, int range);

    int g(j_2 refreshLayout, boolean success);

    c_2 getSpinnerStyle();

    View getView();

    boolean i();

    void j(j_2 refreshLayout, int height, int maxDragHeight);

    void l(i_2 kernel, int height, int maxDragHeight);

    void o(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /**
     * Callers may pass any number of colours, including none.
     */
    void setPrimaryColors(int... colors);

}
