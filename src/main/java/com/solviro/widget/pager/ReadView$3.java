package com.solviro.widget.pager;

/**
 * Posted on UP after a backward (LEFT) drag that was not a fling. A drag past a quarter of the
 * width turns back a page; a shorter one springs back.
 */
class ReadView$3 implements Runnable {
    final ReadView readView;

    ReadView$3(ReadView view) {
        this.readView = view;
    }

    @Override
    public void run() {
        if (-readView.dis > readView.getWidth() / 4) {
            int index = readView.readViewPager.getCurrentIndex();
            readView.readViewPager.showPage(false, readView.adapter.showCurAnimation(), readView.adapter.showNextAnimation());
            readView.adapter.pageShownAtIndex(index - 1);
        } else {
            readView.readViewPager.resetPosition(readView.adapter.showCurAnimation(), readView.adapter.showNextAnimation());
        }
    }
}
