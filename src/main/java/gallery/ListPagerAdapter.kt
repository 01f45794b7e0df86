/*
 * Connects a paged list to a ViewPager. Subclasses build and remove the page views. This base
 * class asks the list to load around each page it creates and refreshes the whole pager whenever
 * the list reports a change. Assigning data moves the observer from the old list to the new one,
 * then calls notifyDataSetChanged so the pager reads getCount again.
 */
package gallery

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.paging.PagedList
import java.util.SortedSet
import java.util.TreeSet

internal abstract class ListPagerAdapter<T> : PagerAdapter() {
    /**
     * Positions that have a live page, added in instantiateItem and removed in destroyItem.
     */
    private var instantiatedPositions: SortedSet<Int> = TreeSet()
    private var observer: DataObserver = DataObserver()
    var data: PagedList<T>? = null
        set(value) {
            // Detaching from the old list first stops its later updates from refreshing this
            // pager.
            field?.removeWeakCallback(observer)
            field = value
            field?.addWeakCallback(null, observer)
            notifyDataSetChanged()
        }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        instantiatedPositions.remove(position)
        destroyPage(container, position, obj)
    }

    override fun getCount(): Int {
        // A null list gives an empty pager.
        return data?.size ?: 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        instantiatedPositions.add(position)
        // Asks the paged list to load items near the page being created.
        data?.loadAround(position)
        return createPage(container, position)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    abstract fun createPage(container: ViewGroup, position: Int): Any

    abstract fun destroyPage(container: ViewGroup, position: Int, obj: Any)

    private inner class DataObserver : PagedList.Callback() {
        private fun onRangeChanged(position: Int, count: Int) {
            // Turns a start and a count into an end bound, so 3 items at position 5 give the range
            // 5 to 8.
            onPositionsChanged(position, count + position)
        }

        private fun onPositionsChanged(start: Int, end: Int) {
            if (shouldNotify(start, end)) {
                notifyDataSetChanged()
            }
        }

        override fun onChanged(position: Int, count: Int) {
            onRangeChanged(position, count)
        }

        override fun onInserted(position: Int, count: Int) {
            onRangeChanged(position, count)
        }

        override fun onRemoved(position: Int, count: Int) {
            onRangeChanged(position, count)
        }

        // Every change of the list refreshes the pager
        private fun shouldNotify(start: Int, end: Int): Boolean {
            return true
        }
    }
}
