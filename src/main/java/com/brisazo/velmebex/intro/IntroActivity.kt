/*
 * Runs a two-slide intro on top of the MaterialIntroActivity base class and opens MainActivity
 * when this screen is torn down for good.
 */
package com.brisazo.velmebex.intro

import android.content.Intent
import android.os.Bundle

import com.brisazo.velmebex.activities.MainActivity

import io.github.dreierf.materialintroscreen.MaterialIntroActivity

class IntroActivity : MaterialIntroActivity() {

    private var finished = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Slides are added in this order, so IntroSlideOne comes before IntroSlideTwo.
        addSlide(IntroSlideOne())
        addSlide(IntroSlideTwo())


    }

    /**
     * Leaving this screen for good launches MainActivity; rotating or backgrounding mid-intro
     * launches nothing.
     */
    override fun onStop() {
        if (!finished && isFinishing) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        super.onStop()
    }

}
