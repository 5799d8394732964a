package com.solviro.reader.widget.emoticon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solviro.reader.dic.EnumEmoticon;

/**
 * Base of the emoticon panel, with the listener that gets the tapped emoticon itself.
 */
public class EmoticonMenuBase extends LinearLayout {
    protected EmoticonMenuListener listener;

    public interface EmoticonMenuListener {
        void onExpressionClicked(EnumEmoticon emoticon);

        void onDeleteImageClicked();
    }

    public EmoticonMenuBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnEmoticonMenuListener(EmoticonMenuListener listener) {
        this.listener = listener;
    }
}
