/*
 * Carries one boolean fixed at construction; there is no setter, only isFinish.
 */
package com.solviro.reader.mvp.entry;

public class MoneyFinishEvent {
    private boolean isFinish;

    public boolean isFinish() {
        return isFinish;
    }

    public MoneyFinishEvent(boolean isFinish) {
        this.isFinish = isFinish;
    }
}
