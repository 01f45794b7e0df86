package app.settings

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Process-wide in-memory settings; nothing here is persisted, so values reset when the process
 * restarts.
 */
object PrefsStore {
    /// Actual prefs
    var languageTag: String? = null
    var tempUnit: String? = null
    /**
     * Uses the default pattern until onDateFormatChanged applies the pattern the user picked.
     */
    val dateFormat = SimpleDateFormat()
    val timeFormat = SimpleDateFormat("HH'h' mm'm' ")
    /**
     * Binds the locale when the object is first used, so a later change of default locale is not
     * picked up.
     */
    val longDateFormat = SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.getDefault())
    /**
     * SimpleDateFormat is not thread-safe, so these shared instances are only suited to a single
     * thread.
     */
    var showAds = true
    var personalizedAds = true
    var showState = true

    /// Note: this is not really a pref (can't be set by user)
    val isAdsSupported get() = true
}
