/*
 * Shows two intro slides in the order they are added and, when the intro finishes, sets RESULT_OK
 * and closes, guarded by the resultSent flag.
 */
package com.velmebex.intro

import android.os.Bundle
import base.BaseActivity
import slides.IntroFirstSlide
import slides.IntroSecondSlide

class IntroActivity : BaseActivity() {

    private var resultSent = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        addFragment(IntroFirstSlide())
        addFragment(IntroSecondSlide())
    }

    override fun onIntroFinished() {
        if (!resultSent) {
            setResult(RESULT_OK)
            finish()
        }
    }

    companion object

}
