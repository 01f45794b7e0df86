/*
 * Shows one stored city's details screen and acts as the view that DetailsPresenter drives.
 * onViewCreated builds the presenter from the injected repository and Retrofit instances, loads
 * the city by the id in the arguments, wires up clicks and lists, and then asks the presenter to
 * refresh. The presenter calls back through the show and hide methods and reads and writes the
 * last fetch times through the get and set pairs, which keep them in shared preferences under
 * three keys. A photo's colors come either from values stored on PhotoInfo or from the presenter's
 * dominant-color extraction. Either way they end in applyThemeColors, which tints the status bar,
 * navigation bar, texts, toolbar and buttons over an animation.
 */
package com.velmebex.details

import gallery.PlacesAdapter
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextClock
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import colors.ColorResult
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.github.clans.fab.FloatingActionButton
import com.github.clans.fab.FloatingActionMenu
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.velmebex.details.gallery.GalleryActivity
import app.constants.AppConstants
import constants.AppText
import utils.NavBarColorListener
import app.places.City
import app.places.CurrentWeather
import app.places.PhotoInfo
import app.places.RealmPlace
import app.places.RealmWiki
import app.realm.RealmManager
import app.repository.CityRepository
import retrofit2.Retrofit
import app.settings.PrefsStore
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import javax.inject.Named

class DetailsFragment : BaseDetailsFragment(), DetailsView {

    /**
     * The three Retrofit instances below are picked by their Named qualifier and passed in that
     * order to the DetailsPresenter constructor; all four lateinit fields must be injected before
     * onViewCreated runs, or reading them throws.
     */
    @Inject lateinit var cityRepository: CityRepository
    @Inject @Named(value = "retrofit") lateinit var retrofit: Retrofit
    @Inject @Named(value = "weather") lateinit var weatherRetrofit: Retrofit
    @Inject @Named(value = "unsplash") lateinit var unsplashRetrofit: Retrofit
    /**
     * Date format.
     */
    lateinit var format: SimpleDateFormat
    /**
     * Temporary object representing a city.
     */
    private var currentCity: City? = null
    /**
     * City presenter.
     */
    lateinit var presenter: DetailsPresenter
    /**
     * Currency of the city's country.
     */
    private var selectedCurrency: Currency? = null

    /**
     * Mixes two colors channel by channel, with ratio 0 giving color1 and 1 giving color2; e.g.
     * black and rgb(200,100,50) at 0.25 give rgb(50,25,12), since each channel is truncated by
     * toInt. Alpha is not blended, and Color.rgb always returns an opaque color.
     */
    private fun blendColors(color1: Int, color2: Int, ratio: Float): Int {
        val inverseRatio = 1f - ratio
        val red = (Color.red(color1) * inverseRatio + Color.red(color2) * ratio).toInt()
        val green = (Color.green(color1) * inverseRatio + Color.green(color2) * ratio).toInt()
        val blue = (Color.blue(color1) * inverseRatio + Color.blue(color2) * ratio).toInt()
        return Color.rgb(red, green, blue)
    }

    /**
     * Shows the date in the city's zone with the chosen date format, or the placeholder text when
     * the zone is not known.
     */
    override fun showTimeZone(name: String, countryName: String, timeZone: String?) {
        // Applies the city's zone to the format taken from PrefsStore, so the current instant is
        // printed as local time in that city.
        if (timeZone != null) {
            format = PrefsStore.dateFormat
            format.timeZone = TimeZone.getTimeZone(timeZone)
            requireView().findViewById<TextView>(R.id.i).text = format.format(Date())
        } else {
            requireView().findViewById<TextView>(R.id.i).text = getString(R.string.e)
        }
        requireView().findViewById<CollapsingToolbarLayout>(R.id.f).title = String.format("%s, %s", name, countryName)
    }

    override fun hideProgress() {
        view?.findViewById<ProgressBar>(R.id.A)?.visibility = View.GONE
    }

    override fun getPhotoFetchTime() = AppConstants.preferences(context)?.getLong("dtPhoto", -1L) ?: -1L

    /**
     * A non-null result shows all three wiki views; the HTML description is only rendered when
     * present, so a null description leaves the previous text in place.
     */
    override fun showWiki(result: RealmWiki?) {
        if (result != null) {
            view?.findViewById<TextView>(R.id.b0)?.visibility = View.VISIBLE
            view?.findViewById<Button>(R.id.O)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.t)?.visibility = View.VISIBLE
            val description = result.description
            if (description != null) {
                view?.findViewById<TextView>(R.id.b0)?.text = HtmlCompat.fromHtml(description, 0)
            }
        } else {
            view?.findViewById<TextView>(R.id.b0)?.visibility = View.GONE
            view?.findViewById<Button>(R.id.O)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.t)?.visibility = View.GONE
        }
    }

    /**
     * Builds a two-phase icon animation: scale down to 20% in 50 ms, then back to full size in 150
     * ms. The set is assigned as the menu's icon toggle animation, so it runs whenever the menu
     * opens or closes.
     */
    fun animateMenuIcon(fab: FloatingActionMenu) {
        val animSet = AnimatorSet()
        val animation1 = ObjectAnimator.ofFloat(fab.menuIconView, "scaleX", 1.0f, 0.2f)
        val animation2 = ObjectAnimator.ofFloat(fab.menuIconView, "scaleY", 1.0f, 0.2f)
        val animation3 = ObjectAnimator.ofFloat(fab.menuIconView, "scaleX", 0.2f, 1.0f)
        val animation4 = ObjectAnimator.ofFloat(fab.menuIconView, "scaleY", 0.2f, 1.0f)

        animation1.duration = 50
        animation2.duration = 50

        animation3.duration = 150
        animation4.duration = 150

        // The icon is swapped at the start of the grow phase, while it is smallest, so the change
        // is hidden. isOpened chooses drawable b when the menu is closed and c when it is open.
        animation3.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                fab.menuIconView.setImageResource(if (!fab.isOpened) R.drawable.b else R.drawable.c)
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {}

            override fun onAnimationRepeat(animator: Animator) {}


        })
        animSet.play(animation1).with(animation2)
        // Chaining with after(animation1) makes the grow pair wait for the shrink pair; the set's
        // OvershootInterpolator (tension 2) applies to all four, so the icon briefly overshoots
        // full size.
        animSet.play(animation3).with(animation4).after(animation1)
        animSet.interpolator = OvershootInterpolator(2f)
        fab.iconToggleAnimatorSet = animSet
    }

    override fun showEmpty() {
        requireView().findViewById<RelativeLayout>(R.id.I).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.J).visibility = View.GONE
    }

    /**
     * Hide premium banner.
     */
    fun hidePremiumBanner() {
        if (PrefsStore.isAdsSupported)
            requireView().findViewById<RelativeLayout>(R.id.p).visibility = View.GONE
    }

    /**
     * Reads the key that setWeatherFetchTime writes.
     */
    override fun getWeatherFetchTime() = AppConstants.preferences(context)?.getLong("dtAcquisition", -1L) ?: -1L

    override fun refresh() {
        view?.findViewById<ProgressBar>(R.id.A)?.visibility = View.VISIBLE
    }

    /**
     * Show currency.
     */
    fun showCurrency() {
        // selectedCurrency is resolved in onViewCreated before this is called; when no currency
        // was found, both currency views are hidden instead. The display name follows the device
        // locale, e.g. "Euro (EUR)".
        selectedCurrency?.let {
            requireView().findViewById<TextView>(R.id.g)
                    .text = String.format("%s (%s)", it.displayName, it.currencyCode)
        } ?: let {
            requireView().findViewById<TextView>(R.id.g).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.h).visibility = View.GONE
        }
    }

    override fun getOffset(city: City) = AppConstants.timezoneOffset(city.identifierName, activity as Context)

    /**
     * Stored under "dtAcquisition", which getWeatherFetchTime reads.
     */
    override fun setWeatherFetchTime(value: Long) {
        val editor = AppConstants.preferences(context)?.edit()
        editor?.putLong("dtAcquisition", value)
        editor?.apply()
    }

    /**
     * One listener serves all three buttons and dispatches on the clicked view id; fab is the
     * fragment's root view, in which the buttons are looked up.
     */
    fun setupFabListeners(city: City, fab: View) {
        val fabMenu = requireView().findViewById<FloatingActionMenu>(R.id.m)
        animateMenuIcon(fabMenu)
        val listener = View.OnClickListener { button ->
            when (button.id) {
                R.id.P -> {
                    val galleryIntent = Intent(activity, GalleryActivity::class.java)
                    galleryIntent.putExtra(City.NAME, city.identifierName)
                    startActivity(galleryIntent)
                }
                R.id.j -> {
                    // Removes the city's stored records through the presenter, then leaves the
                    // screen, since the city shown here no longer exists.
                    presenter.removeCityRecords(city.identifierName, city.countryName)
                    requireActivity().onBackPressed()
                }
                R.id.u -> {
                    openMap(city, fab)
                }
            }
        }
        with (fab) {
            findViewById<FloatingActionButton>(R.id.u).setOnClickListener(listener)
            findViewById<FloatingActionButton>(R.id.P).setOnClickListener(listener)
            findViewById<FloatingActionButton>(R.id.j).setOnClickListener(listener)
        }
    }

    /**
     * Builds a geo URI centred on the city's coordinates at zoom 10, with spaces in the query
     * turned into '+'. For example, "New York" at 40.7,-74.0 gives geo:40.7,-74.0?q=New+York&z=10.
     */
    private fun openMap(city: City, root: View) {
        val intentUri = Uri.parse("geo:${city.lat},${city.lng}?q=${city.identifierName.replace(" ", "+")}&z=10")
        try {
            val mapIntent = Intent(Intent.ACTION_VIEW, intentUri)
            startActivity(mapIntent)
        } catch (e: ActivityNotFoundException) {
            Snackbar.make(root, getString(R.string.d), Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * The same Glide request is loaded twice: once into the image view, and in the second branch
     * again as a raw Bitmap for color extraction.
     */
    override fun showPhoto(photo: PhotoInfo, city: City) {
        activity?.let {
            val requestBuilder = Glide.with(this).asBitmap().load(photo.photoUrl)
            requestBuilder.into(requireView().findViewById<ImageView>(R.id.z))
            view?.findViewById<TextView>(R.id.y)?.text = String.format(getString(R.string.g), photo.authorName)

            // Stored colors are reused only when both are positive and the app is not forced into
            // night mode. Otherwise the bitmap is analysed, and PhotoColorUpdater saves the result
            // and applies it.
            if (photo.mainColor > 0 && photo.textColor > 0 && AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES) {
                applyThemeColors(ColorResult(photo.mainColor, Color.WHITE, photo.textColor))
            } else {
                requestBuilder.into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        presenter.extractDominantColor(requireContext(), resource, PhotoColorUpdater(photo, city, this@DetailsFragment))
                    }
                })
            }
        }
    }

    /**
     * Callback handed to the presenter's extractDominantColor; it receives the extracted
     * ColorResult, saves it with the photo and city in Realm, and re-themes the fragment.
     */
    private class PhotoColorUpdater(private val photoInfo: PhotoInfo, private val city: City, private val fragment: DetailsFragment) :
            (ColorResult) -> Unit {
        override fun invoke(result: ColorResult) {
            val realm = RealmManager.getRealm()

            // A transaction is opened only when none is running. The commit below runs whenever
            // one is active, so writes made by a caller's open transaction are committed here too.
            if (!realm.isInTransaction) {
                realm.beginTransaction()
            }

            photoInfo.mainColor = result.mainColor
            photoInfo.textColor = result.textColor

            // copyToRealmOrUpdate returns the managed copy. The city is pointed at that copy
            // rather than at the unmanaged photoInfo before the city itself is written.
            val managedPhotoInfo = realm.copyToRealmOrUpdate(photoInfo)

            city.photo = managedPhotoInfo
            realm.insertOrUpdate(city)

            if (realm.isInTransaction)
                realm.commitTransaction()

            // The fragment may have been detached while extraction ran; applyThemeColors uses
            // requireView, which would throw then. Night mode keeps the default colors.
            if (fragment.isAdded && AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES)
                fragment.applyThemeColors(result)
        }
    }

    /**
     * The title colors switch at once, while everything else moves from the theme's primary and
     * accent colors to the photo's main color over 500 ms, one call to updateColorsFromAnimation
     * per frame.
     */
    fun applyThemeColors(result: ColorResult) {
        val colorPrimary = ContextCompat.getColor(requireContext(), R.color.c)
        val colorAccent = ContextCompat.getColor(requireContext(), R.color.b)

        requireView().findViewById<CollapsingToolbarLayout>(R.id.f).apply {
            setCollapsedTitleTextColor(result.titleColor)
            setExpandedTitleColor(result.titleColor)
        }

        ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { animation ->
                updateColorsFromAnimation(colorPrimary, result, colorAccent, animation)
            }
            duration = 500
        }.start()
    }

    private fun updateColorsFromAnimation(colorPrimary: Int, result: ColorResult, colorAccent: Int,
                                          animation: ValueAnimator) {
        // Animation frames can still arrive after the fragment is detached, when requireActivity
        // and requireView would throw, so those frames are skipped.
        if (this.isAdded) {
            // animatedFraction runs from 0 to 1, so each blend below starts at the theme color and
            // ends at the photo color; at 0.5 each channel is the midpoint.
            val ratio = animation.animatedFraction
            val blendedColor = blendColors(colorPrimary, result.mainColor, ratio)
            requireActivity().window.statusBarColor = blendedColor

            val initialNavBarColor = ContextCompat.getColor(requireContext(), R.color.a)
            val navBarColor = result.mainColor
            val hsl = FloatArray(3)
            ColorUtils.colorToHSL(navBarColor, hsl)
            // Raises the HSL lightness of the main color by 0.15 (e.g. 0.40 to 0.55) to get a
            // lighter shade for the navigation bar's second color.
            hsl[2] += 0.15f
            val navBarLineColor = ColorUtils.HSLToColor(hsl)

            (activity as? NavBarColorListener)?.applyNavBarColors(blendColors(initialNavBarColor, result.textColor, ratio),
                    blendColors(initialNavBarColor, navBarLineColor, ratio), result.mainColor)

            val interpolatedAccentColor = blendColors(colorAccent, result.mainColor, ratio)

            // Every one of these eight text views, the toolbar, the menu button and both buttons
            // get the same interpolated accent color each frame.
            val textViews = listOf(requireView().findViewById<TextView>(R.id.a), requireView().findViewById<TextView>(R.id.t), requireView().findViewById<TextView>(R.id.D),
                    requireView().findViewById<TextView>(R.id.L), requireView().findViewById<TextView>(R.id.c), requireView().findViewById<TextView>(R.id.V),
                    requireView().findViewById<TextView>(R.id.T), requireView().findViewById<TextView>(R.id.h))
            textViews.forEach { it.setTextColor(interpolatedAccentColor) }

            requireView().findViewById<CollapsingToolbarLayout>(R.id.f).apply {
                setBackgroundColor(interpolatedAccentColor)
                setContentScrimColor(interpolatedAccentColor)
            }

            requireView().findViewById<FloatingActionMenu>(R.id.m)?.menuButtonColorNormal = interpolatedAccentColor
            requireView().findViewById<FloatingActionMenu>(R.id.m)?.menuButtonColorPressed = interpolatedAccentColor

            requireView().findViewById<Button>(R.id.O).setBackgroundColor(interpolatedAccentColor)
            requireView().findViewById<Button>(R.id.o).setBackgroundColor(interpolatedAccentColor)
        }
    }

    /**
     * Hides the host's action bar; onDestroyView shows it again, and both casts require the host
     * to be an AppCompatActivity.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        (activity as AppCompatActivity).supportActionBar?.hide()
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.b, container, false)
    }

    override fun showAlertDialog(title: Int, message: Int, listener: DialogInterface.OnClickListener?) {
        if (activity != null) {
            val dialogBuilder = AlertDialog.Builder(requireActivity())
            dialogBuilder.setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, listener).show()
        }
    }

    override fun onDestroyView() {
        (activity as AppCompatActivity).supportActionBar?.show()
        super.onDestroyView()
    }

    override fun showWeather(weather: CurrentWeather?) {
        weather?.let {
            val unit = PrefsStore.tempUnit ?: AppConstants.defaultTempUnit()
            // Wind speed uses imperial units only when the device locale's country is US, LR or
            // MM; the temperature unit comes from preferences, with a default fallback.
            val speedUnit = if (arrayOf("US", "LR", "MM").contains(Locale.getDefault().country)) {
                AppConstants.imperialUnit()
            } else
                AppConstants.metricUnit()

            // Temperatures and pressure are rounded to whole numbers, e.g. 21.6 becomes "22".
            view?.findViewById<TextView>(R.id.R)?.text = String.format("%.0f", weather.weatherInfo.temp)

            view?.findViewById<TextView>(R.id.Q)?.text = unit
            view?.findViewById<TextView>(R.id.w)?.text = String.format("%.0f°", weather.weatherInfo.temp_min)
            view?.findViewById<TextView>(R.id.v)?.text = String.format("%.0f°", weather.weatherInfo.temp_max)
            view?.findViewById<TextView>(R.id.Z)?.text = weather.weather.first()?.description?.capitalize()
            // The icon is looked up by name, "weather_" plus the first condition's icon code,
            // among the app's mipmap resources.
            view?.findViewById<ImageView>(R.id.a0)?.setImageDrawable(ContextCompat.getDrawable(requireActivity(),
                    resources.getIdentifier(String.format("weather_%s", weather.weather[0]?.icon), "mipmap", context?.packageName)))
            view?.findViewById<TextView>(R.id.M)?.text = String.format("%.0fmbar", it.weatherInfo.pressure)
            view?.findViewById<TextView>(R.id.q)?.text = String.format("%d%%", it.weatherInfo.humidity)
            view?.findViewById<TextView>(R.id.N)?.text = String.format("%.0f%s", it.wind.speed, speedUnit)
        }
    }

    override fun hidePhotoProgress() {
        view?.findViewById<ProgressBar>(R.id.c0)?.visibility = View.GONE
    }

    /**
     * Stored under "dtPhoto", which getPhotoFetchTime reads.
     */
    override fun setPhotoFetchTime(value: Long) {
        AppConstants.preferences(context)?.edit()?.apply {
            putLong("dtPhoto", value)
            apply()
        }
    }

    /**
     * A null rate shows the same placeholder string that showTimeZone uses when the zone is
     * unknown.
     */
    override fun showRate(value: Double?) {
        view?.findViewById<TextView>(R.id.S)?.text =
                if (value == null) getString(R.string.e) else AppConstants.formatRate(value)
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalytics.getInstance(requireContext())
                .setCurrentScreen(requireActivity(), DetailsFragment::class.java.name, DetailsFragment::class.java.simpleName)
    }

    override fun showLoading() {
        view?.findViewById<RelativeLayout>(R.id.Y)?.visibility = View.GONE
    }

    override fun showList(list: List<RealmPlace>?) {
        // The adapter is created only once, on the first non-empty list, and holds at most five
        // places; e.g. eight places give the first five. Later non-empty lists leave the shown
        // places unchanged, and an empty or null list hides the section.
        if ((view?.findViewById<RecyclerView>(R.id.J))?.adapter == null && !list.isNullOrEmpty()) {
            (view?.findViewById<RecyclerView>(R.id.J))?.adapter = PlacesAdapter(if (list.size > 5) list.subList(0, 5) else list, requireContext())
            (view?.findViewById<RecyclerView>(R.id.J))?.visibility = View.VISIBLE
            (view?.findViewById<RelativeLayout>(R.id.I))?.visibility = View.VISIBLE
        } else if (list.isNullOrEmpty())
            view?.findViewById<RelativeLayout>(R.id.I)?.visibility = View.GONE
    }

    /**
     * Stored under "dtTimezone", which getTimezoneFetchTime reads.
     */
    override fun setTimezoneFetchTime(value: Long) {
        AppConstants.preferences(context)?.edit()?.apply {
            putLong("dtTimezone", value)
            apply()
        }
    }

    /**
     * Both times are needed; if either is null the previous texts stay. They are printed in the
     * short time style of the device's default zone, not the city's.
     */
    override fun showRange(start: Date?, end: Date?) {
        if (start != null && end != null) {
            view?.findViewById<TextView>(R.id.b)?.text = DateFormat.getTimeInstance(DateFormat.SHORT).format(start)
            view?.findViewById<TextView>(R.id.U)?.text = DateFormat.getTimeInstance(DateFormat.SHORT).format(end)
        }
    }

    override fun getTimezoneFetchTime() = AppConstants.preferences(context)?.getLong("dtTimezone", -1L) ?: -1L

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val appBar = view.findViewById<AppBarLayout>(R.id.d)
        val metrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
        requireView().findViewById<CollapsingToolbarLayout>(R.id.f).apply {
            setCollapsedTitleTextColor(Color.WHITE)
            setExpandedTitleColor(Color.WHITE)
        }
        appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset -> elevateAppBar(appBar, appBarLayout, verticalOffset) })
        presenter = DetailsPresenter(this, cityRepository, lifecycleScope, retrofit, weatherRetrofit,
                unsplashRetrofit, FirebaseAnalytics.getInstance(requireActivity()))
        // The presenter must exist before this lookup. The !! throws when no city has the id
        // passed in the arguments.
        val city = presenter.findCityById(requireArguments().getLong(City.ID))!!

        currentCity = city

        // Attaches the city to any later crash report.
        FirebaseCrashlytics.getInstance().setCustomKey("City", city.toString())

        requireView().findViewById<Button>(R.id.O).setOnClickListener { button: View ->
            run {
                button.let {
                    val intentUri = Uri.parse(String.format("https://%s", city.wikiInfo?.wikipediaUrl))
                    val wikiIntent = Intent(Intent.ACTION_VIEW, intentUri)
                    startActivity(wikiIntent)
                }
            }
        }

        // Takes the currency of the first available locale whose country matches the city's
        // country code. Currency.getInstance throws IllegalArgumentException for a country it does
        // not support, and that case leaves no currency, so showCurrency hides the currency views.
        try {
            for (locale in Locale.getAvailableLocales()) {
                if (locale.country == city.countryCode) {
                    selectedCurrency = Currency.getInstance(locale)
                    break
                }
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            selectedCurrency = null
        }

        requireView().findViewById<ImageView>(R.id.z).setOnClickListener {
            run {
                val galleryIntent = Intent(activity, GalleryActivity::class.java)
                galleryIntent.putExtra(City.NAME, city.identifierName)
                startActivity(galleryIntent)
            }
        }
        // The clock shows the city's own zone. Characters 3 to 5 of the 12-hour format are drawn
        // at 24 dp, so that format string must have at least six characters or setSpan throws.
        requireView().findViewById<TextClock>(R.id.x).apply {
            timeZone = city.timezoneInfo?.timezoneId
            val spannableString = SpannableString(AppText.clockFormat12)
            spannableString.setSpan(AbsoluteSizeSpan(24, true), 3, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            format12Hour = spannableString
        }

        requireView().findViewById<RecyclerView>(R.id.J).stopScroll()
        requireView().findViewById<RecyclerView>(R.id.J).overScrollMode = View.OVER_SCROLL_NEVER
        requireView().findViewById<RecyclerView>(R.id.J).layoutManager = LinearLayoutManager(activity).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        // Starts the presenter's loading of fresh data for the city; its results come back through
        // the show methods.
        presenter.refreshCity(city, requireContext())

        showCurrency()
        setupFabListeners(city, view)
        presenter.logSelectContent(city)
        hidePremiumBanner()

        requireView().findViewById<RecyclerView>(R.id.B).layoutManager = LinearLayoutManager(requireContext()).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        // currentCity was set earlier in this method, so the city's name is available for the
        // formatted text.
        requireView().findViewById<TextView>(R.id.a).text = String.format(getString(R.string.a, currentCity?.name))
    }

    private companion object {

        /**
         * Sets a fixed elevation of 20 on every offset change, whatever the offset.
         */
        private fun elevateAppBar(appBar: AppBarLayout, appBarLayout: AppBarLayout, verticalOffset: Int) {
            ViewCompat.setElevation(appBar, 20f)
        }
    }

}
