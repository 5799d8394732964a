// Stands in for LayoutHelper of vlayout (com.alibaba.android.vlayout), which no registry here
// serves: says how one sub-adapter's items are laid out inside a VirtualLayoutManager.
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {

    protected int mMarginLeft;
    protected int mMarginRight;
    protected int mMarginBottom;

    public void setMarginLeft(int marginLeft) {
        mMarginLeft = marginLeft;
    }

    public void setMarginRight(int marginRight) {
        mMarginRight = marginRight;
    }

    /** Space under the block's last row. */
    public void setMarginBottom(int marginBottom) {
        mMarginBottom = marginBottom;
    }

    /** Items side by side in one row. */
    public int getSpanCount() {
        return 1;
    }

    /** Space between two rows of the block. */
    public int getDividerHeight() {
        return 0;
    }

    /** Whether the block stays at the top once scrolled past. */
    public boolean isSticky() {
        return false;
    }
}
