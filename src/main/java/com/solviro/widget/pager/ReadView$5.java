/*
 * Runnable posted by ReadView.showPage once the next page has been drawn. It turns the pager
 * forward with the captured animation flags, then reports index + 1 to the adapter as shown.
 */
package com.solviro.widget.pager;

class ReadView$5 implements Runnable {
    final ReadView readView;
    final boolean showCurAnimation;
    final boolean showNextAnimation;
    final int index;

    ReadView$5(ReadView view, boolean z, boolean z2, int i) {
        this.readView = view;
        this.showCurAnimation = z;
        this.showNextAnimation = z2;
        this.index = i;
    }

    @Override
    public void run() {
        this.readView.readViewPager.showPage(true, this.showCurAnimation, this.showNextAnimation);
        this.readView.adapter.pageShownAtIndex(this.index + 1);
    }
}
