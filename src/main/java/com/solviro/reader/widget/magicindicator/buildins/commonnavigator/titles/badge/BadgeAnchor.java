package com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.badge;

/**
 * The edge of the title's text a badge is placed against.
 */
public enum BadgeAnchor {
    CONTENT_TOP,
    CONTENT_RIGHT
}
