/*
 * Horizontal tab bar built on ElasticHScrollView. Construction inflates R.layout.bottom_tab into a
 * LinearLayout and adds it as content. setCurSelected stores a position that
 * getCurrentSelectedPosition reads back. setRedpoint walks that layout's children to badge the
 * tabIcon of one of them.
 */
package com.rendatro.ui.component;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rendatro.R;

import java.util.ArrayList;
import java.util.List;

public class BottomTabBar extends ElasticHScrollView {


        private LinearLayout navLayout; // tabBar 布局信息

        private Context context;

        private List<Object> bottomTabList = new ArrayList<Object>();

        /**
         * Starts at 0; setCurSelected stores any int without a range check.
         */
        private int selectedPosition = 0;

        private Rect selectedRect = new Rect();

        public BottomTabBar(Context context, AttributeSet paramAttributeSet) {
            super(context, paramAttributeSet);
            initView();
        }

        private void initView() {
            this.context = this.getContext();
            // The cast needs bottom_tab's root element to be a LinearLayout, or it throws
            // ClassCastException; with a null root, that element's layout_* attributes are not
            // applied.
            this.navLayout = (LinearLayout) LinearLayout.inflate(this.context, R.layout.bottom_tab, null);
            this.addView(navLayout);
        }

        public void setShowIndexImg(boolean isShowIndexImg) {
        }

        public int getCurrentSelectedPosition() {
            return selectedPosition;
        }

        public LinearLayout getmNavLayout() {
            return navLayout;
        }

        public void setOnBottomTabSelectedListener(
                OnBottomTabSelectedListener paramTabChangeListener) {
        }

        public void setRedpoint(int position) {
            for (int i = 0; i < navLayout.getChildCount(); i++) {
                // A child with no tabIcon yields null here, and a tabIcon that is not an ImageView
                // makes the cast throw.
                ImageView imageView = (ImageView) navLayout.getChildAt(i).findViewById(R.id.tabIcon);
                // A position outside 0..childCount-1 matches no child, so no badge is shown; each
                // matching call builds a new BadgeView.
                if (i == position) {
                    BadgeView badgeView = new BadgeView(context, imageView);
                    badgeView.setBadgePosition(2);
                    badgeView.setTextSize(7.0F);
                    badgeView.show();
                }
            }

        }

    public void setCurSelected(int paramInt) {
            this.selectedPosition = paramInt;
        }

        public interface OnBottomTabSelectedListener {
        }
    }
