package com.solviro.reader.model.domain;

import com.solviro.reader.dic.EnumEmoticon;

import java.util.List;

/**
 * One page group of the emoticon menu: its tab icon, its emoticons and their size type.
 */
public class EmoticonGroup {
    private int icon;//drawable id
    private List<EnumEmoticon> emoticons;
    private EnumEmoticon.EmoticonType type = EnumEmoticon.EmoticonType.NORMAL;

    public EmoticonGroup(int icon, List<EnumEmoticon> emoticons) {
        this.icon = icon;
        this.emoticons = emoticons;
    }

    public int getIcon() {
        return icon;
    }

    public List<EnumEmoticon> getEmoticons() {
        return emoticons;
    }

    public EnumEmoticon.EmoticonType getType() {
        return type;
    }

    public void setType(EnumEmoticon.EmoticonType type) {
        this.type = type;
    }
}
