/*
 * Runs as an RxWorker that fails unless timezone info comes in its input data and the cache was
 * updated within about a day. createWork calls TimezoneHelper.refresh before checking, then
 * compares the current time with CacheStore's last-updated time for this context. When both checks
 * pass, EmptyResultSubscriber emits a success result.
 */
package com.brisazo.velmebex.workers

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.brisazo.velmebex.model.PreferenceKeys
import com.brisazo.velmebex.helpers.TimezoneHelper
import com.brisazo.velmebex.storage.CacheStore
import com.brisazo.velmebex.network.GeonamesEndpoint
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import java.util.Date
import java.util.concurrent.TimeUnit

class TimezoneWorker(private val context: Context, workerParams: WorkerParameters, geonamesEndpoint: GeonamesEndpoint) : RxWorker(context, workerParams) {

    override fun createWork(): Single<Result> {
        val storedTimezoneInfo = inputData.getString("timezone_info")

        inputData.getDouble(PreferenceKeys.LATITUDE, 0.0.toDouble())
        inputData.getDouble(PreferenceKeys.LONGITUDE, 0.0.toDouble())
        inputData.getLong(PreferenceKeys.ID, -1L)

        TimezoneHelper.refresh()

        // Fail when the timezone info is missing or was cached more than a day ago
        if (storedTimezoneInfo != null) {
            // Time in milliseconds since CacheStore's recorded update, measured against the
            // current clock.
            val lastUpdated = Date().time - CacheStore.lastUpdated(context)

            // toHours truncates, so an age of 24 h 59 min becomes 24 and passes; failure starts at
            // 25 whole hours.
            if (TimeUnit.MILLISECONDS.toHours(lastUpdated) > 24)
            {
                return Single.just(Result.failure())
            }
        }
        else
        {
            return Single.just(Result.failure())
        }

        return Single.create(EmptyResultSubscriber())
    }

    class EmptyResultSubscriber : SingleOnSubscribe<Result> {
        override fun subscribe(it: SingleEmitter<Result>) {
            it.onSuccess(Result.success())
        }
    }
}
