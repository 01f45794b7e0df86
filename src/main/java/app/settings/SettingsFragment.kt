/*
 * Builds the settings screen from a preference XML resource and wires each preference to a private
 * handler that writes the chosen value into the shared PrefsStore object, updates a summary, or
 * starts an activity or dialog. onCreatePreferences looks up every preference by key, seeds
 * summaries and checked states from current values, then attaches listeners. Change listeners
 * return true, so the framework accepts and persists the new value as well. Changing the
 * temperature unit also deletes cached CurrentWeather rows in Realm and resets a timestamp in
 * default SharedPreferences.
 */
package app.settings

import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreference
import com.google.ads.consent.ConsentInformation
import app.realm.RealmManager
import app.places.CurrentWeather
import app.constants.AppConstants
import app.constants.WorldClockConstants
import app.promo.ProPromoSheet
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SettingsFragment : PreferenceFragmentCompat() {
    /**
     * Intent most recently started by the website or privacy-policy handler; null until one of
     * them runs.
     */
    private var viewIntent: Intent? = null
    /**
     * Assigned just before each such launch; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var uri: Uri
    /**
     * Assigned in onCreatePreferences before its click listener is attached, so onDarkModeToggled
     * always sees it initialized.
     */
    lateinit var darkMode: SwitchPreference
    /**
     * Stores the chosen tag, then shows it as the summary.
     */
    private fun onLanguageSelected(langPref: ListPreference, preference: Preference, newValue: Any?): Boolean {
        // The cast expects a string value; only the stored tag changes, and nothing here
        // re-applies a locale to the running screen.
        PrefsStore.languageTag = newValue as String
        langPref.setSummary(newValue)

        return true
    }

    /**
     * Saves the unit, empties the CurrentWeather cache and stores -1 under dtAcquisition, so no
     * cached weather object is left behind after a unit change.
     */
    private fun onTempPrefChanged(tempPref: ListPreference, fragment: SettingsFragment, preference: Preference, newValue: Any?): Boolean {
        PrefsStore.tempUnit = newValue as String
        tempPref.setSummary(newValue)
        // The delete runs between beginTransaction() and commitTransaction() on the same store, so
        // it happens in one unit of work.
        RealmManager.getRealm().beginTransaction()
        RealmManager.getRealm().where(CurrentWeather::class.java).findAll().deleteAllFromRealm()
        RealmManager.getRealm().commitTransaction()
        // requireContext() throws if the fragment is no longer attached when the change arrives.
        val prefs = PreferenceManager.getDefaultSharedPreferences(fragment.requireContext())
        val prefsEditor = prefs.edit()
        prefsEditor.putLong("dtAcquisition", -1)
        // apply() writes in the background and reports no failure.
        prefsEditor.apply()
        return true
    }

    /**
     * By the time a click listener runs the switch has already toggled, so isChecked is the new
     * state; night mode is set app-wide and the change is flagged in prefs.
     */
    private fun onDarkModeToggled(fragment: SettingsFragment, prefsEditor: SharedPreferences.Editor, preference: Preference): Boolean {
        AppCompatDelegate.setDefaultNightMode(
                if (fragment.darkMode.isChecked()) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO)
        // The editor is the one made in onCreatePreferences and is reused across clicks; each
        // apply() commits what was put since the previous one.
        prefsEditor.putBoolean("hasChangedTheme", true)
        prefsEditor.apply()
        return true
    }

    /**
     * With no activity able to handle the view intent, startActivity throws
     * ActivityNotFoundException.
     */
    private fun openWebsite(fragment: SettingsFragment, preference: Preference): Boolean {
        fragment.uri = Uri.parse(WorldClockConstants.WEBSITE_URL)
        fragment.viewIntent = Intent(Intent.ACTION_VIEW, fragment.uri)
        fragment.startActivity(fragment.viewIntent)
        return true
    }

    private fun sendContactEmail(fragment: SettingsFragment, preference: Preference): Boolean {
        val subject = SettingsStrings.emailSubject
        // The subject text goes both into the mailto query and into EXTRA_SUBJECT, and a chooser
        // lets the user pick the mail app.
        val uri = Uri.parse(
                "mailto:" + WorldClockConstants.contactEmail() + "?subject=" + fragment.getString(subject))
        val emailIntent = Intent(Intent.ACTION_SENDTO, uri)
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(subject))
        fragment.startActivity(
                Intent.createChooser(emailIntent, fragment.getString(SettingsStrings.chooserTitle)))
        return true
    }

    private fun onPrivacyPolicyClicked(fragment: SettingsFragment, preference: Preference): Boolean {
        fragment.showPrivacyDialog()
        return true
    }

    /**
     * Reconfigures the shared dateFormat and previews it on now, the Date captured when the screen
     * was built; pattern dd/MM/yyyy renders day 5 of month 3 as 05/03 followed by the year.
     */
    private fun onDateFormatChanged(dateFormatPref: ListPreference, now: Date, preference: Preference, newValue: Any?): Boolean {
        PrefsStore.dateFormat.applyPattern(newValue as String)
        dateFormatPref.setSummary(PrefsStore.dateFormat.format(now))
        return true
    }

    /**
     * The sheet receives the personalized-ads flag and an ad unit id as arguments; its callback
     * shows the Pro toast.
     */
    private fun onGetProClicked(fragment: SettingsFragment, preference: Preference): Boolean {
        val sheet = ProPromoSheet {
            fragment.showProEnabledToast()
        }
        val args = Bundle()
        args.putBoolean("needs_personalized_ads", PrefsStore.personalizedAds)
        args.putString("admob_reward", "ca-app-pub-0000000000000000/0000000000")
        sheet.setArguments(args)
        sheet.show(fragment.getParentFragmentManager(), "promo_pro_sheet")
        return true
    }

    /**
     * Copies the already-toggled switch state into PrefsStore; the framework still persists the
     * switch itself.
     */
    private fun onGdprToggled(gdprPref: SwitchPreference, preference: Preference): Boolean {
        PrefsStore.personalizedAds = gdprPref.isChecked()
        return true
    }

    /**
     * Same pattern as onGdprToggled, for the show-state flag.
     */
    private fun onShowStateToggled(showStatePref: SwitchPreference, preference: Preference): Boolean {
        PrefsStore.showState = showStatePref.isChecked()
        return true
    }
    
    /**
     * Positive-button handler of the privacy dialog; it stores and launches a view intent for the
     * policy URL.
     */
    private fun onPrivacyPolicyOpened(fragment: SettingsFragment, dialog: DialogInterface?, which: Int) {
        fragment.uri = Uri.parse(WorldClockConstants.POLICY_URL)
        fragment.viewIntent = Intent(Intent.ACTION_VIEW, fragment.uri)
        fragment.startActivity(fragment.viewIntent)
    }
    
    private fun onDialogDismissed(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Must come first: every findPreference call below searches the hierarchy loaded here.
        setPreferencesFromResource(SettingsXml.preferencesXml, rootKey)
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        val prefsEditor = prefs.edit()
        // Each lookup is asserted with !!, so a key missing from the XML throws
        // NullPointerException here.
        val visitWebsitePref = findPreference<Preference>("visitwebsite")!!
        val versionPref = findPreference<Preference>("version")!!
        val contactPref = findPreference<Preference>("contactus")!!
        val getProPref = findPreference<Preference>("getpro")!!
        val langPref = findPreference<ListPreference>("langpref")!!
        val tempPref = findPreference<ListPreference>("temppref")!!
        val dateFormatPref = findPreference<ListPreference>("dateFormat")!!
        val showStatePref = findPreference<SwitchPreference>("showstate")!!
        val gdprPref = findPreference<SwitchPreference>("gdpr")!!
        val privacyPref = findPreference<Preference>("privacypolicy")!!
        darkMode = findPreference<SwitchPreference>("darkmode")!!

        // One Date feeds all four sample labels and, through the listener, every later summary
        // preview.
        val now = Date()
        // setEntries replaces only the labels shown in the list, each rendering now with its own
        // pattern; the stored entry values are untouched.
        dateFormatPref.setEntries(arrayOf(SimpleDateFormat("EEE dd MMM", Locale.getDefault()).format(now),
                SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(now),
                SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(now),
                SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(now)))
        // Until a pattern is chosen, dateFormat holds SimpleDateFormat's default pattern for the
        // default locale.
        dateFormatPref.setSummary(PrefsStore.dateFormat.format(now))


        // getValue() is null when nothing has been stored yet, so a literal fallback is shown.
        langPref.setSummary(langPref.getValue() ?: "Default")
        langPref.setOnPreferenceChangeListener { preference, newValue ->
            onLanguageSelected(langPref, preference, newValue)
        }

        tempPref.setSummary(tempPref.getValue() ?: AppConstants.defaultTempUnit())
        tempPref.setOnPreferenceChangeListener { preference, newValue ->
            onTempPrefChanged(tempPref, this, preference, newValue)
        }

        // Switch states are seeded from PrefsStore rather than from the stored preference values.
        showStatePref.setChecked(PrefsStore.showState)

        gdprPref.setChecked(PrefsStore.personalizedAds)
        // The consent switch shows where consent is asked for (in or maybe in the EEA) and ads run.
        gdprPref.setVisible(ConsentInformation.getInstance(requireContext()).isRequestLocationInEeaOrUnknown() && PrefsStore.isAdsSupported)
        if (PrefsStore.isAdsSupported)
            gdprPref.setSummary(getString(SettingsStrings.gdprSummary))

        privacyPref.setOnPreferenceClickListener { preference ->
            onPrivacyPolicyClicked(this, preference)
        }

        dateFormatPref.setOnPreferenceChangeListener { preference, newValue ->
            onDateFormatChanged(dateFormatPref, now, preference, newValue)
        }

        // When ads are supported the Get Pro entry gets no click listener and shows Pro status
        // text instead.
        if (!PrefsStore.isAdsSupported) {
            getProPref.setOnPreferenceClickListener { preference ->
                onGetProClicked(this, preference)
            }
        } else {
            // Without a context the name is empty, so isProApplied is false.
            val packageName = context?.packageName ?: ""
            val isProApplied = packageName.equals("com.example.worldclock.pro")
            val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
            // No locale is passed, so the month name follows the default locale.
            val sdf = SimpleDateFormat("dd MMMM yyyy")
            val d = Date()
            // Stored activation time in epoch milliseconds; a missing key yields 0, the epoch
            // start.
            d.setTime(prefs.getLong(WorldClockConstants.proActivationKey(), 0))
            getProPref.setTitle("Pro Version Enabled!")
            getProPref.setSummary(if (isProApplied) "Thank you for your support!" else "Your trial will end on " + sdf.format(d))
        }

        gdprPref.setOnPreferenceClickListener { preference ->
            onGdprToggled(gdprPref, preference)
        }

        showStatePref.setOnPreferenceClickListener { preference ->
            onShowStateToggled(showStatePref, preference)
        }

        // Hands over the editor created above rather than making a new one per click.
        darkMode.setOnPreferenceClickListener { preference ->
            onDarkModeToggled(this, prefsEditor, preference)
        }


        visitWebsitePref.setOnPreferenceClickListener { preference ->
            openWebsite(this, preference)
        }

        contactPref.setOnPreferenceClickListener { preference ->
            sendContactEmail(this, preference)
        }

        // A NameNotFoundException leaves the summary unchanged; a null context sets it to an empty
        // string.
        try {
            val info = context?.packageManager?.getPackageInfo(context?.packageName ?: "", 0)
            versionPref.setSummary(info?.versionName ?: "")
        } catch (e: PackageManager.NameNotFoundException) {
        }
    }

    /**
     * Invoked by the promo sheet's callback; uses requireContext(), so the fragment must still be
     * attached.
     */
    fun showProEnabledToast() {
        Toast.makeText(requireContext(), "Enjoy your Pro features! Note that you might need to close and reopen the app to remove the ads.", Toast.LENGTH_LONG).show()
    }

    /**
     * The positive button opens the policy page; the negative button, labeled with the platform OK
     * string, only dismisses.
     */
    fun showPrivacyDialog() {
        AlertDialog.Builder(requireContext())
                .setTitle(SettingsDialogs.dialogTitle)
                .setMessage(SettingsStrings.dialogMessage)
                .setPositiveButton(SettingsStrings.dialogPositive) { dialog, which ->
                    onPrivacyPolicyOpened(this, dialog, which)
                }
                .setNegativeButton(android.R.string.ok) { dialog, which ->
                    onDialogDismissed(dialog, which)
                }
                .show()
    }
    
    /**
     * Only delegates to the superclass; the fragment releases nothing of its own here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
