/*
 * Runnable posted by ReadView.showPage for a backward turn. It places child 0 at x 0 and child 1
 * flush against child 0's left edge, turns the pager backward, then reports index - 1 to the
 * adapter as shown.
 */
package com.solviro.widget.pager;

import android.view.View;

class ReadView$6 implements Runnable {
    final ReadView readView;
    final boolean showCurAnimation;
    final boolean showNextAnimation;
    final int index;

    ReadView$6(ReadView view, boolean z, boolean z2, int i) {
        this.readView = view;
        this.showCurAnimation = z;
        this.showNextAnimation = z2;
        this.index = i;
    }

    @Override
    public void run() {
        View childView_0 = this.readView.readViewPager.getChildView_0();
        View childView_1 = this.readView.readViewPager.getChildView_1();
        childView_0.layout(0, childView_0.getTop(), childView_0.getWidth(), childView_0.getBottom());
        // Child 1 reuses child 0's top and bottom; with a width of 1080 it spans -1080 to 0.
        childView_1.layout(-childView_0.getWidth(), childView_0.getTop(), 0, childView_0.getBottom());
        this.readView.readViewPager.showPage(false, this.showCurAnimation, this.showNextAnimation);
        this.readView.adapter.pageShownAtIndex(this.index - 1);
    }
}
