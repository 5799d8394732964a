package com.solviro.reader.view.guideComponent;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blog.www.guideview.Component;
import com.solviro.reader.R;

/**
 * A guide tip: the given text in view_guide_tip, centred on its target and set against the given
 * side of it, the given dp away.
 */
class GuideTipComp implements Component {

    private final String text;
    private final int anchor;
    private final int yOffset;

    GuideTipComp(String text, int anchor, int yOffset) {
        this.text = text;
        this.anchor = anchor;
        this.yOffset = yOffset;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        TextView textView = (TextView) inflater.inflate(R.layout.view_guide_tip, null);
        textView.setText(text);
        return textView;
    }

    @Override
    public int getAnchor() {
        return anchor;
    }

    @Override
    public int getFitPosition() {
        return Component.FIT_CENTER;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return yOffset;
    }
}
