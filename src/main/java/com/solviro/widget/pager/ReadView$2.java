/*
 * Runnable posted by ReadView during a backward (LEFT) drag. It moves the pager using ReadView's
 * dis as read when run, passing false where ReadView$1 passes true.
 */
package com.solviro.widget.pager;

import android.view.MotionEvent;

class ReadView$2 implements Runnable {
    final ReadView readView;
    final MotionEvent event;

    ReadView$2(ReadView view, MotionEvent motionEvent) {
        this.readView = view;
        this.event = motionEvent;
    }

    @Override
    public void run() {
        readView.readViewPager.setPos(readView.dis, (int) this.event.getRawX(), false, readView.adapter.isSlideNextView());
    }
}
