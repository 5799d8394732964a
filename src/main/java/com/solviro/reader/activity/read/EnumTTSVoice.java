/*
 * Lists the five read-aloud speakers, each with a numeric id, a value for the synthesis engine, a
 * value for the offline pack and a display name. getEnum turns a stored id back into a constant,
 * and getOnlineVoice gives the subset that needs a network.
 */
package com.solviro.reader.activity.read;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音朗读的发音人。voiceId 是合成引擎的 PARAM_SPEAKER，voiceIdOffLine 是本地语音包的 id
 */
public enum EnumTTSVoice {
    VOICE_0(0, "0", "0", "普通女声"),
    VOICE_1(1, "1", "1", "普通男声"),
    VOICE_2(2, "2", "2", "特别男声"),
    VOICE_3(3, "3", "3", "情感男声"),
    VOICE_4(4, "4", "4", "情感童声");

    private int id;
    private String voiceId;
    private String voiceIdOffLine;
    private String name;

    EnumTTSVoice(int id, String voiceId, String voiceIdOffLine, String name) {
        this.id = id;
        this.voiceId = voiceId;
        this.voiceIdOffLine = voiceIdOffLine;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public String getVoiceIdOffLine() {
        return voiceIdOffLine;
    }

    public String getName() {
        return name;
    }

    /**
     * An unknown id falls back to VOICE_0.
     */
    public static EnumTTSVoice getEnum(int id) {
        // Linear scan over values(): getEnum(3) returns VOICE_3, while getEnum(5) or getEnum(-1)
        // ends at the fallback below.
        for (EnumTTSVoice voice : values()) {
            if (voice.getId() == id) {
                return voice;
            }
        }
        return VOICE_0;
    }

    /**
     * 需要联网的发音人；VOICE_0、VOICE_1 用随应用带的离线语音包
     */
    public static List<EnumTTSVoice> getOnlineVoice() {
        // A new list is built on each call, so a caller may change it without affecting other
        // callers.
        List<EnumTTSVoice> list = new ArrayList<>();
        list.add(VOICE_2);
        list.add(VOICE_3);
        list.add(VOICE_4);
        return list;
    }
}
