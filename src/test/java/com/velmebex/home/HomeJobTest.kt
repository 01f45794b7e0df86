/*
 * Drives MainActivity's home tab under Robolectric with cities written to the Realm store,
 * checking what each row shows, a drag that reorders, a swipe that removes and a tap that opens
 * the details screen. Each test stores its cities first and then calls launch(), which marks the
 * app as already started so the home tab opens. idle() moves the paused main looper on, so posted
 * work, animations and timeouts run. gesture() and touch() send MotionEvents straight to the
 * RecyclerView and idle between them, so the item touch handling sees time pass. stored() reads
 * the store back to check that each change persisted.
 */
package com.velmebex.home

import android.os.Looper
import android.os.SystemClock
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageView
import android.widget.TextClock
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.places.City
import app.places.TimezoneInfo
import app.realm.RealmManager
import app.realm.saveCities
import app.settings.PrefsStore
import com.brisazo.velmebex.activities.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.pointAppAtStandIns

/** The home tab through FragmentHome in MainActivity, over the app's own store. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class HomeJobTest {

    /** The details screen that a tap opens calls the web services: the stand-ins serve them. */
    @Before
    fun pointAtStandIns() {
        // Before every test, starts the local StubServer on a free port and sets the app's base
        // URL system properties to it.
        pointAppAtStandIns()
    }

    /**
     * Advances the main looper's clock by millis and runs the delayed tasks that fall due, then
     * runs whatever is due now; with the default 0 it only drains pending work.
     */
    private fun idle(millis: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The three zone ids are what the row clocks and dates must show; the later checks expect a
     * visible state only on the United States row.
     */
    private val newYork = City("New York", "New York City", "United States", "US", "New York",
        TimezoneInfo(timezoneId = "America/New_York"), null, null, null, null, "40.71427", "-74.00597")
    private val paris = City("Paris", "Paris", "France", "FR", "Île-de-France",
        TimezoneInfo(timezoneId = "Europe/Paris"), null, null, null, null, "48.85341", "2.3488")
    private val tokyo = City("Tokyo", "Tokyo", "Japan", "JP", "Tokyo",
        TimezoneInfo(timezoneId = "Asia/Tokyo"), null, null, null, null, "35.6895", "139.69171")

    /**
     * Only ids above 0, sorted by id, as name to id pairs; the starting cities kept with ids below
     * 0 are left out, so a fresh store reads as empty.
     */
    private fun stored() = RealmManager.getRealm().where(City::class.java).greaterThan(City.ID, 0)
        .sort(City.ID).findAll().map { it.name to it.cityId }

    /** Opens MainActivity as on any launch after the first (the first one opens the search tab). */
    private fun launch(): MainActivity {
        // With "first" false, MainActivity opens the home tab rather than search; commit() writes
        // the flag synchronously, before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putBoolean("first", false).commit()
        // setup() runs the activity through create, start and resume; the 100 ms idle then lets
        // the list bind and lay out its rows.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(100)
        return activity
    }

    private fun list(activity: MainActivity) = activity.findViewById<RecyclerView>(R.id.recyclerview)

    private fun rows(activity: MainActivity) = list(activity).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.city_name).text.toString() }
    }

    /**
     * Every event carries the gesture's downTime so the view reads them as one gesture; metaState
     * 0 means no modifier keys; the event goes back to its pool after dispatch.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float, downTime: Long) {
        val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }

    /** Presses at (x, y), holds for a long press when asked, moves by (dx, dy) in steps, lets go. */
    private fun gesture(rv: RecyclerView, x: Float, y: Float, dx: Float, dy: Float, longPress: Boolean) {
        // One downTime is shared by the down, move and up events of the gesture.
        val down = SystemClock.uptimeMillis()
        touch(rv, MotionEvent.ACTION_DOWN, x, y, down)
        // Waiting past the long-press timeout plus the tap timeout, with a 50 ms margin, lets the
        // long press fire, so the moves that follow drag the row instead of scrolling or swiping.
        if (longPress) idle(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout() + 50L)
        // Ten moves of a tenth each, 16 ms apart; for example dy = 300 gives y offsets of 30, 60,
        // up to 300.
        for (step in 1..10) {
            idle(16)
            touch(rv, MotionEvent.ACTION_MOVE, x + dx * step / 10, y + dy * step / 10, down)
        }
        idle(16)
        touch(rv, MotionEvent.ACTION_UP, x + dx, y + dy, down)
        // A second of idling lets the drop or swipe-out animation end and its store update run
        // before the checks.
        idle(1000)
    }

    @Test
    fun listsReordersRemovesAndOpensTheSavedCities() {
        // Saved in this order, the cities get ids 1, 2 and 3, as the later stored() checks show.
        saveCities(newYork, paris, tokyo)
        val activity = launch()

        assertEquals(listOf("New York", "Paris", "Tokyo"), rows(activity))
        val first = list(activity).getChildAt(0)
        assertEquals("United States", first.findViewById<TextView>(R.id.country_name).text.toString())
        val states = (0 until 3).map { list(activity).getChildAt(it).findViewById<TextView>(R.id.state_name) }
        // Only the United States row shows its state line.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), states.map { it.visibility })
        assertEquals("New York", states[0].text.toString())
        // The flag is the drawable resource picked for the country code US.
        assertEquals(R.mipmap.wk_us,
            shadowOf(first.findViewById<ImageView>(R.id.flag).drawable).createdFromResId)
        val clocks = (0 until 3).map { list(activity).getChildAt(it).findViewById<TextClock>(R.id.clock).timeZone }
        assertEquals(listOf("America/New_York", "Europe/Paris", "Asia/Tokyo"), clocks)
        // The expected date uses the app's pattern with Tokyo's zone, so it matches the row
        // whatever the default zone of the JVM.
        val tokyoDate = SimpleDateFormat(PrefsStore.dateFormat.toPattern())
            .apply { timeZone = TimeZone.getTimeZone("Asia/Tokyo") }.format(Date())
        assertEquals(tokyoDate, list(activity).getChildAt(2).findViewById<TextView>(R.id.date).text.toString())
        // The header date uses the long format and the default zone, and the header clock follows
        // the device zone.
        assertEquals(PrefsStore.longDateFormat.format(Date()),
            activity.findViewById<TextView>(R.id.date_text).text.toString())
        assertEquals(TimeZone.getDefault().id, activity.findViewById<TextClock>(R.id.clock).timeZone)

        // A drag of the first row below the second swaps their ids in the store.
        var rv = list(activity)
        // Half a row past the second row's bottom, short of the third's.
        gesture(rv, rv.width / 2f, rv.getChildAt(0).height / 2f, 0f, rv.getChildAt(1).height * 1.5f, longPress = true)
        // Only the two moved rows swap ids; Tokyo keeps 3, and the list order follows the ids.
        assertEquals(listOf("Paris" to 1L, "New York" to 2L, "Tokyo" to 3L), stored())
        assertEquals(listOf("Paris", "New York", "Tokyo"), rows(activity))

        // The order holds after the tab is left and opened again.
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Leaving for search and coming back rebuilds the home list from the store, so the reorder
        // must have persisted.
        tabs.selectedItemId = R.id.search
        idle(1000)
        tabs.selectedItemId = R.id.home
        idle(1000)
        assertEquals(listOf("Paris", "New York", "Tokyo"), rows(activity))

        // A swipe removes the city from the list and the store.
        rv = list(activity)
        // Starts 10 px from the left edge and moves across the whole width with no long press,
        // which reads as a horizontal swipe on row 1, now New York.
        gesture(rv, 10f, rv.getChildAt(1).let { (it.top + it.bottom) / 2f }, rv.width.toFloat(), 0f, longPress = false)
        // The removed id 2 leaves a gap, because the remaining ids are not renumbered.
        assertEquals(listOf("Paris" to 1L, "Tokyo" to 3L), stored())
        assertEquals(listOf("Paris", "Tokyo"), rows(activity))

        // A tap opens that city's details through the deep link.
        rv = list(activity)
        // After the swipe, row 1 is Tokyo.
        val row = rv.getChildAt(1)
        val x = row.width / 2f
        val y = (row.top + row.bottom) / 2f
        // A down and an up at the same spot with no delay stay inside the touch slop and the tap
        // timeout, so the list reads a click.
        val down = SystemClock.uptimeMillis()
        touch(rv, MotionEvent.ACTION_DOWN, x, y, down)
        touch(rv, MotionEvent.ACTION_UP, x, y, down)
        idle(1000)
        val nav = Navigation.findNavController(activity, R.id.nav_host_fragment)
        assertEquals(R.id.details, nav.currentDestination!!.id)
        // The details destination gets the tapped city's id as its City.ID argument: 3 for Tokyo.
        assertEquals(3L, nav.currentBackStackEntry!!.arguments!!.getLong(City.ID))
    }

    @Test
    fun noSavedCityShowsTheEmptyText() {
        // No city is saved in this test.
        val activity = launch()
        // The starting cities are stored as placeholders (ids below 0) and stay off the list.
        assertTrue(RealmManager.getRealm().where(City::class.java).lessThan(City.ID, 0).findAll().size > 0)
        assertEquals(View.VISIBLE, activity.findViewById<TextView>(R.id.empty_text).visibility)
        assertEquals(View.GONE, list(activity).visibility)
    }

    @Test
    fun statesHideWhenTheSettingIsOff() {
        saveCities(newYork)
        // PrefsStore is shared across the process, so the setting is turned back on at the end for
        // the tests that follow.
        PrefsStore.showState = false
        val activity = launch()
        assertEquals(View.GONE, list(activity).getChildAt(0).findViewById<TextView>(R.id.state_name).visibility)
        PrefsStore.showState = true
    }
}
