package touch

/**
 * A view holder told when a drag or swipe picks it up and when the gesture is over.
 */
interface ItemTouchViewHolder {
    /**
     * Called when a drag or swipe starts; onItemClear follows once the row settles.
     */
    fun onItemSelected(position: Int)

    fun onItemClear()
}
