// Stands in for LinearLayoutHelper of vlayout (com.alibaba.android.vlayout), which no registry
// here serves: the items one under another, a row each.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class LinearLayoutHelper extends LayoutHelper {

    private int mDividerHeight;

    public LinearLayoutHelper() {
    }

    public void setDividerHeight(int dividerHeight) {
        mDividerHeight = dividerHeight < 0 ? 0 : dividerHeight;
    }

    @Override
    public int getDividerHeight() {
        return mDividerHeight;
    }
}
