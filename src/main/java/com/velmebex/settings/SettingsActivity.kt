/*
 * Hosts SettingsFragment in a settings-themed screen whose toolbar acts as the action bar, with an
 * up button that goes back. On a configuration change it restarts itself with custom animations.
 * On each resume it restyles the toolbar for explicit light mode, or colors the status bar
 * otherwise.
 */
package com.velmebex.settings

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.constants.AppConstants
import settings.R
import app.settings.SettingsFragment

class SettingsActivity : AppCompatActivity() {

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Starting a fresh instance and finishing this one rebuilds the screen under the new
        // configuration; overridePendingTransition must follow startActivity to apply to that
        // switch.
        startActivity(Intent(this, SettingsActivity::class.java))
        overridePendingTransition(R.anim.enter, R.anim.exit)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and setContentView so that views are inflated
        // with it.
        this.setTheme(R.style.SettingsTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, SettingsFragment())
            .commit()
    }

    override fun onResume() {
        super.onResume()
        setSupportActionBar(findViewById(R.id.toolbar))
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        // Only MODE_NIGHT_NO gets the light toolbar styling; follow-system and every other mode
        // take the status bar branch.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO) {
            findViewById<Toolbar>(R.id.toolbar)
                .background = ContextCompat.getDrawable(this, R.color.toolbar_background)
            findViewById<Toolbar>(R.id.toolbar)
                .setTitleTextAppearance(
                    this,
                    android.R.style.TextAppearance_Material_Widget_Toolbar_Title
                )
            findViewById<Toolbar>(R.id.toolbar)
                .setTitleTextColor(resources.getColor(android.R.color.white))
            val elevation = AppConstants.dpToPx(this, 8f)
            findViewById<Toolbar>(R.id.toolbar).elevation = elevation
        } else {
            window.statusBarColor = ContextCompat.getColor(this, R.color.status_bar)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) onBackPressed()
        return false
    }

}
