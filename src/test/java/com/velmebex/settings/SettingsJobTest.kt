/*
 * Opens SettingsActivity under Robolectric and works its SettingsFragment preferences as a user
 * would. It checks the intents they start, the values written to PrefsStore and the shared
 * preferences, the changes to the Realm store, and the night mode. open() builds and idles the
 * activity, then returns it with the fragment found in its container. PrefsStore and
 * AppCompatDelegate's night mode are shared across the process, so resetProcessSettings puts them
 * back after each test.
 */
package com.velmebex.settings

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.preference.PreferenceManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import app.constants.WorldClockConstants
import app.places.City
import app.places.CurrentWeather
import app.realm.RealmManager
import app.settings.PrefsStore
import app.settings.SettingsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import settings.R

/** The settings screen as MainActivity's menu opens it. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(): Pair<SettingsActivity, SettingsFragment> {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        idle()
        // The cast throws if the container holds something other than a SettingsFragment.
        return activity to activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as SettingsFragment
    }

    /**
     * The non-null assertion fails if no preference has the key.
     */
    private fun SettingsFragment.pref(key: String) = findPreference<Preference>(key)!!

    /**
     * Works like a user's pick: the change listener runs first and can veto the value, and only an
     * accepted value is stored.
     */
    private fun ListPreference.choose(value: String) {
        if (callChangeListener(value)) setValue(value)
    }

    @After
    fun resetProcessSettings() {
        PrefsStore.languageTag = null
        PrefsStore.tempUnit = null
        PrefsStore.showState = true
        // The date pattern is restored because one test changes it.
        PrefsStore.dateFormat.applyPattern("EEE dd MMM")
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    @Test
    fun itemsOpenTheirAddressesAndShowTheirValues() {
        val (activity, fragment) = open()

        fragment.pref("visitwebsite").performClick()
        // nextStartedActivity takes the oldest intent from Robolectric's record of started
        // activities, so each check uses up one intent.
        assertEquals(Uri.parse(WorldClockConstants.WEBSITE_URL), shadowOf(activity).nextStartedActivity.data)

        fragment.pref("contactus").performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // startsWith allows for anything that follows the address in the mailto data.
        assertTrue(mail.data.toString().startsWith("mailto:" + WorldClockConstants.contactEmail()))

        // The privacy item opens a dialog; its positive button starts the policy page, and the
        // idle lets that run.
        fragment.pref("privacypolicy").performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(Uri.parse(WorldClockConstants.POLICY_URL), shadowOf(activity).nextStartedActivity.data)

        val language = fragment.findPreference<ListPreference>("langpref")!!
        language.choose("it")
        assertEquals("it", PrefsStore.languageTag)
        // A second open() reads the stored language back into a new fragment.
        assertEquals("it", open().second.findPreference<ListPreference>("langpref")!!.value)

        // No pro access here: the trial end is shown, from the stored activation time (none).
        assertTrue(fragment.pref("getpro").summary.toString().startsWith("Your trial will end on"))
        // The version summary shows the version name.
        assertEquals("1.0", fragment.pref("version").summary)
    }

    @Test
    fun unitDateFormatStateAndDarkModeChangeTheApp() {
        // Idling first lets the application's start-up work finish before the city is written.
        idle()
        val realm = RealmManager.getRealm()
        realm.beginTransaction()
        // A city with id 1 and an empty weather record, so the unit change has cached weather to
        // clear.
        realm.copyToRealm(City().apply { cityId = 1; weather = CurrentWeather() })
        realm.commitTransaction()
        val (_, fragment) = open()

        // Switching to °F deletes the cached weather and writes -1 to "dtAcquisition".
        fragment.findPreference<ListPreference>("temppref")!!.choose("°F")
        assertEquals("°F", PrefsStore.tempUnit)
        assertTrue(realm.where(CurrentWeather::class.java).findAll().isEmpty())
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        // The default of 0 passed to getLong shows that -1 was actually written.
        assertEquals(-1L, prefs.getLong("dtAcquisition", 0))

        fragment.findPreference<ListPreference>("dateFormat")!!.choose("dd/MM/yyyy")
        assertEquals("dd/MM/yyyy", PrefsStore.dateFormat.toPattern())

        (fragment.pref("showstate") as SwitchPreference).performClick()
        assertFalse(PrefsStore.showState)

        (fragment.pref("darkmode") as SwitchPreference).performClick()
        // Turning dark mode on sets night mode to YES and records "hasChangedTheme".
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(prefs.getBoolean("hasChangedTheme", false))
    }
}
