// Stands in for StickyLayoutHelper of vlayout (com.alibaba.android.vlayout), which no registry
// here serves: a single row that stays at the top of the list once scrolled past.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class StickyLayoutHelper extends LayoutHelper {

    public StickyLayoutHelper() {
    }

    @Override
    public boolean isSticky() {
        return true;
    }
}
