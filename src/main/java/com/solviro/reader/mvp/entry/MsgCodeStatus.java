package com.solviro.reader.mvp.entry;

/**
 * Envelope with only a String code and a message.
 */
public class MsgCodeStatus {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
