package touch

/**
 * An adapter whose rows can be moved and dismissed by an ItemTouchHelper.
 */
interface ItemTouchHelperAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean

    /**
     * direction is ItemTouchHelper.START or END, the only swipe flags SwipeAndDragCallback sets.
     */
    fun onItemDismiss(position: Int, direction: Int)
}
