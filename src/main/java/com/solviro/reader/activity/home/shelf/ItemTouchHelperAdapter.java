package com.solviro.reader.activity.home.shelf;

/**
 * Adapter side of the shelf drag: SimpleItemTouchHelperCallback reports moves and dismissals here.
 */
public interface ItemTouchHelperAdapter {
    /**
     * A dragged item passed from fromPosition to toPosition.
     */
    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
