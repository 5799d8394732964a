package com.solviro.widget.pager;

/**
 * Posted on UP after a forward (RIGHT) drag that was not a fling. A drag past a quarter of the
 * width turns to the next page; a shorter one springs back.
 */
class ReadView$4 implements Runnable {
    final ReadView readView;

    ReadView$4(ReadView view) {
        this.readView = view;
    }

    @Override
    public void run() {
        if (readView.dis > readView.getWidth() / 4) {
            int index = readView.readViewPager.getCurrentIndex();
            readView.readViewPager.showPage(true, readView.adapter.showCurAnimation(), readView.adapter.showNextAnimation());
            readView.adapter.pageShownAtIndex(index + 1);
        } else {
            readView.readViewPager.resetPosition(readView.adapter.showCurAnimation(), readView.adapter.showNextAnimation());
        }
    }
}
