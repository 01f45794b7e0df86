/*
 * Builds the about and settings screen from a preference XML and gives each preference a listener.
 * A listener either writes the choice into PrefsStore, refreshes the preference's summary, or
 * starts another activity or dialog. onCreate looks up every preference by key and casts the list
 * and switch entries to their types. A key that is missing from the XML, or has another type
 * there, therefore fails as soon as the screen opens. The nested listener classes each keep the
 * preference they read, while the anonymous ones capture locals from onCreate: the sample date,
 * one shared-preferences editor and the version string. Changing the date format, temperature unit
 * or dark mode, or sending feedback, has effects beyond this screen: a shared formatter, database
 * work, the app-wide night mode with a restart, and a remote database write.
 */
package com.brisazo.velmebex.activities

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.preference.ListPreference
import android.preference.Preference
import android.preference.PreferenceManager
import android.preference.SwitchPreference
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar

import app.settings.PrefsStore
import com.a.a.b_2
import com.brisazo.velmebex.WorldClockApp
import com.brisazo.velmebex.helpers.DatabaseHelper
import com.brisazo.velmebex.models.Feedback
import com.brisazo.velmebex.models.Weather
import com.brisazo.velmebex.pro.R
import com.brisazo.velmebex.utils.BillingManager
import com.brisazo.velmebex.utils.Constants
import com.brisazo.velmebex.utils.Utils
import com.google.ads.consent.ConsentInformation
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * La activity about
 */
class AboutActivity : BasePreferenceActivity() {

    private var dialogShown = true

    /**
     * Assigned only inside the privacy-policy and website click handlers, just before each starts
     * a view intent; being lateinit, reading it before either click would throw.
     */
    lateinit var uri: Uri

    companion object

    /**
     * Keeps the same Date used to build the sample entries, so the summary always shows that one
     * day in whichever pattern was just picked.
     */
    private class DateFormatChangeListener(
            private val dateFormatPref: ListPreference,
            private val date: Date
    ) : Preference.OnPreferenceChangeListener {
        /**
         * applyPattern changes the formatter held in PrefsStore in place, so any later use of
         * PrefsStore.dateFormat formats with the new pattern. Returning true lets the preference
         * persist the new value.
         */
        override fun onPreferenceChange(preference: Preference?, o: Any?): Boolean {
            // l'utente ha cambiato formato di visualizzazione della data
            PrefsStore.dateFormat.applyPattern(o as String)
            dateFormatPref.summary = PrefsStore.dateFormat.format(date)
            return true
        }
    }

    private class ShowStateClickListener(
            private val showState: SwitchPreference
    ) : Preference.OnPreferenceClickListener {

        /**
         * Preference.performClick runs the switch's own toggle before this listener, so isChecked
         * already holds the new state being copied.
         */
        override fun onPreferenceClick(preference: Preference?): Boolean {
            PrefsStore.showState = showState.isChecked
            return true
        }
    }

    private class GdprClickListener(
            private val gdpr: SwitchPreference
    ) : Preference.OnPreferenceClickListener {

        /**
         * As with the state switch, isChecked is read after the toggle, so PrefsStore gets the
         * value the user just chose.
         */
        override fun onPreferenceClick(preference: Preference?): Boolean {
            PrefsStore.personalizedAds = gdpr.isChecked
            return true
        }
    }

    private class FeedbackClickListener(
            private val feedbackDialog: b_2
    ) : Preference.OnPreferenceClickListener {

        /**
         * Shows the object built at the end of onCreate on every click of the rate preference; the
         * same instance is reused each time.
         */
        override fun onPreferenceClick(preference: Preference?): Boolean {
            feedbackDialog.show()
            return true
        }
    }

    /**
     * Has no state, so one object serves every dialog button it is attached to.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }

    private class LanguageChangeListener(
            private val languagePref: ListPreference
    ) :
            Preference.OnPreferenceChangeListener {

        override fun onPreferenceChange(preference: Preference?, o: Any?): Boolean {
            // l'utente ha cambiato la lingua
            PrefsStore.languageTag = o as String
            // The summary is set from the label, not the raw tag stored in PrefsStore; for
            // example, a value found at index 2 shows entries[2].
            languagePref.summary = languagePref.entries[languagePref.findIndexOfValue(o)]
            return true
        }
    }

    /**
     * Inflates the toolbar layout into action_bar_root at index 0 so it sits above the preference
     * list, then makes that toolbar the support action bar. If the container is not found, nothing
     * is inflated, and the safe call below skips a null action bar.
     */
    fun setupActionBar() {
        val root = findViewById<ViewGroup>(R.id.action_bar_root) // may be null
        if (root != null) {
            val bar = layoutInflater.inflate(R.layout.activity_about, root, false)
            root.addView(bar, 0) // insert at top
            findViewById<Toolbar>(com.brisazo.velmebex.R.id.toolbar).setTitle(R.string.about)
            setSupportActionBar(findViewById<Toolbar>(com.brisazo.velmebex.R.id.toolbar))
        }

        val ab = getSupportActionBar()
        ab?.a(true)
    }

    /**
     * Shows a dialog with the privacy policy text.
     */
    fun showPrivacyPolicy() {

        AlertDialog.Builder(this)
                .c(R.layout.dialog_policy)
                .a(R.string.privacypolicy)
                .b(R.string.visitwebsite) { _, _ ->
                    uri = Uri.parse(Constants.POLICY_URL)
                    // Assigning intent replaces the activity's own intent, so getIntent afterwards
                    // returns this view intent rather than the one that launched the screen.
                    intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }
                .a(android.R.string.ok, DismissClickListener)
                .c()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme must come before super.onCreate so views created from here on use it;
        // setupActionBar then runs before the preferences are added.
        setTheme(R.style.ThemeOverlay_AppCompat_DayNight)
        super.onCreate(savedInstanceState)
        setupActionBar()

        addPreferencesFromResource(R.xml.preferences)

        val settings = PreferenceManager.getDefaultSharedPreferences(this)

        // This single editor is captured by the dark-mode listener, which writes through it on
        // every click.
        val darkModeEditor = settings.edit()

        val website = findPreference("visitwebsite")
        val feedback = findPreference("rateapp")
        val version = findPreference("version")
        val contactUs = findPreference("contactus")
        val getPro = findPreference("getpro")
        // These casts throw if the XML declares a key with a different preference type.
        val languagePref = findPreference("langpref") as ListPreference
        val tempPref = findPreference("temppref") as ListPreference
        val dateFormatPref = findPreference("dateFormat") as ListPreference
        val showState = findPreference("showstate") as SwitchPreference
        val gdpr = findPreference("gdpr") as SwitchPreference
        val policy = findPreference("privacypolicy")
        val darkMode = findPreference("darkmode") as SwitchPreference

        // gli esempi del formato della data
        val date = Date()
        // Only the labels are replaced; the entry values still come from the XML. Their order must
        // match these four patterns, or a label will describe a different format than the value it
        // selects.
        dateFormatPref.entries = arrayOf(
                SimpleDateFormat("EEE dd MMM", Locale.getDefault()).format(date),
                SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date),
                SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(date),
                SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(date)
        )
        // Uses the stored formatter, not the selected entry, so the summary reflects the current
        // pattern applied to the same date.
        dateFormatPref.summary = PrefsStore.dateFormat.format(date)

        // il cambio di lingua
        languagePref.summary = languagePref.entry
        languagePref.onPreferenceChangeListener = LanguageChangeListener(languagePref)

        // il cambio dell'unità di temperatura
        tempPref.summary = if (tempPref.entry != null) tempPref.entry else Utils.defaultTempUnit()
        tempPref.onPreferenceChangeListener = object : Preference.OnPreferenceChangeListener {
            override fun onPreferenceChange(preference: Preference?, o: Any?): Boolean {
                // l'utente ha cambiato unità di temperatura
                PrefsStore.tempUnit = o as String
                // The summary becomes the raw value here, while at startup it shows the entry
                // label, so the two can read differently.
                tempPref.summary = o
                // occorre cancellare la cache delle previsioni, e ridownloadare tutto
                DatabaseHelper.getDatabase().c()
                DatabaseHelper.getDatabase().a(Weather::class.java).a().a()
                DatabaseHelper.getDatabase().d()

                val defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this@AboutActivity)
                val defaultPrefsEditor = defaultPrefs.edit()
                // Stores -1 under dtAcquisition in the same default shared preferences the
                // settings use; apply writes asynchronously.
                defaultPrefsEditor.putLong("dtAcquisition", -1)
                defaultPrefsEditor.apply()

                return true
            }
        }

        // visualizzazione dello stato
        showState.isChecked = PrefsStore.showState

        // preferenza per il consenso GDPR per gli ads
        gdpr.isChecked = PrefsStore.personalizedAds
        val consentInformation = ConsentInformation.getInstance(baseContext)
        // The switch stays editable only when the consent check passes and the app is not pro. Pro
        // builds also get the no-ads summary.
        gdpr.isEnabled = consentInformation.e() && !WorldClockApp.isPro()
        if (WorldClockApp.isPro())
            gdpr.summary = getString(R.string.nodata_ads)

        // la privacy policy
        policy.onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
            override fun onPreferenceClick(preference: Preference?): Boolean {
                showPrivacyPolicy()
                return true
            }
        }

        // il settaggio del formato della data
        dateFormatPref.onPreferenceChangeListener = DateFormatChangeListener(dateFormatPref, date)

        // passare alla versione pro
        if (!WorldClockApp.isPro()) {
            getPro.onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
                override fun onPreferenceClick(preference: Preference?): Boolean {
                    // The activity is passed both to get the billing manager and as the host of
                    // the purchase flow.
                    BillingManager.get(this@AboutActivity).purchasePro(this@AboutActivity)
                    return true
                }
            }
        } else {
            // In pro builds no click listener is set, so this preference only shows the fixed
            // English thank-you text.
            getPro.title = "Pro Version Enabled!"
            getPro.summary = "Thank you for your support!"
        }

        // il check del consenso GDPR per gli ads
        gdpr.onPreferenceClickListener = GdprClickListener(gdpr)

        // il check della visualizzazione dello stato
        showState.onPreferenceClickListener = ShowStateClickListener(showState)

        // dark mode
        darkMode.onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
            override fun onPreferenceClick(preference: Preference?): Boolean {
                // l'utente ha cambiato il tema
                AppCompatDelegate.setDefaultNightMode(if (darkMode.isChecked) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO)
                darkModeEditor.putBoolean("hasChangedTheme", true)
                darkModeEditor.apply()

                // riapro l'activity
                startActivity(Intent(this@AboutActivity, AboutActivity::class.java))

                // transizione in dissolvenza
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)

                finish()
                return true
            }
        }

        // e la mitica visita al website
        website.onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
            override fun onPreferenceClick(preference: Preference?): Boolean {
                uri = Uri.parse(Constants.WEBSITE_URL)
                val websiteIntent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(websiteIntent)
                return true
            }
        }

        // contattaci
        contactUs.onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
            override fun onPreferenceClick(preference: Preference?): Boolean {
                // The subject goes both into the mailto query and into EXTRA_SUBJECT, and the
                // chooser asks which app sends it.
                val intent = Intent(
                        Intent.ACTION_SENDTO, Uri.parse("mailto:" + Constants.CONTACT_EMAIL + "?subject=" + getString(R.string.app_name)))

                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))

                startActivity(Intent.createChooser(intent, getString(R.string.sendwith)))

                return true
            }
        }

        // This literal is shown as the version summary and is also written into every feedback
        // record.
        val currentVersion = "1.5.4-Pro"
        version.summary = currentVersion


        // il  dialogo per la feedback
        val dialog = b_2.a_2(this@AboutActivity)
                .a(3.5f)
            .a(getString(R.string.rate_title))
            .b(getString(R.string.submit_feedback))
            .c(getString(R.string.suggestion))
            .a(b_2.a_2.a_3 { text ->
                val instance = FirebaseDatabase.getInstance()

                // Each submission calls push on the feedback node to get a new unique key, then
                // builds a reference to feedback/key from the root. A pushed child always has a
                // key, so the !! does not throw.
                val root: DatabaseReference = instance.reference
                val feed2: DatabaseReference = root.child("feedback")
                val push: DatabaseReference = feed2.push()
                val key: String = push.key!!
                val myRef2: DatabaseReference = root.child("feedback").child(key)

                // The Feedback record combines the user's text, the version string and the
                // device's SDK level.
                myRef2.a(Feedback(text, currentVersion, Build.VERSION.SDK_INT))
                // The toast appears right away and does not wait for any result of the write
                // above.
                Toast.makeText(this@AboutActivity, R.string.kthxbai, Toast.LENGTH_SHORT).show()
            })
            .d("market://details?id=" + packageName)
            .a()


        // il popup della feedback
        feedback.onPreferenceClickListener = FeedbackClickListener(dialog)
    }

    /**
     * Every item is reported as handled. Only the home item acts, by calling onBackPressed; other
     * items are consumed with no effect.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
             android.R.id.home -> {
                onBackPressed()
            }

        }
        return true
    }

}
