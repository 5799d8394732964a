package com.solviro.reader.mvp.entry;

/**
 * Posted when a share for the novice task has come back.
 */
public class NoviceTaskShare {

    private boolean shareSuccess;

    public NoviceTaskShare(boolean shareSuccess) {
        this.shareSuccess = shareSuccess;
    }

    public boolean isShareSuccess() {
        return shareSuccess;
    }
}
