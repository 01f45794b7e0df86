/*
 * Turns ItemTouchHelper drag and swipe gestures into adapter calls, and the constructor flags
 * decide which gestures exist and in which directions. Moves and swipes pass adapter positions to
 * the ItemTouchHelperAdapter. View holders that implement ItemTouchViewHolder are told when a
 * gesture picks them up and when it ends.
 */
package ui

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import touch.ItemTouchHelperAdapter
import touch.ItemTouchViewHolder

/**
 * Hands the drags and swipes of a list to its adapter: a long press starts a drag (up and down, or
 * in all four directions for a grid), a sideways swipe dismisses the row.
 */
class SwipeAndDragCallback(
    private val adapter: ItemTouchHelperAdapter,
    private val dragEnabled: Boolean,
    private val isGrid: Boolean,
    private val swipeEnabled: Boolean,
    context: Context?
) : ItemTouchHelper.Callback() {

    override fun isLongPressDragEnabled(): Boolean = dragEnabled

    override fun isItemViewSwipeEnabled(): Boolean = swipeEnabled

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Example: with drag enabled on a plain list the flags are UP or DOWN; on a grid START and
        // END are added, so items can also move sideways.
        val dragFlags = when {
            !dragEnabled -> 0
            isGrid -> ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END
            else -> ItemTouchHelper.UP or ItemTouchHelper.DOWN
        }
        val swipeFlags = if (swipeEnabled) ItemTouchHelper.START or ItemTouchHelper.END else 0
        return makeMovementFlags(dragFlags, swipeFlags)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = adapter.onItemMove(viewHolder.adapterPosition, target.adapterPosition)

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        adapter.onItemDismiss(viewHolder.adapterPosition, direction)
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // The idle state means the gesture has ended, so pickup is reported only for drag or swipe
        // states; the end arrives through clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            (viewHolder as? ItemTouchViewHolder)?.onItemSelected(viewHolder.adapterPosition)
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // The base call resets the row's view first, and then the holder is told that the gesture
        // is over.
        super.clearView(recyclerView, viewHolder)
        (viewHolder as? ItemTouchViewHolder)?.onItemClear()
    }
}
