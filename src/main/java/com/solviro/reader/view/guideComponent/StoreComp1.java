package com.solviro.reader.view.guideComponent;

import com.blog.www.guideview.Component;

/**
 * Guide tip under the fourth store tab: the monthly area is new.
 */
public class StoreComp1 extends GuideTipComp {

    public StoreComp1() {
        super("包月专区上线啦，海量好书随心读", Component.ANCHOR_BOTTOM, 10);
    }
}
