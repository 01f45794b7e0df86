package ui

import android.view.View

/**
 * Hides the view (GONE) when [gone] is true, shows it otherwise.
 */
fun View.setGone(gone: Boolean) {
    // GONE, not INVISIBLE: the hidden view also gives up its room in the layout.
    visibility = if (gone) View.GONE else View.VISIBLE
}

/**
 * Shows the view when [visible] is true, hides it (GONE) otherwise.
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
