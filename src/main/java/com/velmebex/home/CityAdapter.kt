/*
 * Displays saved cities as RecyclerView rows, each showing the name, country, an optional state, a
 * live clock, a flag and today's date in that city's zone. Rows can be reordered by dragging and
 * removed by swiping. setCities supplies two lists together: cities drives binding, the item count
 * and dismissal, while journaledCities is the list that drags reorder. Each drag step swaps
 * entries in journaledCities. When the gesture ends, the holder's onItemClear passes the whole
 * journaled list to swapCallback so the new order can be saved, and swipes report the dismissed
 * city through removeCallback.
 */
package com.velmebex.home

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextClock
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.places.City
import app.settings.PrefsStore
import touch.ItemTouchHelperAdapter
import touch.ItemTouchViewHolder
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import app.constants.AppConstants
import constants.AppText

class CityAdapter(
    val swapCallback: (List<City>) -> Unit,
    private val removeCallback: (City) -> Unit
) : RecyclerView.Adapter<CityAdapter.CityViewHolder>(), ItemTouchHelperAdapter {
    private var cities: List<City> = mutableListOf()
    private var journaledCities: List<City> = mutableListOf()

    /**
     * The cityId values are exchanged before the entries move, so ids stay with positions, not
     * cities. For example, moving between 0 and 2 (ids 1 and 3) leaves the city now at 0 still
     * carrying id 1.
     */
    private fun swapItems(fromPosition: Int, toPosition: Int) {
        val tempCityId = journaledCities[fromPosition].cityId
        journaledCities[fromPosition].cityId = journaledCities[toPosition].cityId
        journaledCities[toPosition].cityId = tempCityId
        Collections.swap(journaledCities, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }

    fun getCity(position: Int): City {
        return cities[position]
    }

    override fun onBindViewHolder(holder: CityViewHolder, position: Int) {
        holder.bind(cities[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_city, parent, false)
        // The lambda reads the adapter's journaledCities when the gesture ends, not when the
        // holder is created, so it always sends the latest order.
        return CityViewHolder(itemView) { swapCallback(journaledCities) }
    }

    fun setCities(citiesList: List<City>, journaledCityList: List<City>) {
        cities = citiesList
        journaledCities = journaledCityList
        notifyDataSetChanged()
    }

    /**
     * This only reports the city and animates the row away; cities itself stays unchanged until
     * setCities is called again.
     */
    override fun onItemDismiss(position: Int, direction: Int) {
        val city = cities[position]
        removeCallback(city)
        notifyItemRemoved(position)
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        swapItems(fromPosition, toPosition)
        return false
    }

    override fun getItemCount(): Int {
        return cities.size
    }

    class CityViewHolder(
        itemView: View,
        private val swapCallback: () -> Unit
    ) : RecyclerView.ViewHolder(itemView), ItemTouchViewHolder {
        fun bind(city: City) {
            val cityName = itemView.findViewById<TextView>(R.id.city_name)
            val countryName = itemView.findViewById<TextView>(R.id.country_name)
            val stateName = itemView.findViewById<TextView>(R.id.state_name)
            val clock = itemView.findViewById<TextClock>(R.id.clock)
            val date = itemView.findViewById<TextView>(R.id.date)
            val flag = itemView.findViewById<ImageView>(R.id.flag)
            // Fall back to a code looked up from the country name when none is stored
            val countryCode = city.countryCode.lowercase(Locale.ROOT)
                .ifEmpty { AppConstants.countryCodeFor(city.countryName)?.lowercase(Locale.ROOT) }
            cityName.text = city.name
            countryName.text = city.countryName
            // The state line is shown only when the city has a state, the showState preference is
            // on and the country is one that has states; otherwise it is removed from the layout.
            if (city.state != null && PrefsStore.showState) {
                if (AppConstants.hasState(city.countryName)) {
                    stateName?.visibility = View.VISIBLE
                    stateName?.text = city.state
                } else {
                    stateName?.visibility = View.GONE
                }
            } else {
                stateName?.visibility = View.GONE
            }
            val zoneId = city.timezoneInfo?.timezoneId
            clock.timeZone = zoneId
            // Characters 3 to 5 of the 12-hour clock pattern are drawn at 14 dp, regardless of the
            // TextClock's own text size.
            val ss = SpannableString(AppText.clockFormat12)
            ss.setSpan(
                AbsoluteSizeSpan(14, true),
                3,
                6,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            clock.format12Hour = ss
            // The flag is found by name among the mipmap resources at bind time, built from the
            // lowercase country code.
            val flagName = String.format("wk_%s", countryCode)
            val resId = itemView.resources.getIdentifier(
                flagName,
                "mipmap",
                itemView.context.packageName
            )
            flag.setImageResource(resId)
            val simpleDateFormat: SimpleDateFormat = PrefsStore.dateFormat
            // Without a zone id, the zone is derived from the raw offset. The shared date format
            // is set to this zone just before the current moment is formatted.
            val timeZoneId =
                city.timezoneInfo?.timezoneId ?: AppConstants.timezoneFromOffset(city.timezoneInfo?.rawOffset)
            simpleDateFormat.timeZone = TimeZone.getTimeZone(timeZoneId)
            date.text = simpleDateFormat.format(Date())
        }

        override fun onItemSelected(position: Int) {
            Log.d("CityAdapter", "Selected " + position)
        }

        /**
         * This runs when the drag or swipe gesture ends, which is when the reordered journaled
         * list is handed on to be saved.
         */
        override fun onItemClear() {
            Log.d("CityAdapter", "Item Cleared")
            swapCallback.invoke()
        }
    }
}
