package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab bar: an ItemsView whose selected item is marked with the selected state. Clicks still go to
 * IItemsViewListener.clickItem; the listener calls setTabSelected.
 */
public class TabView extends ItemsView {
    private int tabSelected;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabSelected(int index) {
        tabSelected = index;
        for (int idx = 0; idx < viewList.size(); idx++) {
            viewList.get(idx).setSelected(idx == index);
        }
    }

    public int getTabSelected() {
        return tabSelected;
    }
}
