package com.solviro.reader.view.guideComponent;

import com.blog.www.guideview.Component;

/**
 * Guide tip above the discover tab of the bottom bar.
 */
public class ToDiscoverComp extends GuideTipComp {

    public ToDiscoverComp() {
        super("点击这里进入发现", Component.ANCHOR_TOP, -10);
    }
}
