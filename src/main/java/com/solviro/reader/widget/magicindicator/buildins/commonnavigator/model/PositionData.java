package com.solviro.reader.widget.magicindicator.buildins.commonnavigator.model;

/**
 * Where one title sits in the title row: its left and right edges and those of its text.
 */
public class PositionData {
    public int mLeft;
    public int mRight;
    public int mContentLeft;
    public int mContentRight;

    public int width() {
        return mRight - mLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
