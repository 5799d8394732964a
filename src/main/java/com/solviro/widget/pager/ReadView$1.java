/*
 * Runnable posted by ReadView during a forward (RIGHT) drag. It moves the pager using ReadView's
 * dis as read when run, not as it was when posted.
 */
package com.solviro.widget.pager;

import android.view.MotionEvent;

class ReadView$1 implements Runnable {
    final ReadView readView;
    final MotionEvent event;

    ReadView$1(ReadView view, MotionEvent motionEvent) {
        this.readView = view;
        this.event = motionEvent;
    }

    @Override
    public void run() {
        readView.readViewPager.setPos(readView.dis, (int) this.event.getRawX(), true, readView.adapter.isSlideNextView());
    }
}
