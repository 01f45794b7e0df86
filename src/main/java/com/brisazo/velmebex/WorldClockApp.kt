/*
 * Bootstraps the application process: it builds the Realm manager, applies saved display
 * preferences to the night mode and PrefsStore, runs a one-time rewrite of older stored cities,
 * and seeds starting cities from a Firestore collection when no placeholder city is stored. The
 * companion object holds process-wide lazy Realm and Firestore handles that every method here
 * reaches through, plus in-memory review-prompt state and preference-based checks for the review
 * delay and pro access.
 */
package com.brisazo.velmebex

import android.content.Context
import android.preference.PreferenceManager
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.edit
import com.google.android.play.core.review.ReviewInfo
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import constants.AppText
import app.di.HiltAppBase
import io.realm.Realm
import io.realm.RealmList
import io.realm.kotlin.executeTransactionAwait
import io.realm.kotlin.where
import io.realm.RealmModel
import java.util.Date
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.places.City
import app.places.FirestorePlace
import app.realm.RealmManager
import app.settings.PrefsStore
import app.constants.WorldClockConstants

class WorldClockApp : HiltAppBase() {

    override fun onCreate() {
        super.onCreate()
        // Created before anything below touches realmLazy, whose initializer calls
        // RealmManager.getRealm().
        RealmManager(applicationContext)
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val darkMode = prefs.getBoolean("darkmode", false)
        AppCompatDelegate.setDefaultNightMode(if (darkMode) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO)
        PrefsStore.tempUnit = prefs.getString("temppref", null)
        PrefsStore.showState = prefs.getBoolean("showstate", true)
        PrefsStore.dateFormat.applyPattern(prefs.getString("dateFormat", "EEE dd MMM"))

        // The flag is written right after the coroutine is launched, not after its transaction
        // finishes, so the rewrite is attempted at most once per preference store.
        if (!prefs.getBoolean("remove_me", false)) {
            removeOldPlaceholderCitiesIfNeeded()
            prefs.edit {
                putBoolean("remove_me", true)
            }
        }

        // Checked synchronously on the main thread, so the migration coroutine launched above may
        // not have run yet.
        if (!hasPlaceholderCities()) {
            loadStartingCities()
        }
    }

    /**
     * Cities with a positive id are shifted up, so id 3 becomes 10003; cities with a negative id
     * and a null countryCode are then deleted, all in one awaited transaction.
     */
    fun removeOldPlaceholderCitiesIfNeeded() {
        MainScope().launch {
            realmLazy.value.executeTransactionAwait { realm ->
                realm.where<City>()
                    .greaterThan(City.ID, 0)
                    .findAll()
                    .forEach { city ->
                        // Increase the id of these cities by 10000
                        city.cityId = city.cityId + 10000
                    }

                // Then delete the remaining matching cities
                realm.where(City::class.java).lessThan(City.ID, 0).isNull("countryCode").findAll().deleteAllFromRealm()
            }
        }
    }

    private fun hasPlaceholderCities(): Boolean {
        return realmLazy.value.where(City::class.java).isNotNull("countryCode").findAll().any { city ->
            city.isPlaceHolder
        }
    }

    private fun loadStartingCities() {
        //Retrieve list of cities
        firestoreLazy.value
            .collection("startingCities")
            .get()
            .addOnSuccessListener { citiesSnapshot ->
                val cities = citiesSnapshot.documents.sortedBy { it["position"] as Long }
                // A position of 4 gives id -6, so positions below 10 yield negative ids.
                cities.forEach { citySnapshot ->
                    val city = citySnapshot.toObject(City::class.java)
                    city?.cityId = (citySnapshot["position"] as Long) - 10

                    //Retrieve the places subcollection of this city
                    val placeCollRoot = firestoreLazy.value.collection("startingCities/${citySnapshot.id}/places")
                    // Each city's places are fetched in their own request, and the city is written
                    // only when that request succeeds, so cities reach Realm in completion order
                    // rather than sorted position order.
                    placeCollRoot.get().addOnSuccessListener { placesSnapshot ->
                        //Get places in objects and map to Places
                        val places =
                            placesSnapshot.documents.mapNotNull { it.toObject(FirestorePlace::class.java) }
                                .map { it.toPlace() }
                        // Set list to City
                        city?.placesList = RealmList(*places.toTypedArray())
                        //Copy the city to Realm
                        city?.let { copyInTransaction(it) }
                    }
                }
            }
            .addOnFailureListener { exception ->
                Log.e("Exception", exception.localizedMessage ?: "")
            }
    }

    /**
     * Writes synchronously on the shared Realm instance and returns the managed copy, not the
     * passed object.
     */
    private fun <T : RealmModel> copyInTransaction(model: T): T {
        realmLazy.value.beginTransaction()
        val result = realmLazy.value.copyToRealm(model)
        realmLazy.value.commitTransaction()
        return result
    }

    companion object {
        /**
         * Opened on first access and then shared by every caller in the process.
         */
        val realmLazy: Lazy<Realm> = lazy {
            RealmManager.getRealm()
        }

        val firestoreLazy: Lazy<FirebaseFirestore> = lazy {
            Firebase.firestore
        }

        var reviewInfo: ReviewInfo? = null

        /**
         * Held only in memory, so it returns to true on each new process.
         */
        private var promptEnabled = true

        fun isPromptEnabled(): Boolean = promptEnabled

        fun setPromptEnabled(enabled: Boolean) {
            promptEnabled = enabled
        }

        /**
         * True only while the current time in milliseconds is before the stored REVISIT value; a
         * null context or a missing key (read as 0) gives false.
         */
        fun isReviewDelayActive(context: Context?): Boolean {
            return context?.let {
                Date().time < PreferenceManager.getDefaultSharedPreferences(it).getLong(
                    AppText.REVISIT,
                    0
                )
            } ?: false
        }

        /**
         * Pro applies to the pro package, and to any other build while the trial end stored under
         * the pro activation key is still ahead.
         */
        fun hasProAccess(context: Context): Boolean {
            // With no stored trial end the key reads 0, so any other package gets false.
            return context.packageName == "com.example.worldclock.pro" ||
                Date().time < PreferenceManager.getDefaultSharedPreferences(context).getLong(
                    WorldClockConstants.proActivationKey(),
                    0
                )
        }

    }
}
