package com.solviro.reader.view.guideComponent;

import com.blog.www.guideview.Component;

/**
 * Guide tip under the discount entry of the discover page.
 */
public class DiscoverComp extends GuideTipComp {

    public DiscoverComp() {
        super("特惠好书都在这里", Component.ANCHOR_BOTTOM, 10);
    }
}
