// Stands in for Component of the GuideView library (com.blog.www.guideview), which no registry
// here serves: a view shown on the guide's mask, placed beside the highlighted target.
package com.blog.www.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {
    /** Where the component's view sits against the highlighted target: above or below it. */
    int ANCHOR_TOP = 0x02;
    int ANCHOR_BOTTOM = 0x04;

    /** The view is centred along the target's edge. */
    int FIT_CENTER = 0x30;

    /** Highlight shapes for GuideBuilder.setHighTargetGraphStyle. */
    int ROUNDRECT = 0;
    int CIRCLE = 1;

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    /** Offsets in dp. */
    int getXOffset();

    int getYOffset();
}
