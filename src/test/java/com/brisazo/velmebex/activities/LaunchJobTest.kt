/*
 * Robolectric tests of the launch path. SplashActivity waits, then starts IntroActivity on a first
 * run or MainActivity on later runs. The intro's two slides end with RESULT_OK, and the splash
 * records open_count and first_open in the default preferences. Other tests check that the eight
 * starting cities are stored once, that the review prompt appears on the fifth open and only once,
 * and that a night mode change with hasChangedTheme set makes MainActivity restart itself.
 */
package com.brisazo.velmebex.activities

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.Button
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.places.City
import app.realm.RealmManager
import com.brisazo.velmebex.WorldClockApp
import com.brisazo.velmebex.pro.R
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import com.google.android.play.core.review.testing.FakeReviewManager
import com.velmebex.intro.IntroActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LaunchJobTest {

    /** The splash waits 500 ms on RxJava's timer thread, then starts the next screen on the main thread. */
    private fun nextStarted(activity: Activity): Intent {
        // Polls for up to five seconds, idling the main looper so that work the timer posts there
        // gets to run.
        val deadline = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        // As far as Kotlin can tell, fail returns normally, so the throw is needed to satisfy the
        // Intent return type.
        fail("nothing started")
        throw AssertionError()
    }

    @Test
    fun firstLaunchShowsTheIntroThenMain() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val introIntent = nextStarted(splash)
        assertEquals(IntroActivity::class.java.name, introIntent.component?.className)

        val intro = Robolectric.buildActivity(IntroActivity::class.java, introIntent).setup().get()
        intro.findViewById<Button>(R.id.intro_next).performClick()
        intro.findViewById<Button>(R.id.intro_next).performClick()
        assertTrue(intro.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(intro).resultCode)

        // Robolectric does not deliver activity results on its own, so the intro's RESULT_OK is
        // handed to the splash here; only then does the splash start MainActivity.
        shadowOf(splash).receiveResult(introIntent, Activity.RESULT_OK, null)
        val mainIntent = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, mainIntent.component?.className)
        assertTrue(splash.isFinishing)
        val prefs = PreferenceManager.getDefaultSharedPreferences(splash)
        // The first open raises open_count from its default 0 to 1 and stores a positive
        // first_open timestamp.
        assertEquals(1, prefs.getInt("open_count", 0))
        assertTrue(prefs.getLong("first_open", 0) > 0)

        // The first open shows the search tab, its suggestions the eight starting cities.
        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup()
        val suggestions = main.get().findViewById<RecyclerView>(R.id.search_results)
        val end = System.currentTimeMillis() + 10_000
        // The suggestion list fills in asynchronously, so the looper is idled for up to ten
        // seconds until the list shows eight rows.
        while (suggestions.adapter?.itemCount != 8 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(8, suggestions.adapter?.itemCount)
        // Taken through destroy so the activity does not stay alive into later tests.
        main.pause().stop().destroy()
    }

    @Test
    fun laterLaunchGoesStraightToMain() {
        // Setting first to false marks a later run; the splash turns open_count 4 into 5.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
            .edit().putBoolean("first", false).putInt("open_count", 4).apply()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, nextStarted(splash).component?.className)
        assertTrue(splash.isFinishing)
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(splash).getInt("open_count", 0))
    }

    @Test
    fun splashLeftWithinItsDelayStartsNothing() {
        Robolectric.buildActivity(SplashActivity::class.java).setup().pause().stop().destroy()
        // 700 ms is longer than the splash's delay, so a timer still running would have posted its
        // start by now.
        Thread.sleep(700)
        shadowOf(Looper.getMainLooper()).idle()
        // Nothing started means the delay was cancelled together with the splash.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun introNextWalksTheTwoSlidesAndEndsWithResultOk() {
        val intro = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        val pager = intro.findViewById<ViewPager>(R.id.intro_pager)
        // The pager holds the two slides. The first Next moves to index 1 without finishing, and
        // the second Next finishes.
        assertEquals(2, pager.adapter?.count)
        intro.findViewById<Button>(R.id.intro_next).performClick()
        assertEquals(1, pager.currentItem)
        assertFalse(intro.isFinishing)
        intro.findViewById<Button>(R.id.intro_next).performClick()
        assertTrue(intro.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(intro).resultCode)
    }

    @Test
    fun startingCitiesReachTheStoreOnceWithTheirPlaces() {
        // WorldClockApp.onCreate has run; the Firestore answers come back on the main thread.
        shadowOf(Looper.getMainLooper()).idle()
        val stored = RealmManager.getRealm().where(City::class.java).findAll()
        assertEquals(8, stored.size)
        assertTrue(stored.all { it.isPlaceHolder && !it.placesList.isNullOrEmpty() })

        // A later start finds the placeholders and does not fetch them again.
        (RuntimeEnvironment.getApplication() as WorldClockApp).onCreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(8, RealmManager.getRealm().where(City::class.java).findAll().size)
    }

    @Test
    fun reviewPromptAfterFiveOpensAndTwoDays() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        // First open three days back and four opens: the time condition is met, but the open count
        // is not yet five.
        prefs.edit().putBoolean("first", false).putLong("first_open", Date().time - TimeUnit.DAYS.toMillis(3))
            .putInt("open_count", 4).commit()
        // The review info as Play answers the splash's request (play review's own FakeReviewManager).
        WorldClockApp.reviewInfo = FakeReviewManager(RuntimeEnvironment.getApplication()).requestReviewFlow().result
        try {
            // At four opens, no activity is started, so no prompt appears.
            val fourth = Robolectric.buildActivity(MainActivity::class.java).setup()
            assertNull(shadowOf(fourth.get()).nextStartedActivity)
            fourth.pause().stop().destroy()

            prefs.edit().putInt("open_count", 5).commit()
            val fifth = Robolectric.buildActivity(MainActivity::class.java).setup()
            assertEquals(PlayCoreDialogWrapperActivity::class.java.name,
                shadowOf(fifth.get()).nextStartedActivity.component?.className)
            fifth.pause().stop().destroy()

            // Once shown, the prompt is not asked for again.
            val sixth = Robolectric.buildActivity(MainActivity::class.java).setup()
            assertNull(shadowOf(sixth.get()).nextStartedActivity)
            sixth.pause().stop().destroy()
        } finally {
            // reviewInfo is static on WorldClockApp, so it is cleared for the tests that follow.
            WorldClockApp.reviewInfo = null
        }
    }

    @Test
    fun themeChangeRestartsMainInTheNewTheme() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        prefs.edit().putBoolean("first", false).commit()
        // Activities that earlier test classes left alive would be recreated by the night mode
        // change too: only this test's activity takes part.
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .get(null) as MutableCollection<*>).clear()
        // The delegate set is reached by reflection; after it is cleared, this activity's delegate
        // is the only live one.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertNull(shadowOf(controller.get()).nextStartedActivity)
        try {
            // What the dark mode switch in Settings does, while MainActivity waits below it.
            controller.pause().stop()
            // setDefaultNightMode is applied to every live AppCompat delegate, which is why the
            // set was cleared first.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            prefs.edit().putBoolean("hasChangedTheme", true).commit()
            shadowOf(Looper.getMainLooper()).idle()
            // On returning to the foreground, MainActivity sees hasChangedTheme, starts a fresh
            // copy of itself, finishes, and sets the flag back to false.
            val main = controller.restart().resume().get()

            val restart = shadowOf(main).nextStartedActivity
            assertEquals(MainActivity::class.java.name, restart.component?.className)
            assertTrue(main.isFinishing)
            assertFalse(prefs.getBoolean("hasChangedTheme", true))
            val again = Robolectric.buildActivity(MainActivity::class.java, restart).setup()
            // The restarted activity's configuration has the night bit set, and it does not
            // restart again because the flag is now false.
            assertEquals(Configuration.UI_MODE_NIGHT_YES, again.get().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
            assertNull(shadowOf(again.get()).nextStartedActivity)
            again.pause().stop().destroy()
            controller.pause().stop().destroy()
        } finally {
            // The default night mode is static in AppCompatDelegate, so it is set back to
            // MODE_NIGHT_NO for later tests.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }
}
