package com.solviro.widget.pager;

/**
 * Finishes a forward fling. The drag before it has already drawn the next page into the unused
 * view; index is the page that was current when the fling began.
 */
class ReadView$7 implements Runnable {
    final ReadView readView;

    ReadView$7(ReadView view) {
        this.readView = view;
    }

    @Override
    public void run() {
        readView.readViewPager.showPage(true, readView.adapter.showCurAnimation(), readView.adapter.showNextAnimation());
        readView.adapter.pageShownAtIndex(readView.index + 1);
    }
}
