/*
 * Lets the user search for cities, shows the results in a list, and toggles a tapped city between
 * stored and not stored, refreshing the home screen cities widget afterwards. onViewCreated sets
 * up the list and its adapter, hooks the search button and the keyboard action to performSearch,
 * requests placeholder cities, and then starts observing the view model. Search results come back
 * through searchResults and are passed to the adapter. Taps come back through the lambda from
 * createInsertAction, which calls the view model and then refreshes the widget.
 */
package com.velmebex.insert

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.places.Resource
import app.resourceids.InsertingCity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar

class InsertFragment : BaseInsertFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_insert, container, false)
    }

    /**
     * Stays null until onViewCreated creates it, so the result observer reaches it through a safe
     * call.
     */
    var adapter : InsertingCityAdapter? = null
        private set
    
    /**
     * Fetched on first use by updateWidget and reused after that; notifyWidgetUpdate does not use
     * it.
     */
    private var appWidgetManager: AppWidgetManager? = null
    
    val viewModel: InsertViewModel by viewModels()

    /**
     * The adapter calls this lambda with the tapped item and its list position, and the view model
     * uses that position to update the same row. A stored placeholder counts as not stored, so
     * tapping it starts a fetch.
     */
    fun createInsertAction(): (InsertingCity, Int) -> Unit {
        return { insertingCity, index ->
            val city = insertingCity.city
            val existingCity = viewModel.findCity(city.identifierName, city.countryCode)
            
            // A city that is already stored is removed again, otherwise it gets added
            if (existingCity != null && !existingCity.isPlaceHolder) {
                viewModel.removeCity(city.identifierName, city.countryCode)
                viewModel.updateCityState(index, InsertingCity.InsertState.NOT_ADDED)
                showMessage(getString(R.string.city_removed))
                updateWidget(requireContext())
            } else {
                // The row shows LOADING while the fetch runs; the city_added message comes from
                // the addedState observer, not from here.
                viewModel.updateCityState(index, InsertingCity.InsertState.LOADING)
                viewModel.fetchAdditionalCityInfo(insertingCity, index)
            }
            
            // Runs after both branches, so the widget is told to refresh even while a fetch is
            // still loading.
            notifyWidgetUpdate()
        }
    }

    /**
     * Both observers are bound to viewLifecycleOwner, so this can only be called once the view
     * exists, and they stop when the view is destroyed.
     */
    fun observeViewModel() {
        viewModel.searchResults.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> {
                    Log.d("ActivityInsert", "searchedCitiesUpdate")
                    val searchList = result.response!!
                    // An empty list leaves visibility alone here, but showLoading(false) below
                    // makes the list visible anyway.
                    if (searchList.isNotEmpty()) {
                        requireView().findViewById<RecyclerView>(R.id.search_results).visibility = View.VISIBLE
                    }
                    adapter?.submitList(searchList)
                    showLoading(false)
                }
                is Resource.Failure -> {
                    // The error text needs a context to resolve; placeholder cities are then
                    // requested in place of the results.
                    showMessage(result.getErrorMessage(requireContext()))
                    viewModel.loadPlaceholderCities()
                }
                else -> {}
            }
        }

        viewModel.addedState.observe(viewLifecycleOwner) { status ->
            if (status == InsertingCity.InsertState.ADDED) {
                showMessage(getString(R.string.city_added))
            }
        }
    }

    /**
     * Finds every placed instance of the widget provider, named by its class, and tells each one
     * to reload its list view. Class.forName throws if that class cannot be loaded.
     */
    fun notifyWidgetUpdate() {
        val appWidgetManager = AppWidgetManager.getInstance(requireContext())
        val appWidgetIds = appWidgetManager?.getAppWidgetIds(
            ComponentName(requireContext(), Class.forName("com.brisazo.velmebex.helpers.widget.CitiesWidget"))
        )
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_listview)
    }

    fun showLoading(isVisible: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.loading_layout).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<RecyclerView>(R.id.search_results).visibility = if (isVisible) View.GONE else View.VISIBLE
    }

    fun showMessage(title: String) {
        val snackView = requireView().findViewById<LinearLayout>(R.id.main_layout)
        val mySnackbar = Snackbar.make(snackView, title, Snackbar.LENGTH_SHORT)
        // Only the size bits of screenLayout are compared.
        if ((resources.configuration.screenLayout and android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) == android.content.res.Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            val params = mySnackbar.view.layoutParams as FrameLayout.LayoutParams
            params.bottomMargin = 50
            mySnackbar.view.layoutParams = params
        }
        mySnackbar.show()
    }

    fun performSearch() {
        val searchText = requireView().findViewById<EditText>(R.id.search_query).text
        // An empty field does nothing. Text that is only whitespace passes this check and is
        // searched as an empty string after trim.
        if (searchText.length > 0) {
            showLoading(true)
            viewModel.searchCities(requireView().findViewById<EditText>(R.id.search_query).text.toString().trim())
        }
    }

    /**
     * Works like notifyWidgetUpdate but keeps the manager in the field. The context parameter is
     * only used to obtain the manager.
     */
    fun updateWidget(context: Context) {
        if (appWidgetManager == null) {
            appWidgetManager = AppWidgetManager.getInstance(context)
        }
        val appWidgetIds = appWidgetManager?.getAppWidgetIds(
            ComponentName(requireContext(), Class.forName("com.brisazo.velmebex.helpers.widget.CitiesWidget"))
        )
        appWidgetManager?.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_listview)
    }

    override fun onResume() {
        // Refreshes the widget every time the fragment resumes, before the superclass runs.
        updateWidget(requireContext())
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set Status Bar Color
        requireActivity().window.statusBarColor = resources.getColor(R.color.insert_status_bar)

        // Setup RecyclerView
        requireView().findViewById<RecyclerView>(R.id.search_results).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.search_results).addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        
        // Created before observeViewModel runs, so the first results are not dropped by the null
        // adapter.
        adapter = InsertingCityAdapter(createInsertAction())
        requireView().findViewById<RecyclerView>(R.id.search_results).adapter = adapter

        // Listeners
        requireView().findViewById<FloatingActionButton>(R.id.search_button).setOnClickListener {
            performSearch()
        }

        requireView().findViewById<EditText>(R.id.search_query).setOnEditorActionListener { _, _, _ ->
            performSearch()
            true
        }

        viewModel.loadPlaceholderCities()
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
