package com.solviro.reader.view.guideComponent;

import com.blog.www.guideview.Component;

/**
 * Guide tip under the second shelf tab (bought packages).
 */
public class ShelfComp extends GuideTipComp {

    public ShelfComp() {
        super("购买的套餐书籍都在这里", Component.ANCHOR_BOTTOM, 10);
    }
}
