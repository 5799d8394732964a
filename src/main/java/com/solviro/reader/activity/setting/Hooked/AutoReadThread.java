package com.solviro.reader.activity.setting.Hooked;

/**
 * Auto-read loop of HookedDetailActivity, whose run() reads while isAlive holds and waits on this
 * thread object while isSuspend holds. Resuming or stopping wakes a waiting loop.
 */
public class AutoReadThread extends Thread {

    protected volatile boolean isAlive = true;
    protected volatile boolean isSuspend = false;

    public void setAlive(boolean alive) {
        isAlive = alive;
        wakeUp();
    }

    public boolean isSuspend() {
        return isSuspend;
    }

    public void setSuspend(boolean suspend) {
        isSuspend = suspend;
        if (!suspend) {
            wakeUp();
        }
    }

    private void wakeUp() {
        synchronized (this) {
            notify();
        }
    }
}
