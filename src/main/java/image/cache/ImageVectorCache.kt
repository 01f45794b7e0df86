/*
 * Keeps weakly referenced ImageVector entries, each tagged with configuration flags, in a map;
 * removeStaleEntries prunes them after a configuration change, and clear empties it.
 */
package image.cache

import android.content.res.Configuration
import androidx.compose.ui.graphics.vector.ImageVector
import java.lang.ref.WeakReference

class ImageVectorCache {

    private val entries = HashMap<Any, WeakReference<ImageVectorEntry>>()

    fun clear() = entries.clear()

    fun removeStaleEntries(configChanges: Int) {
        val iterator = entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val imageVectorEntry = entry.value.get()
            if (imageVectorEntry == null ||
                Configuration.needNewResources(configChanges, imageVectorEntry.configFlags)
            ) {
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // map is being walked.
                iterator.remove()
            }
        }
    }

    data class ImageVectorEntry(
        val imageVector: ImageVector,
        val configFlags: Int
    )
}
