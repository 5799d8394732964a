package com.solviro.reader.activity.homepage;

/**
 * Reply of /set/concern: the message to show and whether the user is now followed.
 */
public class AddFollowBean {

    private boolean result;
    private String message;
    private boolean isConcore;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public boolean isIsConcore() {
        return isConcore;
    }
}
