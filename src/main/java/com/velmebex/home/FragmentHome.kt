/*
 * Home screen fragment that shows a local clock and date above a list of saved cities.
 * onViewCreated sets up the RecyclerView, its adapter and the swipe and drag helper, then observes
 * the view model's city LiveData. That data fills the adapter and switches between the list and an
 * empty placeholder. Edits made through gestures go back to the view model through two handler
 * lambdas, and each change or resume tells the home-screen cities widget to reload its list.
 * Tapping a row opens that city's details through a deep link.
 */
package com.velmebex.home

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextClock
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.places.City
import recycler.DividerDecoration
import recycler.ItemClickListener
import com.google.firebase.analytics.FirebaseAnalytics
import constants.AppText
import utils.NavBarColorListener
import app.settings.PrefsStore
import ui.SwipeAndDragCallback
import ui.setGone
import ui.setVisible
import java.util.Date
import java.util.TimeZone

class FragmentHome : BaseHomeFragment() {

    lateinit var recyclerview : RecyclerView
    lateinit var cityAdapter : CityAdapter

    /**
     * Fetched on the first updateWidgets call and reused after that.
     */
    private var appWidgetManager: AppWidgetManager? = null

    private val viewModel: HomeViewModel by viewModels()

    /**
     * The adapter calls this with a full new city list, which goes to viewModel.swapCities.
     * requireContext means it must only run while the fragment is attached.
     */
    private val citiesChangedHandler: (List<City>) -> Unit = { list ->
        viewModel.swapCities(list)
        updateWidgets(requireContext())
    }

    /**
     * Removal goes through the view model first, then the widget reloads so it drops the city.
     */
    private val cityRemovedHandler: (City) -> Unit = {
        viewModel.removeCity(it)
        updateWidgets(requireContext())
    }

    /**
     * These colors are lazy because requireContext needs an attached fragment. Each is resolved on
     * first use in onResume and then cached for the life of the fragment instance.
     */
    private val statusBarColor: Int by lazy {
        ContextCompat.getColor(requireContext(), HomeColors.colorPrimaryDark)
    }

    private val accentColor: Int by lazy {
        ContextCompat.getColor(requireContext(), HomeColors.colorPrimaryLight)
    }

    private val textColor: Int by lazy {
        ContextCompat.getColor(requireContext(), HomeColors.bottomNavBarColor)
    }

    fun observeCities() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so
        // requireView and recyclerview are valid inside this callback.
        viewModel.cities.observe(viewLifecycleOwner) { cities ->

            cityAdapter.setCities(cities, viewModel.toPlainList(cities))


            // An empty list shows the placeholder layout and text and hides the list. A non-empty
            // list does the reverse.
            requireView().findViewById<LinearLayout>(R.id.empty_layout).setGone(!cities.isEmpty())
            requireView().findViewById<TextView>(R.id.empty_text).setGone(!cities.isEmpty())
            recyclerview.setVisible(!cities.isEmpty())
        }
    }

    fun setUpRecyclerView() {
        // The adapter must exist before observeCities runs, because the observer writes into it.
        cityAdapter = CityAdapter(citiesChangedHandler, cityRemovedHandler)

        ItemTouchHelper(
            SwipeAndDragCallback(cityAdapter, true, false, true, context)
        ).attachToRecyclerView(recyclerview)

        recyclerview.adapter = cityAdapter

        recyclerview.addItemDecoration(
            DividerDecoration(context, DividerItemDecoration.VERTICAL)
        )

        // Each tap is resolved to an adapter position and opens that city's details.
        recyclerview.addOnItemTouchListener(
            ItemClickListener(context) { _, position ->
                openCityDetails(cityAdapter.getCity(position))
            }
        )
    }

    fun openCityDetails(city: City) {
        // The destination is matched by deep link on cityId, and Navigation throws if no
        // destination declares a matching URI.
        val detailsUri =
            Uri.parse("worldclock://details/" + city.cityId)

        // Opening slides in from the left animations, and going back uses the right ones.
        val navOptions = NavOptions.Builder()
            .setEnterAnim(R.anim.left_in)
            .setExitAnim(R.anim.left_out)
            .setPopEnterAnim(R.anim.right_in)
            .setPopExitAnim(R.anim.right_out)
            .build()

        findNavController().navigate(detailsUri, navOptions)
    }

    fun updateWidgets(context: Context) {

        if (appWidgetManager == null) appWidgetManager = AppWidgetManager.getInstance(context)

        // The widget provider is looked up by class name at run time, and Class.forName throws
        // ClassNotFoundException if that class is not on the classpath.
        val appWidgetIds = appWidgetManager?.getAppWidgetIds(
            ComponentName(context, Class.forName("com.brisazo.velmebex.helpers.widget.CitiesWidget"))
        )

        // Only the widget list's data is marked changed, so its collection view fetches its items
        // again without a full widget redraw.
        appWidgetManager?.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_listview)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ) : View
    {
        return inflater.inflate(HomeLayouts.fragment_home, container, false)
    }

    override fun onResume() {
        super.onResume()

        FirebaseAnalytics.getInstance(requireContext())
            .setCurrentScreen(requireActivity(), FragmentHome::class.java.name, FragmentHome::class.java.simpleName)

        // Bar colors are set again on every resume. The activity must implement
        // NavBarColorListener, or this cast throws.
        requireActivity().window.statusBarColor = statusBarColor
        (requireActivity() as NavBarColorListener).applyNavBarColors(textColor, accentColor, accentColor)

        // The date is rewritten on resume so a day change while the screen was paused is shown.
        requireView().findViewById<TextView>(R.id.date_text).text = PrefsStore.longDateFormat.format(Date())

        updateWidgets(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerview = view.findViewById<RecyclerView>(R.id.recyclerview)

        // The clock uses the device's default time zone as read when the view is created.
        view.findViewById<TextClock>(R.id.clock)?.timeZone = TimeZone.getDefault().id
        view.findViewById<TextView>(R.id.date_text).text =  PrefsStore.longDateFormat.format(Date())

        val cs = SpannableString(AppText.clockFormat12)
        // Characters 3 up to 6 of the 12-hour format are drawn at 20dp, so AppText.clockFormat12
        // needs at least 6 characters.
        cs.setSpan(AbsoluteSizeSpan(20, true), 3, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.findViewById<TextClock>(R.id.clock)?.format12Hour = cs

        recyclerview.layoutManager = LinearLayoutManager(context)
        // Order matters: the layout manager and adapter are set before observing, and
        // trackSavedCities starts only after the observer is registered.
        setUpRecyclerView()
        observeCities()
        viewModel.trackSavedCities()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
