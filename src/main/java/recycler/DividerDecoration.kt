package recycler

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * The theme's list divider between the rows of a list.
 */
class DividerDecoration(context: Context?, orientation: Int) :
    DividerItemDecoration(context!!, orientation)
