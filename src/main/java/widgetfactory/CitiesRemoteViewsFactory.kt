/*
 * Supplies the rows of a home screen collection widget from the saved cities in Realm.
 * onDataSetChanged reloads the list sorted by city id with placeholders left out. getViewAt and
 * getItemId both index into that same list, so it has to be loaded before any row is asked for.
 */
package widgetfactory

import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import app.constants.AppConstants
import app.places.City
import app.realm.RealmManager
import com.brisazo.velmebex.pro.R
import java.util.Locale

/**
 * Rows of the cities widgets: the saved cities in the order and with the filter that
 * MainActivity.handleIntentExtras uses, so a row's position finds the same city there.
 */
class CitiesRemoteViewsFactory(private val context: Context, intent: Intent) : RemoteViewsService.RemoteViewsFactory {

    /**
     * Selects the transparent row layout; when the extra is missing, the opaque one is used.
     */
    private val transparent = intent.getBooleanExtra("IS_TRANSPARENT", false)
    private var cities: List<City> = emptyList()

    override fun onCreate() {}

    override fun onDataSetChanged() {
        cities = RealmManager.getRealm().where(City::class.java).sort(City.ID).findAll().filter { !it.isPlaceHolder }
    }

    override fun onDestroy() {}

    override fun getCount(): Int = cities.size

    override fun getViewAt(position: Int): RemoteViews {
        val city = cities[position]
        val views = RemoteViews(context.packageName, if (transparent) R.layout.widget_item_transparent else R.layout.widget_item)
        views.setTextViewText(R.id.widget_city_name, city.name)
        views.setTextViewText(R.id.widget_country_name, city.countryName)
        // An empty stored code falls back to a lookup by country name, then to an empty string.
        // The flag resource is wk_ plus the lowercased code, so IT becomes wk_it.
        val code = city.countryCode.ifEmpty { AppConstants.countryCodeFor(city.countryName) ?: "" }
        views.setImageViewResource(R.id.widget_flag,
            context.resources.getIdentifier("wk_" + code.lowercase(Locale.ROOT), "mipmap", context.packageName))
        views.setString(R.id.widget_clock, "setTimeZone", city.timezoneInfo?.timezoneId)
        // The fill-in intent carries the row's list position under City.ID, not the city id.
        views.setOnClickFillInIntent(R.id.widget_row, Intent().putExtra(City.ID, position))
        return views
    }

    override fun getLoadingView(): RemoteViews? = null

    override fun getViewTypeCount(): Int = 1

    override fun getItemId(position: Int): Long = cities[position].cityId

    override fun hasStableIds(): Boolean = true
}
