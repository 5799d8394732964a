package com.solviro.reader.view.guideComponent;

import com.blog.www.guideview.Component;

/**
 * Guide tip under the fourth store tab: tap to open it.
 */
public class StoreComp2 extends GuideTipComp {

    public StoreComp2() {
        super("点击进入包月专区", Component.ANCHOR_BOTTOM, 10);
    }
}
