/*
 * Detects single taps on list rows by passing each intercepted touch event to a gesture detector,
 * then calls the callback with the tapped child view and its adapter position.
 */
package recycler

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports a tap on a row of a list with the row's view and adapter position.
 */
class ItemClickListener(
    context: Context?,
    private val onItemClick: (View, Int) -> Unit
) : RecyclerView.OnItemTouchListener {

    /**
     * Because onSingleTapUp returns true, the detector's onTouchEvent reports true on the up event
     * that completes a tap.
     */
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean = true
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val child = rv.findChildViewUnder(e.x, e.y)
        if (child != null && gestureDetector.onTouchEvent(e)) {
            val position = rv.getChildAdapterPosition(child)
            if (position != RecyclerView.NO_POSITION) onItemClick(child, position)
        }
        // Returning false never intercepts, so scrolling and the row's own touch handling carry
        // on.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
