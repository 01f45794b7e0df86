package views

import android.view.View
import android.widget.ProgressBar

/**
 * Shows and hides a progress bar; a hidden one takes no room.
 */
object ProgressBarUtils {
    @JvmStatic
    fun show(progressBar: ProgressBar) {
        progressBar.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(progressBar: ProgressBar) {
        progressBar.visibility = View.GONE
    }
}
