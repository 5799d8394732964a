package com.solviro.reader.widget.magicindicator.abs;

/**
 * What a MagicIndicator shows: it is told of the ViewPager's page changes.
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * The navigator has been placed in a MagicIndicator; it builds its views now.
     */
    void onAttachToMagicIndicator();
}
