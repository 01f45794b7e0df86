/*
 * Hosts SettingsFragment in fragment_container under a toolbar that is restyled on every resume.
 * Configuration changes restart the activity with a fade instead of updating the views in place.
 * The toolbar's look depends on whether the default night mode equals 1.
 */
package com.brisazo.velmebex.activities

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.brisazo.velmebex.settings.SettingsFragment
import com.brisazo.velmebex.utils.DensityUtils
import com.brisazo.velmebex.pro.R
import kotlinx.android.synthetic.main.settings_activity.*

/**
 * [AppCompatActivity] to show the [SettingsFragment]
 */
class SettingsActivity : AppCompatActivity() {

    // Starts a fresh instance, cross-fades to it and finishes this one, so the layout and theme
    // are rebuilt for the new configuration.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        startActivity(Intent(this, SettingsActivity::class.java))
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it applies when the window and views are
        // created.
        setTheme(R.style.ThemeOverlay_AppCompat_DayNight)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)

        supportFragmentManager.i()
                .o(R.id.fragment_container, SettingsFragment())
                .h()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        when (item?.itemId) {
            android.R.id.home -> onBackPressed()
        }

        // Returns false for every item, even after handling home.
        return false
    }

    override fun onResume() {
        val sdk = Build.VERSION.SDK_INT

        super.onResume()
        // The toolbar is set as the action bar again on each resume, before the branch below
        // restyles it.
        setSupportActionBar(toolbar)

        supportActionBar?.t(true)

        // With night mode 1, the toolbar gets the primary background, a white title and an 8dp
        // elevation. Otherwise only the status bar color changes.
        if (AppCompatDelegate.getDefaultNightMode() == 1) {
            toolbar.also{
                it.background = ContextCompat.getDrawable(this, R.color.colorPrimary)
                it.L(this,android.R.style.TextAppearance_Material_Widget_Toolbar_Title)
                it.setTitleTextColor(resources.getColor(android.R.color.white))

                val eval = DensityUtils.dpToPx(this, 8F)
                // View.elevation exists only from API 21, so older versions take the ViewCompat
                // path with the same pixel value.
                if(sdk >= 21) {
                    it.elevation = eval
                } else {
                    ViewCompat.s0(it, eval)
                }
            }
        } else {
            // Window.statusBarColor exists only from API 21, so older versions keep the default
            // color.
            if (sdk >= 21) {
                window.statusBarColor = ContextCompat.getColor(this, R.color.colorBackground)
            }
        }
    }
}
