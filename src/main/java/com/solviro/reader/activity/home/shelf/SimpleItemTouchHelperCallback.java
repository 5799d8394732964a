/*
 * Lets the user reorder RecyclerView items by dragging in any direction, with swiping turned off.
 * Moves and dismissals are passed to an ItemTouchHelperAdapter by adapter position. View holders
 * that implement ItemTouchHelperViewHolder are told when a drag starts and when the item is
 * released. chooseDropTarget replaces the default choice of swap partner with edge checks that use
 * a threshold of one third of an item.
 */
package com.solviro.reader.activity.home.shelf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.List;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter mAdapter;
    private Context context;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter, Context context) {
        mAdapter = adapter;
        this.context = context;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView,RecyclerView.ViewHolder viewHolder) {
        // 方向
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;

        // Zero swipe flags disable swiping, so a swipe gesture does not lead the helper to
        // onSwiped.
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,RecyclerView.ViewHolder source,RecyclerView.ViewHolder target) {
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // Always reports the move as done, so the helper treats source as now sitting at target's
        // position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState){
        // Only a non-idle state, such as a drag under way, notifies the holder; the return to idle
        // is handled in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if(viewHolder instanceof ItemTouchHelperViewHolder) {
                ItemTouchHelperViewHolder itemViewHolder =
                        (ItemTouchHelperViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView (RecyclerView recyclerView,RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        if(viewHolder instanceof ItemTouchHelperViewHolder) {
            ItemTouchHelperViewHolder itemViewHolder =
                    (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }

	@Override
	public RecyclerView.ViewHolder chooseDropTarget(
			RecyclerView.ViewHolder selected,
            List<RecyclerView.ViewHolder> dropTargets, int curX, int curY)
	{
		// right and bottom are the dragged item's edges at its current offset. dx and dy give the
		// drag direction relative to the item's starting position, and a zero value skips that
		// axis.
		int right=curX + selected.itemView.getWidth();
		int bottom = curY + selected.itemView.getHeight();
		RecyclerView.ViewHolder winner = null;
		int winnerScore = -1;
		int dx = curX - selected.itemView.getLeft();
		int dy = curY - selected.itemView.getTop();
		final int dropTargetsSize = dropTargets.size();
		// The thresholds come from the first candidate's size, so dropTargets must not be empty.
		// For example, a candidate 300 px wide gives a horizontalThreshold of 100.
		int horizontalThreshold = dropTargets.get(0).itemView.getWidth() / 3;
		int verticalThreshold = dropTargets.get(0).itemView.getHeight() / 3;
		for(int curPos = 0; curPos < dropTargetsSize; curPos++)
		{
			RecyclerView.ViewHolder target = dropTargets.get(curPos);
			// Dragging right, a target qualifies if its right edge lies past the selected item's
			// original right edge and less than the threshold beyond the dragged right edge.
			// Example: threshold 100, original right 500, dragged right 650; targets ending at 600
			// and 720 score 50 and 70, so the second one wins.
			if (dx > 0)
			{
				int rightDiff = target.itemView.getRight() - right;
				if (rightDiff < horizontalThreshold && target.itemView.getRight() > selected.itemView.getRight())
				{
					int score = Math.abs(rightDiff);
					if (score > winnerScore)
					{
						winnerScore = score;
						winner = target;
					}
				}
			}
			// The left, up and down checks follow the same pattern, using the left, top and bottom
			// edges.
			if (dx < 0)
			{
				final int left=target.itemView.getLeft() - curX;
				if (left > -horizontalThreshold && target.itemView.getLeft() < selected.itemView.getLeft())
				{
					final int score=Math.abs(left);
					if (score > winnerScore)
					{
						winnerScore = score;
						winner = target;
					}
				}
			}
			if (dy < 0)
			{
				final int top=target.itemView.getTop() - curY;
				if (top > -verticalThreshold)
				{
					if (target.itemView.getTop() < selected.itemView.getTop())
					{
						final int score = Math.abs(top);
						if (score > winnerScore)
						{
							winnerScore = score;
							winner = target;
						}
					}
				}
			}
			if (dy > 0)
			{
				int o = target.itemView.getBottom() - bottom;
				if (o < verticalThreshold)
				{
                    if (target.itemView.getBottom() > selected.itemView.getBottom())
                    {
                        final int score=Math.abs(o);
                        if (score > winnerScore)
                        {
                            winnerScore = score;
                            winner = target;
                        }
                    }
				}
			}
		}
		// The highest score across all four checks wins, so a diagonal drag weighs horizontal and
		// vertical candidates against each other; null means no swap.
		return winner;
	}
}
