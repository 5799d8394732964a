/*
 * Carries one boolean fixed at construction; there is no setter, only isStop.
 */
package com.solviro.reader.mvp.entry;

public class ReadTimeStopEvent {

    private boolean isStop;

    public boolean isStop() {
        return isStop;
    }

    public ReadTimeStopEvent(boolean isStop) {
        this.isStop = isStop;
    }
}
