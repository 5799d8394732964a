package com.solviro.reader.view.guideComponent;

import com.blog.www.guideview.Component;

/**
 * Guide tip above the mine tab of the bottom bar.
 */
public class ToMineComp extends GuideTipComp {

    public ToMineComp() {
        super("点击这里进入我的", Component.ANCHOR_TOP, -10);
    }
}
