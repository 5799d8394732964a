package com.solviro.reader.model.domain;

import com.solviro.reader.dic.EnumMQTTType;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

/**
 * A message pushed by the server (table ServerMsg). type is an EnumMQTTType value and content the
 * message's JSON text.
 */
public class ServerMsg {
    private int id;
    private int type;
    private long time;
    private String content;

    /**
     * Reads a message from its JSON text {id, type, time, content}; missing keys stay 0 or null.
     */
    public static ServerMsg getServerMsg(String json) {
        JSONObject jsonObject = JsonUtil.getJSONObject(json);
        ServerMsg msg = new ServerMsg();
        msg.setId(JsonUtil.getInt(jsonObject, "id"));
        msg.setType(JsonUtil.getInt(jsonObject, "type"));
        msg.setTime(JsonUtil.getLong(jsonObject, "time"));
        msg.setContent(JsonUtil.getString(jsonObject, "content"));
        return msg;
    }

    /**
     * Null for a type no EnumMQTTType has.
     */
    public EnumMQTTType getEnumMQTTType() {
        return EnumMQTTType.getEnum(type);
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
