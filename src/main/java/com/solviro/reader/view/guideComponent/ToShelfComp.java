package com.solviro.reader.view.guideComponent;

import com.blog.www.guideview.Component;

/**
 * Guide tip above the shelf tab of the bottom bar.
 */
public class ToShelfComp extends GuideTipComp {

    public ToShelfComp() {
        super("点击这里进入书架", Component.ANCHOR_TOP, -10);
    }
}
