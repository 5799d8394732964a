/*
 * Re-sorts the shared shelfList after every loaded page, so the whole accumulated list runs from
 * the highest click count down, not just the newest page.
 */
package com.solviro.reader.activity.SolviroBookList;

import com.solviro.reader.activity.home.sign.ShelfListBean;

import java.util.Collections;
import java.util.Comparator;

/**
 * 书单广场·最热：the same book lists, the most clicked first.
 */
public class SolviroBookListSquareHotFragment extends SolviroBookListSquareNewFragment {

    @Override
    protected void onListChanged() {
        Collections.sort(shelfList, new Comparator<ShelfListBean>() {
            @Override
            public int compare(ShelfListBean a, ShelfListBean b) {
                // The arguments are swapped to sort in descending order; counts 5 and 12 put 12
                // first.
                return Long.compare(clickNum(b), clickNum(a));
            }
        });
    }

    /**
     * Click counts arrive as strings. A missing or non-numeric value counts as 0 and sorts last.
     */
    private long clickNum(ShelfListBean shelf) {
        try {
            return Long.parseLong(shelf.getClickNum());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
