package com.solviro.reader.view.guideComponent;

import com.blog.www.guideview.Component;

/**
 * Guide tip under the money entry of the mine page.
 */
public class MineComp extends GuideTipComp {

    public MineComp() {
        super("在这里查看余额和充值", Component.ANCHOR_BOTTOM, 10);
    }
}
