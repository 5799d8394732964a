package com.solviro.reader.mvp.entry;

/**
 * Event asking the sign and welfare pages to reload.
 */
public class EventRefresh {

    private boolean refresh;

    public boolean getRefresh() {
        return refresh;
    }
}
