package com.solviro.reader.activity.home.shelf;

/**
 * Holder side of the shelf drag: told when its item is picked up and when it is let go.
 */
public interface ItemTouchHelperViewHolder {
    void onItemSelected();

    void onItemClear();
}
