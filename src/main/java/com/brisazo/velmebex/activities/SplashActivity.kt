/*
 * Shows a splash layout, counts app opens and stores the first-open time on first launch. It also
 * starts fetching the in-app review info that MainActivity later uses to show the prompt. After a
 * 500 ms timer it either runs the intro for a result or goes straight to MainActivity. The
 * preference keys written here are read by MainActivity, which is also responsible for clearing
 * "first".
 */
package com.brisazo.velmebex.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import com.brisazo.velmebex.WorldClockApp
import com.brisazo.velmebex.pro.R
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.gms.tasks.Task
import com.velmebex.intro.IntroActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.TimeUnit

class SplashActivity : Activity() {

    private lateinit var timerSubscription: Disposable

    companion object {
        private const val REQUEST_CODE_INTRO = 101
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        setContentView(R.layout.splash)

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val edit = prefs.edit()

        val reviewManager = ReviewManagerFactory.create(this)
        val requestTask = reviewManager.requestReviewFlow()
        requestTask.addOnCompleteListener { result -> onReviewTaskComplete(result) }

        edit.putInt("open_count", prefs.getInt("open_count", 0) + 1)
        edit.apply()

        // "first" is read before MainActivity clears it, so it remains true until the first
        // MainActivity run.
        val isFirst = prefs.getBoolean("first", true)
        if (isFirst) {
            edit.putLong("first_open", Date().time)
            edit.apply()
        }

        // The timer's tick is delivered on the main thread, because IntroGate starts activities.
        timerSubscription = Observable.timer(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { IntroGate(isFirst, this)(it) }
    }

    private fun onReviewTaskComplete(result: Task<ReviewInfo>) {
        if (result.isSuccessful) {
            // A successful result is stored app-wide for MainActivity's review check; a failure is
            // only logged and leaves the stored value unchanged.
            WorldClockApp.reviewInfo = result.result
        } else {
            Log.e("SplashActivity", result.exception?.toString() ?: "")
        }
    }

    /**
     * Called with the timer's tick, which it ignores, and decides between the intro and the main
     * screen.
     */
    internal inner class IntroGate(
        private val showIntro: Boolean,
        private val activity: SplashActivity
    ) : (Long) -> Unit {
        override fun invoke(tick: Long) {
            if (showIntro) {
                val intent = Intent(activity, IntroActivity::class.java)
                activity.startActivityForResult(intent, REQUEST_CODE_INTRO)
            } else {
                activity.navigateToMain()
            }
        }
    }

    override fun onDestroy() {
        // Disposing stops the timer from firing after the activity is gone.
        timerSubscription.dispose()
        super.onDestroy()
    }

    @SuppressWarnings("deprecation")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful intro proceeds to MainActivity; any other result leaves the splash
        // screen open.
        if (requestCode == REQUEST_CODE_INTRO && resultCode == RESULT_OK) {
            navigateToMain()
        }
    }

    fun navigateToMain() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }
}
