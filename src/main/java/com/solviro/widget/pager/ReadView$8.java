package com.solviro.widget.pager;

/**
 * Finishes a backward fling, like ReadView$7 the other way.
 */
class ReadView$8 implements Runnable {
    final ReadView readView;

    ReadView$8(ReadView view) {
        this.readView = view;
    }

    @Override
    public void run() {
        readView.readViewPager.showPage(false, readView.adapter.showCurAnimation(), readView.adapter.showNextAnimation());
        readView.adapter.pageShownAtIndex(readView.index - 1);
    }
}
