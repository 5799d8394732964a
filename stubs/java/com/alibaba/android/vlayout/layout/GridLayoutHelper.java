// Stands in for GridLayoutHelper of vlayout (com.alibaba.android.vlayout), which no registry
// here serves: the items in a grid of equal columns.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class GridLayoutHelper extends LayoutHelper {

    private final int mSpanCount;

    public GridLayoutHelper(int spanCount) {
        mSpanCount = spanCount < 1 ? 1 : spanCount;
    }

    @Override
    public int getSpanCount() {
        return mSpanCount;
    }
}
