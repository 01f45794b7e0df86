/*
 * Shows cities being inserted as list rows, each with a name, a country, an optional state line, a
 * flag image, and either a checkbox or a loading spinner depending on the insert state.
 * ListAdapter diffs submitted lists with InsertingCityDiffCallback, onBindViewHolder hands each
 * item to its holder's bind, and a tap calls the adapter's listener with the item and its current
 * adapter position.
 */
package com.velmebex.insert

import android.annotation.SuppressLint
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.constants.AppConstants
import databinding.CityItemBinding
import app.resourceids.InsertingCity

class InsertingCityAdapter(
    private val onClickListener: (InsertingCity, Int) -> Unit
) : ListAdapter<InsertingCity, InsertingCityAdapter.InsertingCityViewHolder>(
    InsertingCityDiffCallback()
) {

    class InsertingCityViewHolder(
        private val binding: CityItemBinding,
        private val onClickListener: (InsertingCity, Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(insertingCity: InsertingCity) {
            val context = binding.root.context

            val city = insertingCity.city

            // LOADING only swaps which of the two views is visible; ADDED and NOT_ADDED hide the
            // spinner and set the checkbox to checked or unchecked.
            when (insertingCity.insertState) {
                InsertingCity.InsertState.ADDED -> {
                    binding.loadingIndicator.visibility = View.INVISIBLE
                    binding.checkBox.visibility = View.VISIBLE
                    binding.checkBox.isChecked = true
                }
                InsertingCity.InsertState.NOT_ADDED -> {
                    binding.loadingIndicator.visibility = View.INVISIBLE
                    binding.checkBox.visibility = View.VISIBLE
                    binding.checkBox.isChecked = false
                }
                InsertingCity.InsertState.LOADING -> {
                    binding.checkBox.visibility = View.INVISIBLE
                    binding.loadingIndicator.visibility = View.VISIBLE
                }
            }

            binding.cityName.text = city.name
            binding.countryName.text = city.countryName

            // The state row is made visible only when the state is non-null and non-empty, the
            // "showstate" preference (default true) is on, and AppConstants.hasState accepts
            // the country.
            city.state?.let {
                val preferences = PreferenceManager.getDefaultSharedPreferences(context)
                if (preferences.getBoolean("showstate", true)) {
                    if (AppConstants.hasState(city.countryName)) {
                        if ((city.state as String).length > 0) {
                            binding.stateName.visibility = View.VISIBLE
                            binding.stateName.text = city.state
                        } else {
                            binding.stateName.visibility = View.GONE
                        }
                    } else {
                        binding.stateName.visibility = View.GONE
                    }
                }
            } ?: {
                binding.stateName.visibility = View.GONE
            }()

            // lowercase() turns, for example, "DE" into "de" to match the lowercase resource name
            // built below.
            val countryCodeFromCity = city.countryCode.lowercase()

            // Falls back to a code looked up from the country name
            val countryCode = countryCodeFromCity.ifEmpty {
                AppConstants.countryCodeFor(city.countryName)?.lowercase()
            }

            // With code "de" the name is "wk_de", which is looked up among the mipmap resources of
            // this package; getIdentifier returns 0 when no such resource exists.
            val identifier = String.format("wk_%s", countryCode)
            val flagIdentifier = context.resources.getIdentifier(
                identifier,
                "mipmap",
                context.packageName
            )
            binding.flag.setImageResource(flagIdentifier)

            // The position is read when the click happens, not at bind time, so it follows later
            // moves; it can be NO_POSITION (-1) if the row has been removed.
            binding.root.setOnClickListener {
                onClickListener(insertingCity, bindingAdapterPosition)
            }
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): InsertingCityViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding =
            CityItemBinding.inflate(inflater, parent, false)
        return InsertingCityViewHolder(binding, onClickListener)
    }

    override fun onBindViewHolder(holder: InsertingCityViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    /**
     * Two items count as the same only when both city and insertState are equal, so a state change
     * makes DiffUtil treat the row as a different item rather than a changed one; contents compare
     * only identifierName, lat and lng.
     */
    class InsertingCityDiffCallback : DiffUtil.ItemCallback<InsertingCity>() {
        override fun areItemsTheSame(
            oldItem: InsertingCity,
            newItem: InsertingCity
        ): Boolean {
            return oldItem.city == newItem.city && oldItem.insertState == newItem.insertState
        }

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(
            oldItem: InsertingCity,
            newItem: InsertingCity
        ): Boolean {
            return oldItem.city.identifierName == newItem.city.identifierName &&
                    oldItem.city.lat == newItem.city.lat &&
                    oldItem.city.lng == newItem.city.lng
        }
    }

}
