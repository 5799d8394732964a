package com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * A title that tells where its text sits, in its parent's coordinates horizontally and its own
 * vertically.
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentTop();

    int getContentRight();
}
