package com.solviro.reader.model.domain;

/**
 * A chapter read from disk: state 1 found, 2 failed its md5 check, 3 not stored, 4 no storage
 * permission; data is the text.
 */
public class ChapterResult {
    private int state;
    private String data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
