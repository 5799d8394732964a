package com.solviro.reader.widget.emoticon;

/**
 * One emoticon picked in EmoticonMenu. Its value is the emoticon's tag as text with the picture
 * set on it, ready to be put into an input box.
 */
public class Emoticon {
    private CharSequence value;

    public Emoticon(CharSequence value) {
        this.value = value;
    }

    public CharSequence getValue() {
        return value;
    }
}
