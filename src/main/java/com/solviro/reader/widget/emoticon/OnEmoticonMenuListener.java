package com.solviro.reader.widget.emoticon;

/**
 * Told by EmoticonMenu when an emoticon or the delete key is tapped.
 */
public interface OnEmoticonMenuListener {
    void onEmoticonInput(Emoticon emoticon);

    void onEmoticonDeleteEvent();
}
