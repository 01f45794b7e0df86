/*
 * Runs MainActivity's search tab on the first launch, with the app's Geonames calls going to a
 * local StubServer. It checks the suggestion list, search results, adding and removing a city, and
 * a failed search. The server answers on its own threads, so awaitEquals alternates between
 * draining the main looper and sleeping until the value matches or 10 s pass. rows() turns the
 * bound row views into "name, country: state" strings, while names() reads the adapter's whole
 * list, so the suggestion checks don't depend on how many rows fit on screen. The server starts
 * before each test and stops after it.
 */
package com.velmebex.insert

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.places.ErrorMessage
import app.places.Resource
import app.resourceids.InsertingCity
import com.brisazo.velmebex.activities.MainActivity
import com.brisazo.velmebex.pro.R as AppR
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import stubserver.pointAppAtStandIns

/** The search tab of MainActivity against the stand-in Geonames. */
@RunWith(RobolectricTestRunner::class)
class SearchJobTest {

    /**
     * The eight suggestions listed before any search, in this order; names() compares them against
     * the whole adapter list.
     */
    private val suggestions = listOf("London", "New York", "Tokyo", "Paris", "Sydney", "Rome", "Rio de Janeiro", "Cape Town")

    @Before
    fun pointAtStandIns() {
        pointAppAtStandIns()
    }

    @After
    fun stopStandIns() = StubServer.stop()

    /** Runs the main looper until the value is the expected one; the stand-in answers on its own threads. */
    private fun <T> awaitEquals(expected: T, actual: () -> T) {
        // The deadline uses wall-clock time because the looper's clock is paused and does not move
        // while the server threads work.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // On timeout the loop ends and the final assertion reports the last value seen.
            if (actual() == expected) break
            Thread.sleep(10)
        }
        assertEquals(expected, actual())
    }

    /** The first launch, once the app's start has stored the starting cities: MainActivity opens the search tab. */
    private fun launch(): MainActivity {
        // Idling first lets the application's start-up work, which stores the starting cities,
        // finish before the activity is built; no "first" flag is set, so the search tab opens.
        shadowOf(Looper.getMainLooper()).idle()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun selectTab(activity: MainActivity, tab: Int) {
        // Setting the selected item id navigates to that tab, and the idle runs the fragment
        // transaction.
        activity.findViewById<BottomNavigationView>(AppR.id.bottom_navigation).selectedItemId = tab
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun searchFragment(activity: MainActivity): InsertFragment {
        // The host's primary navigation fragment is the current destination; the cast throws if
        // that is not the search tab.
        val host = activity.supportFragmentManager.findFragmentById(AppR.id.nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment as InsertFragment
    }

    private fun list(fragment: InsertFragment) = fragment.requireView().findViewById<RecyclerView>(R.id.search_results)

    /** The rows on the screen, in list order, as "name, country: ADDED | NOT_ADDED | LOADING". */
    private fun rows(fragment: InsertFragment): List<String> {
        val list = list(fragment)
        // findViewHolderForAdapterPosition returns null for positions with no laid-out view, and
        // mapNotNull drops them.
        return (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }.map { row ->
            val state = when {
                // A visible loading indicator wins over the check box, so a row still saving reads
                // LOADING.
                row.findViewById<View>(R.id.loading_indicator).visibility == View.VISIBLE -> "LOADING"
                row.findViewById<CheckBox>(R.id.check_box).isChecked -> "ADDED"
                else -> "NOT_ADDED"
            }
            row.findViewById<TextView>(R.id.city_name).text.toString() + ", " +
                row.findViewById<TextView>(R.id.country_name).text + ": " + state
        }
    }

    /** The names the list holds, the rows below the screen's end among them. */
    private fun names(fragment: InsertFragment) = fragment.adapter!!.currentList.map { it.city.name }

    /**
     * The text is set and the button clicked in that order, so the click reads the new query.
     */
    private fun search(fragment: InsertFragment, query: String) {
        fragment.requireView().findViewById<EditText>(R.id.search_query).setText(query)
        fragment.requireView().findViewById<View>(R.id.search_button).performClick()
    }

    private fun tap(fragment: InsertFragment, row: Int) {
        // The non-null assertion fails if that row is not laid out.
        list(fragment).findViewHolderForAdapterPosition(row)!!.itemView.performClick()
    }

    /** The texts of the views on screen, the Snackbar's message among them. */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun searchAddAndRemoveACity() {
        val activity = launch()
        var fragment = searchFragment(activity)
        awaitEquals(suggestions) { names(fragment) }

        // An empty query starts no search.
        search(fragment, "")
        // With an empty query the loading layout stays hidden.
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.loading_layout).visibility)

        search(fragment, "Par")
        // The two Paris results differ only by country.
        awaitEquals(listOf("Paris, France: NOT_ADDED", "Parma, Italy: NOT_ADDED", "Paris, United States: NOT_ADDED")) { rows(fragment) }

        // A tap on a NOT_ADDED row: LOADING, then the city is saved with the next id and shows ADDED.
        val states = mutableListOf<InsertingCity.InsertState>()
        // LiveData gives a new observer the current value at once, so the recorded states begin
        // with row 1's existing NOT_ADDED and then follow every Success emission.
        fragment.viewModel.searchResults.observeForever { result ->
            (result as? Resource.Success)?.response?.let { states += it[1].insertState }
        }
        // The new city takes the largest stored id plus one; if the largest were 5, Parma would
        // get 6.
        val nextId = fragment.viewModel.repository.maxCityId + 1
        tap(fragment, 1)
        awaitEquals("Parma, Italy: ADDED") { rows(fragment).getOrNull(1) }
        assertEquals(listOf(InsertingCity.InsertState.NOT_ADDED, InsertingCity.InsertState.LOADING, InsertingCity.InsertState.ADDED), states)
        // texts() walks the whole decor view, so it also reaches the Snackbar's message.
        assertTrue(texts(activity.window.decorView).contains(activity.getString(R.string.city_added)))
        val saved = fragment.viewModel.repository.getCities().single { it.name == "Parma" }
        assertEquals(nextId, saved.cityId)
        // The zone comes from the zone lookup for Parma's coordinates.
        assertEquals("Europe/Rome", saved.timezoneInfo!!.timezoneId)

        // The home tab lists it.
        selectTab(activity, AppR.id.home)
        assertTrue(texts(activity.window.decorView).contains("Parma"))

        // Back on the search tab a new search marks the stored city ADDED; a tap removes it.
        selectTab(activity, AppR.id.search)
        // The fragment is read from the host again after the tab switch rather than reusing the
        // earlier reference.
        fragment = searchFragment(activity)
        search(fragment, "Par")
        // A fresh search marks a city that is already stored as ADDED.
        awaitEquals(listOf("Paris, France: NOT_ADDED", "Parma, Italy: ADDED", "Paris, United States: NOT_ADDED")) { rows(fragment) }
        tap(fragment, 1)
        awaitEquals("Parma, Italy: NOT_ADDED") { rows(fragment).getOrNull(1) }
        assertTrue(texts(activity.window.decorView).contains(activity.getString(R.string.city_removed)))
        // Tapping an ADDED row deletes the city from the repository.
        assertNull(fragment.viewModel.repository.getCities().firstOrNull { it.name == "Parma" })
    }

    @Test
    fun failedSearchShowsItsErrorAndTheSuggestions() {
        val activity = launch()
        val fragment = searchFragment(activity)
        awaitEquals(suggestions) { names(fragment) }
        // With the server stopped, the next search fails with a connection error.
        StubServer.stop()

        search(fragment, "Par")
        // The loading layout shows as soon as the search starts, before the failure comes back on
        // the looper.
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.loading_layout).visibility)
        val message = activity.getString(ErrorMessage.GENERIC_INSERT.idString)
        awaitEquals(true) { texts(activity.window.decorView).contains(message) }
        awaitEquals(View.GONE) { fragment.requireView().findViewById<View>(R.id.loading_layout).visibility }
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.search_results).visibility)
        // The failed search leaves the suggestions in the adapter.
        assertEquals(suggestions, names(fragment))
    }
}
