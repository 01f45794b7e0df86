/*
 * Robolectric tests of MainActivity's navigation and pro access. The first test walks the bottom
 * tabs, checking each destination's fragment and that its view model received a CityRepository. It
 * also reads the Compose text on the conversion tab and follows the toolbar menu to the promo and
 * settings screens and the promo's store link. It then opens a city's details by deep link and
 * checks back navigation. The second test checks that a future proActivationKey timestamp grants
 * pro access and hides the promo item, and that a past one removes access.
 */
package com.brisazo.velmebex.activities

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import app.constants.WorldClockConstants
import app.places.City
import app.places.TimezoneInfo
import app.realm.RealmManager
import app.repository.CityRepository
import com.brisazo.velmebex.WorldClockApp
import com.brisazo.velmebex.details.PromoPremiumActivity
import com.brisazo.velmebex.pro.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velmebex.conversion.ConversionFragment
import com.velmebex.details.DetailsFragment
import com.velmebex.home.FragmentHome
import com.velmebex.home.HomeViewModel
import com.velmebex.insert.InsertFragment
import com.velmebex.insert.InsertViewModel
import com.velmebex.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.pointAppAtStandIns
import java.util.Date
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    companion object {
        // Before the application starts, so its graph reads the stand-in's addresses (details loads
        // the city's weather, photo and summary).
        @BeforeClass
        @JvmStatic
        fun pointAtStandIns() {
            pointAppAtStandIns()
        }
    }

    /**
     * Runs pending main looper work, such as fragment transactions and navigation.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun shownFragment(activity: MainActivity): Fragment {
        idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The primary navigation fragment of the NavHostFragment's child manager is the fragment
        // of the current destination; the non-null assertion fails the test if none is shown yet.
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    @Test
    fun tabsMenuAndBack() {
        val app = RuntimeEnvironment.getApplication()
        // Not the first run: the first run opens on search.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("first", false).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = main.get()
        val navController = Navigation.findNavController(activity, R.id.nav_host_fragment)
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)

        // Home first, its view model made by the graph's factory with the repository.
        val home = shownFragment(activity)
        assertTrue(home is FragmentHome)
        assertEquals(R.id.home, navController.currentDestination?.id)
        assertTrue(ViewModelProvider(home).get(HomeViewModel::class.java).repo is CityRepository)

        // Setting selectedItemId acts like a tap on that tab and navigates to its destination.
        tabs.selectedItemId = R.id.search
        val search = shownFragment(activity)
        assertTrue(search is InsertFragment)
        assertTrue(ViewModelProvider(search).get(InsertViewModel::class.java).repository is CityRepository)

        tabs.selectedItemId = R.id.conversion
        val conversion = shownFragment(activity)
        assertTrue(conversion is ConversionFragment)
        val composeView = conversion.requireView().findViewById<ComposeView>(R.id.compose_view)
        // The ComposeView's first child is its Compose root, which exposes the semantics tree; the
        // Text values of the merged nodes are collected.
        val texts = (composeView.getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(true)
            .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        // The conversion tab shows just this one text.
        assertEquals(listOf("Hello World!"), texts)

        // The menu: the promo item (no pro access here) opens the promo screen, Settings its activity.
        val menu = activity.findViewById<Toolbar>(R.id.toolbar).menu
        // Without pro access, the first menu item is visible.
        assertTrue(menu.getItem(0).isVisible)
        // performIdentifierAction runs the same handler as a tap on the item, and that handler
        // starts the promo activity.
        menu.performIdentifierAction(R.id.promo, 0)
        val promoIntent = shadowOf(activity).nextStartedActivity
        assertEquals(PromoPremiumActivity::class.java.name, promoIntent.component?.className)
        menu.performIdentifierAction(R.id.settings, 0)
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        // The promo screen's Buy button opens the store page.
        val promoController = Robolectric.buildActivity(PromoPremiumActivity::class.java, promoIntent).setup()
        val promo = promoController.get()
        promo.findViewById<Button>(R.id.buyNowBtn).performClick()
        val store = shadowOf(promo).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${app.packageName}.pro", store.dataString)

        // Back: from the details of a city opened from home it returns home; on home it finishes.
        val realm = RealmManager.getRealm()
        // Paris is written to Realm with id 501 so that the deep link below has a city to show.
        realm.beginTransaction()
        realm.copyToRealm(City("Paris", "Paris", "France", "FR", "Île-de-France", TimezoneInfo(timezoneId = "Europe/Paris"),
            null, null, null, null, "48.85341", "2.3488").apply { cityId = 501 })
        realm.commitTransaction()
        val secondController = Robolectric.buildActivity(MainActivity::class.java).setup()
        val second = secondController.get()
        val secondNav = Navigation.findNavController(second, R.id.nav_host_fragment)
        // The deep link opens DetailsFragment for id 501 on top of home. One back press returns
        // home, and a second one finishes the activity.
        secondNav.navigate(Uri.parse("worldclock://details/501"))
        assertTrue(shownFragment(second) is DetailsFragment)
        second.onBackPressedDispatcher.onBackPressed()
        assertTrue(shownFragment(second) is FragmentHome)
        assertFalse(second.isFinishing)
        second.onBackPressedDispatcher.onBackPressed()
        assertTrue(second.isFinishing)
        // Destroyed here, so no later test meets them among AppCompat's live activities.
        listOf(main, promoController, secondController).forEach { it.close() }
    }

    @Test
    fun proAccessWhileTrialLasts() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // No proActivationKey is stored yet, so there is no pro access.
        assertFalse(WorldClockApp.hasProAccess(app))
        // A timestamp one day ahead counts as an active trial.
        prefs.edit().putLong(WorldClockConstants.proActivationKey(), Date().time + TimeUnit.DAYS.toMillis(1)).commit()
        assertTrue(WorldClockApp.hasProAccess(app))
        // Users with pro access are not shown the promo item.
        Robolectric.buildActivity(MainActivity::class.java).setup().use { main ->
            idle()
            // With pro access, the promo item is hidden when the toolbar menu is built.
            assertFalse(main.get().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.promo).isVisible)
        }
        // A timestamp one day in the past ends access.
        prefs.edit().putLong(WorldClockConstants.proActivationKey(), Date().time - TimeUnit.DAYS.toMillis(1)).commit()
        assertFalse(WorldClockApp.hasProAccess(app))
    }
}
