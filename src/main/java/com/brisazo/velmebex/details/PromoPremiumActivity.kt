/*
 * Shows the promo layout and opens the store listing of the premium package when the buy button is
 * tapped.
 */
package com.brisazo.velmebex.details

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.brisazo.velmebex.pro.R

/**
 * Activity that shows the promotion to switch to Premium
 * in the Play Store
 */
class PromoPremiumActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.promo_layout)

        findViewById<Button>(R.id.buyNowBtn).setOnClickListener {
            val uri = Uri.parse("market://details?id=$packageName.pro")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
    }

}
