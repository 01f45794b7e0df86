/*
 * Hosts the app's main screen: a toolbar, a bottom navigation bar and a navigation host whose
 * destinations include home, search, conversion and city details. onCreate sets the content view
 * first, because every later step finds views through the cached lookup. It then styles the
 * toolbar, may show the review prompt, handles first run, wires the bottom bar and back handling,
 * and opens a city's details from a launch extra. Default shared preferences carry state with
 * SplashActivity: "first", "first_open" and "open_count". Pausing refreshes both city widgets.
 */
package com.brisazo.velmebex.activities

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.ui.NavigationUI
import app.di.ResourceIds
import app.places.City
import app.realm.RealmManager
import com.brisazo.velmebex.WorldClockApp
import com.brisazo.velmebex.details.PromoPremiumActivity
import com.brisazo.velmebex.helpers.widget.CitiesWidget
import com.brisazo.velmebex.helpers.widget.CitiesWidgetTransparent
import com.brisazo.velmebex.pro.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.review.ReviewManagerFactory
import com.velmebex.settings.SettingsActivity
import app.constants.AppConstants
import utils.NavBarColorListener
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit

class MainActivity : BaseActivity(), NavBarColorListener {

    val viewCache = mutableMapOf<Int, View>()
    /**
     * A view that is not found is not stored, because the non-local return leaves before getOrPut
     * inserts anything, so a later call looks it up again.
     */
    fun findCachedView(viewId: Int): View? {
        return viewCache.getOrPut(viewId) { findViewById<View?>(viewId) ?: return null }
    }

    /**
     * Both colors are resolved on first access, which happens only when the search tab is chosen.
     */
    val primaryColor: Int by lazy { ContextCompat.getColor(this, R.color.colorPrimaryLight) }
    val bottomNavColor: Int by lazy { ContextCompat.getColor(this, R.color.bottomNavBarColor) }

    private fun handleNavItemSelected(
        activity: MainActivity,
        navController: NavController,
        leftAnims: NavOptions,
        rightAnims: NavOptions,
        item: MenuItem
    ): Boolean {
        // Every branch returns true, so the bottom bar always marks the tapped item as selected.
        when (item.itemId) {
            R.id.conversion -> {
                navController.navigate(R.id.conversion, null, leftAnims)
                return true
            }
            // The selected item is read before navigating, so it is still the tab being left;
            // going home from search uses leftAnims, from any other tab rightAnims.
            R.id.home -> {
                // The selected item is read before navigating, so it is still the tab being left;
                // going home from search uses leftAnims, from any other tab rightAnims.
                val selectedItemId = (activity.findCachedView(ResourceIds.bottomNavigationId) as BottomNavigationView).selectedItemId
                val anim = if (selectedItemId != R.id.search) rightAnims else leftAnims
                navController.navigate(R.id.home, null, anim)
                return true
            }
            R.id.search -> {
                // Search recolors the bar: the background becomes bottomNavColor, and the
                // indicator and ripple take primaryColor.
                activity.applyNavBarColors(activity.bottomNavColor, activity.primaryColor, activity.primaryColor)
                // Popping up to the graph's start destination, without removing it, keeps repeated
                // search visits from stacking up, so back from search returns to the start
                // destination.
                val options = NavOptions.Builder()
                    .setEnterAnim(R.anim.right_in).setExitAnim(R.anim.right_out).setPopEnterAnim(R.anim.left_in).setPopExitAnim(R.anim.left_out)
                    .setPopUpTo(Navigation.findNavController(activity, R.id.nav_host_fragment).graph.startDestination, false)
                    .build()
                navController.navigate(R.id.search, null, options)
                return true
            }
            else -> return true
        }
    }

    override fun applyNavBarColors(backgroundColor: Int, indicatorColor: Int, rippleSourceColor: Int) {
        (findCachedView(ResourceIds.bottomNavigationId) as BottomNavigationView).setBackgroundColor(backgroundColor)
        (findCachedView(ResourceIds.bottomNavigationId) as BottomNavigationView).itemActiveIndicatorColor = ColorStateList.valueOf(indicatorColor)
        (findCachedView(ResourceIds.bottomNavigationId) as BottomNavigationView).itemRippleColor = ColorStateList.valueOf(ColorUtils.setAlphaComponent(rippleSourceColor, 178))
    }

    /* ---------- Lifecycle ---------- */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        applyToolbarStyle()
        requestReviewIfEligible()
        handleFirstRun()
        setupBottomNavigation()
        setupBackPressedCallback()
        handleIntentExtras(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu, menu)
        // The promo item has no branch in onOptionsItemSelected; its intent opens the promo screen.
        menu.findItem(R.id.promo).intent = Intent(this, PromoPremiumActivity::class.java)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The first menu item is hidden once pro access is granted.
        menu.getItem(0)?.isVisible = !WorldClockApp.hasProAccess(this)
        return true
    }

    /**
     * Returning false for every item lets the system fall back to the item's intent, which is how
     * the promo item opens its screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.settings) {
            startActivity(Intent(this, SettingsActivity::class.java))
        }
        return false
    }

    override fun onResume() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val edit = prefs.edit()
        // The flag is cleared before restarting, so the new instance does not restart again.
        // finish() removes this instance once its replacement has been started.
        if (prefs.getBoolean("hasChangedTheme", false)) {
            edit.putBoolean("hasChangedTheme", false)
            edit.apply()
            startActivity(Intent(this, MainActivity::class.java)); finish()
        }
        super.onResume()
    }

    override fun onPause() {
        // Widgets are refreshed each time the screen leaves the foreground, so they pick up
        // changes made here.
        updateWidgets()
        super.onPause()
    }

    // Private helpers
    // Nessuna azione alla riselezione di una voce
    private fun onNavItemReselected(item: MenuItem) {}

    /**
     * The default selection is set before the item-selected listener is attached, so it triggers
     * none of the custom navigation below.
     */
    fun setupBottomNavigation() {
        // Forza la selezione di default
        (findCachedView(ResourceIds.bottomNavigationId) as BottomNavigationView).selectedItemId = R.id.home
        (findCachedView(ResourceIds.bottomNavigationId) as BottomNavigationView).setOnNavigationItemReselectedListener { item -> onNavItemReselected(item) }

        val rightAnimationOptions = NavOptions.Builder()
            .setEnterAnim(R.anim.right_in)
            .setExitAnim(R.anim.right_out)
            .setPopEnterAnim(R.anim.left_in)
            .setPopExitAnim(R.anim.left_out)
            .build()
        val leftAnimationOptions = NavOptions.Builder()
            .setEnterAnim(R.anim.left_in)
            .setExitAnim(R.anim.left_out)
            .setPopEnterAnim(R.anim.right_in)
            .setPopExitAnim(R.anim.right_out)
            .build()

        // Navigation + menu
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        // Setting our own item-selected listener after this replaces the one NavigationUI
        // installed, so tab taps go through handleNavItemSelected with custom animations.
        NavigationUI.setupWithNavController((findCachedView(ResourceIds.bottomNavigationId) as BottomNavigationView), navController)

        (findCachedView(ResourceIds.bottomNavigationId) as BottomNavigationView).setOnItemSelectedListener { item ->
            handleNavItemSelected(this, navController, leftAnimationOptions, rightAnimationOptions, item)
        }
    }

    /**
     * The callback is always enabled, so it consumes every back press. Home closes the activity,
     * details returns to home, and any other destination ignores back.
     */
    fun setupBackPressedCallback() {
        onBackPressedDispatcher.addCallback {
            val navController = Navigation.findNavController(this@MainActivity, R.id.nav_host_fragment)
            when (navController.currentDestination?.id) {
                R.id.home -> finish()
                R.id.details -> navController.navigate(R.id.home)
            }
        }
    }

    fun updateWidgets() {
        val manager = AppWidgetManager.getInstance(this) ?: return
        val ids = manager.getAppWidgetIds(ComponentName(this, CitiesWidget::class.java))
        // Both widget classes are notified, so their list views reload their data.
        manager.notifyAppWidgetViewDataChanged(ids, R.id.widget_listview)
        manager.notifyAppWidgetViewDataChanged(manager.getAppWidgetIds(ComponentName(this, CitiesWidgetTransparent::class.java)), R.id.widget_listview)
    }

    fun requestReviewIfEligible() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // A missing first_open falls back to 0, which makes the elapsed time very large, so the
        // two-day check passes.
        val firstOpenDate = prefs.getLong("first_open", 0)
        val currentDate = Date().time
        val millisSinceFirstOpen = currentDate - firstOpenDate
        val openCount = prefs.getInt("open_count", 0)
        val hasShownDialog = prefs.getBoolean("has_shown_dialog", false)

        // All three conditions must hold. For example, five opens with a first open three days ago
        // and no prompt yet shown qualify, while four opens do not.
        if (!hasShownDialog && millisSinceFirstOpen > TimeUnit.DAYS.toMillis(2) && openCount >= 5) {
            // reviewInfo stays null until SplashActivity's request succeeds. In that case nothing
            // happens and the flag stays false, so the check runs again on the next onCreate.
            WorldClockApp.reviewInfo?.let { reviewInfo ->
                val manager = ReviewManagerFactory.create(this)
                manager.launchReviewFlow(this, reviewInfo)
                prefs.edit().putBoolean("has_shown_dialog", true).apply()
            }
        }
    }

    fun applyToolbarStyle() {
        // The custom toolbar look applies only when light mode is forced; follow-system and night
        // modes keep the layout's styling.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO) {
            (findCachedView(ResourceIds.toolbarId) as Toolbar).background = ContextCompat.getDrawable(this, R.color.colorPrimary)
            (findCachedView(ResourceIds.toolbarId) as Toolbar).setTitleTextAppearance(this, android.R.style.TextAppearance_Material_Widget_Toolbar_Title)
            (findCachedView(ResourceIds.toolbarId) as Toolbar).setTitleTextColor(resources.getColor(android.R.color.white))
            // 8dp is converted to pixels for the current screen density.
            val elevation = AppConstants.dpToPx(this, 8f)
            (findCachedView(ResourceIds.toolbarId) as Toolbar).elevation = elevation
        }

        setSupportActionBar(findCachedView(ResourceIds.toolbarId) as Toolbar)
        window.statusBarColor = resources.getColor(R.color.colorPrimaryDark)
    }

    private fun handleFirstRun() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // "first" defaults to true and is cleared here, after SplashActivity has already read it,
        // so the search screen opens only on the very first launch.
        if (prefs.getBoolean("first", true)) {
            prefs.edit().putBoolean("first", false).apply()
            Navigation.findNavController(this, R.id.nav_host_fragment).navigate(R.id.search, null, null)
        }
    }

    fun handleIntentExtras(savedInstanceState: Bundle?) {
        // On recreation, for example after rotation, the deep link is skipped so details are not
        // opened a second time.
        if (savedInstanceState != null) return
        val intent = getIntent()
        if (intent?.hasExtra(City.ID) == true) {
            val query = RealmManager.getRealm().where(City::class.java)
            val sortedQuery = query.sort(City.ID)
            val realmResults = sortedQuery.findAll()
            val cities = ArrayList(
                buildList {
                    for (c in realmResults) {
                        if (!c.isPlaceHolder) add(c)
                    }
                }
            )
            // The extra is a position, not an id: it indexes non-placeholder cities sorted by
            // City.ID. A value of 2 picks the third such city, while the default -1 or any
            // out-of-range value does nothing.
            val position = getIntent().getIntExtra(City.ID, -1)
            if (position in cities.indices) {
                val city = cities[position]
                // Details are reached through a deep link URI that the navigation graph resolves
                // from the city id.
                val uri = Uri.parse("worldclock://details/${city.cityId}")
                val nav = Navigation.findNavController(this, R.id.nav_host_fragment)
                nav.navigate(uri)
            }
        }
    }

}
