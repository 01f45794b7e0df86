/*
 * Lets the user search for cities, add or remove them from the saved list, and keeps the
 * home-screen widgets in step with those changes. A search from the text field or the button goes
 * to the presenter, whose city LiveData is observed in onCreate and redrawn through a new
 * CitiesAdapter on each emission. Tapping a row goes through CityClickHandler, which either
 * removes a saved city (with an undo snackbar) or asks the presenter to load a new one. After
 * changes, both widget providers are told to reload their list view. The presenter is built from
 * the injected fields, so injection must finish before onCreate creates it.
 */
package com.brisazo.velmebex.insert

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.velmebex.ViewIds
import com.brisazo.velmebex.WorldClockApp
import com.brisazo.velmebex.activities.BaseActivity
import com.brisazo.velmebex.activities.CitiesWidget
import com.brisazo.velmebex.activities.CitiesWidgetTransparent
import com.brisazo.velmebex.activities.SettingsActivity
import com.brisazo.velmebex.c.CitiesAdapter
import com.brisazo.velmebex.d.a.AppComponent
import com.brisazo.velmebex.d.a.DaggerAppComponent
import com.brisazo.velmebex.d.b.ApiModule
import com.brisazo.velmebex.d.b.AppModule
import com.brisazo.velmebex.f.City
import com.brisazo.velmebex.helpers.CityItem
import com.brisazo.velmebex.helpers.RealmInteractor
import com.brisazo.velmebex.i.DensityUtils
import com.brisazo.velmebex.pro.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import retrofit2.Retrofit
import javax.inject.Inject

@Suppress("DEPRECATION")
class ActivityInsert : BaseActivity(), InsertView {

    /**
     * Assigned in onCreate. Several methods cast it to InsertPresenter to reach getCities, so it
     * must be that class at runtime.
     */
    lateinit var presenter: InsertPresenterContract

    @Inject
    lateinit var retrofit: Retrofit

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var firebase: FirebaseAnalytics

    /**
     * Filled lazily by updateWidget on its first call and reused after that.
     */
    private var appWidgetManager: AppWidgetManager? = null
    /**
     * While true, a back press neither finishes the activity nor plays the exit animation.
     */
    private var backBlocked: Boolean = false

    /**
     * Builds its own component from the base URL and this activity; the appComponent argument is
     * not used here.
     */
    override fun inject(appComponent: AppComponent) {
        DaggerAppComponent.builder()
                .apiModule(ApiModule(WorldClockApp.getBaseUrl()))
                .appModule(AppModule(this))
                .build()
                .inject(this)
    }

    override fun onBackPressed() {
        if (!backBlocked) {
            super.onBackPressed()
            overridePendingTransition(R.anim.left_in, R.anim.left_out)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_insert)
        presenter = InsertPresenter(gson, retrofit, firebase, this)
        // The toolbar is restyled only when light mode is forced. In other night modes it keeps
        // its themed look.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO) {
            findViewById<Toolbar>(ViewIds.toolbar).background = ContextCompat.getDrawable(this, R.color.colorPrimary)
            findViewById<Toolbar>(ViewIds.toolbar).setTitleTextAppearance(this, android.R.style.TextAppearance_Material_Widget_Toolbar_Title)
            findViewById<Toolbar>(ViewIds.toolbar).setTitleTextColor(resources.getColor(android.R.color.white))
        }
        // 8dp is converted to pixels because elevation setters take pixel values.
        val elevationPx = DensityUtils.dpToPx(this, 8f)
        // Elevation is set directly on API 21 and later, and through ViewCompat below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById<Toolbar>(ViewIds.toolbar).elevation = elevationPx
        } else {
            ViewCompat.setElevation(findViewById<Toolbar>(ViewIds.toolbar), elevationPx)
        }

        findViewById<RecyclerView>(ViewIds.cities_result).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.cities_result).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        // The button and the keyboard action both start the same search. Returning true marks the
        // editor action as handled.
        findViewById<FloatingActionButton>(ViewIds.fab).setOnClickListener { search() }
        findViewById<EditText>(ViewIds.editText).setOnEditorActionListener { _, _, _ ->
            search()
            true
        }
        (presenter as InsertPresenter).getCities().observe(this, Observer { cities ->
            showCities(cities, cities.isNotEmpty())
            setLoading(false)
        })
        // Started only after the observer is attached, so the first city emission is not missed.
        presenter.start()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menuinsert, menu)
        return true
    }

    /**
     * Only the settings item has an action, and false is returned for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.settings -> {
                val i = Intent(this, SettingsActivity::class.java)
                startActivity(i)
            }
        }
        return false
    }

    /**
     * Widgets are refreshed each time the screen leaves the foreground, so cities added or removed
     * here show on the home screen.
     */
    override fun onPause() {
        updateWidget(this)
        super.onPause()
    }

    /**
     * Blank input is ignored and leaves the loading state unchanged. Otherwise the placeholder
     * shows until the observer receives results.
     */
    fun search() {
        if (findViewById<EditText>(ViewIds.editText).text.isNotEmpty()) {
            setLoading(true)
            presenter.search(findViewById<EditText>(ViewIds.editText).text.toString())
        }
    }

    override fun onEmptyResult() {

    }

    /**
     * A non-null position redraws one row, and null redraws every row. Both widget providers are
     * then told to reload widget_listview.
     */
    override fun refreshCities(position: Int?) {
        val adapter = findViewById<RecyclerView>(ViewIds.cities_result).adapter
        if (position != null) {
            adapter?.notifyItemChanged(position)
        } else {
            adapter?.notifyDataSetChanged()
        }
        val widgetManager = AppWidgetManager.getInstance(this)
        widgetManager.notifyAppWidgetViewDataChanged(widgetManager.getAppWidgetIds(ComponentName(this, CitiesWidget::class.java)), R.id.widget_listview)
        widgetManager.notifyAppWidgetViewDataChanged(widgetManager.getAppWidgetIds(ComponentName(this, CitiesWidgetTransparent::class.java)), R.id.widget_listview)
    }

    /**
     * Uses the given context to get the manager the first time, then reuses the cached instance.
     */
    override fun updateWidget(context: Context) {
        if (appWidgetManager == null) {
            appWidgetManager = AppWidgetManager.getInstance(context)
        }
        appWidgetManager?.notifyAppWidgetViewDataChanged(appWidgetManager?.getAppWidgetIds(ComponentName(context, CitiesWidget::class.java)), R.id.widget_listview)
        appWidgetManager?.notifyAppWidgetViewDataChanged(appWidgetManager?.getAppWidgetIds(ComponentName(context, CitiesWidgetTransparent::class.java)), R.id.widget_listview)
    }

    /**
     * Each call gets a fresh adapter and click handler. When show is false, the list's visibility
     * is left as it was.
     */
    override fun showCities(cityList: List<CityItem>, show: Boolean) {
        findViewById<RecyclerView>(ViewIds.cities_result).adapter = CitiesAdapter(cityList, createCityClickHandler())
        if (show) {
            findViewById<RecyclerView>(ViewIds.cities_result).visibility = View.VISIBLE
        }
    }

    /**
     * The placeholder and the result list always have opposite visibility.
     */
    override fun setLoading(loading: Boolean) {
        findViewById<LinearLayout>(ViewIds.placeholderList).visibility = if (loading) View.VISIBLE else View.GONE
        findViewById<RecyclerView>(ViewIds.cities_result).visibility = if (!loading) View.VISIBLE else View.GONE
    }

    /**
     * Skipped while the activity is finishing, so no dialog is built on a window that is going
     * away.
     */
    override fun showAlert(title: Int, message: Int, onOKClicked: DialogInterface.OnClickListener) {
        if (!isFinishing) {
            val alertDialogBuilder = AlertDialog.Builder(this)
            alertDialogBuilder.setTitle(title)
            alertDialogBuilder.setMessage(message)
            alertDialogBuilder.setPositiveButton(android.R.string.ok, onOKClicked)
            alertDialogBuilder.show()
        }
    }

    /**
     * Returns a new handler instance on every call.
     */
    fun createCityClickHandler(): (insertingCity: CityItem, currentPosition: Int) -> Unit { return CityClickHandler() }

    /**
     * An inner class, so it can reach the presenter and the activity's view methods.
     */
    private inner class CityClickHandler : (insertingCity: CityItem, currentPosition: Int) -> Unit {
        override fun invoke(insertingCity: CityItem, currentPosition: Int) {
            val cities = (presenter as InsertPresenter).getCities().value
            // Ignore clicks while another city is still loading
            if (cities != null && cities.firstOrNull { it.status == CityItem.Status.LOADING } == null) {
                // A saved city that is not a placeholder takes the removal path. Anything else is
                // treated as a city to add.
                val city: City = insertingCity.city
                val cityFound = presenter.findCity(city.name, city.countryName)
                if (cityFound != null && !cityFound.isPlaceHolder) {
                    presenter.removeCity(city.name, city.countryName)
                    presenter.updateCity(city.name, city.countryName, DensityUtils.removedFlag())
                    insertingCity.status = CityItem.Status.NOT_ADDED
                    showSnackbar(R.string.city_removed, R.string.undo, View.OnClickListener {
                        // Undo re-adds the city and sets the added flag, restoring the ADDED state
                        // in the row.
                        presenter.addCity(city)
                        presenter.updateCity(city.name, city.countryName, DensityUtils.addedFlag())
                        insertingCity.status = CityItem.Status.ADDED
                        refreshCities(currentPosition)
                    })
                    updateWidget(this@ActivityInsert)
                } else {
                    insertingCity.status = CityItem.Status.LOADING
                    // Placeholder cities come from Realm, so copyFromRealm hands the presenter a
                    // detached copy instead of the managed object.
                    val cityToSend: City = if (city.isPlaceHolder) RealmInteractor.getRealm().copyFromRealm(city) else city
                    insertingCity.city = cityToSend
                    // The row stays LOADING until the presenter changes its status, and until then
                    // the guard above blocks every other click.
                    presenter.loadCity(insertingCity, city.lat.toDouble(), city.lng.toDouble())
                }
                // Runs on both paths, so the row always shows its new status right away.
                refreshCities(currentPosition)
            }
        }
    }

    override fun showSnackbar(title: Int, button: Int, onButtonClicked: View.OnClickListener) {
        // The short snackbar is anchored to the main layout, and the action label and listener
        // come from the caller.
        val snackbar = Snackbar.make(findViewById<LinearLayout>(ViewIds.mainlayout), getString(title), Snackbar.LENGTH_SHORT)
        snackbar.setAction(button, onButtonClicked)
        // Only the size bits of screenLayout are compared, so the 50px bottom margin applies on
        // every extra-large screen.
        if ((resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            val params = snackbar.view.layoutParams as FrameLayout.LayoutParams
            // The margin is set in raw pixels, so its visual size differs with screen density.
            params.bottomMargin = 50
            snackbar.view.layoutParams = params
        }
        snackbar.show()
    }
}
