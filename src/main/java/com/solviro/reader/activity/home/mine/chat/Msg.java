package com.solviro.reader.activity.home.mine.chat;

/**
 * One chat message: its type ("msg_type_text" ...), whether it came from the other side (0) or
 * from the user, its time text and its content.
 */
public class Msg {
    private String type;
    private int isComing;
    private String date;
    private String content;

    public Msg(String type, int isComing, String date, String content) {
        this.type = type;
        this.isComing = isComing;
        this.date = date;
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public int getIsComing() {
        return isComing;
    }

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }
}
