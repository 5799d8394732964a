package com.solviro.reader.activity.home.BookStore;

/**
 * EventBus event asking to switch to the page named by tag, e.g. Constants.TAG_LIBRARY.
 */
public class FramentChange {
    private String tag;

    public FramentChange(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
