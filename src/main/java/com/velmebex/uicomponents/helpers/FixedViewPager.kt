package com.velmebex.uicomponents.helpers

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager that survives the pointer-index errors a zoomable photo view can raise on
 * multi-touch: the touch is dropped instead of crashing the screen.
 */
class FixedViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return try {
            // Only IllegalArgumentException is swallowed. Returning false leaves the event
            // unconsumed, and other errors still propagate.
            super.onTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            // The same applies to interception: false lets the child keep the gesture.
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            false
        }
    }
}
