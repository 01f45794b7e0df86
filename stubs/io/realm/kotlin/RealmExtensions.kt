// Stand-in for Realm's Kotlin extensions (io.realm.kotlin; Realm's native library runs only on
// Android devices): where, executeTransactionAwait and toFlow over the in-memory store.
package io.realm.kotlin

import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmModel
import io.realm.RealmQuery
import io.realm.RealmResults
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

inline fun <reified T : RealmModel> Realm.where(): RealmQuery<T> = this.where(T::class.java)

/**
 * Runs the transaction on the caller's thread and commits it; a failure ends the transaction
 * without a commit and is thrown on.
 */
suspend fun Realm.executeTransactionAwait(transaction: (realm: Realm) -> Unit) {
    beginTransaction()
    try {
        transaction(this)
        commitTransaction()
    } catch (e: Throwable) {
        if (isInTransaction) cancelTransaction()
        throw e
    }
}

/** Emits the results now and again after each committed write. */
fun <T : RealmModel> RealmResults<T>.toFlow(): Flow<RealmResults<T>> = callbackFlow {
    val listener = RealmChangeListener<RealmResults<T>> { trySend(it) }
    addChangeListener(listener)
    // The live results are emitted here, where Realm's toFlow emits frozen copies.
    send(this@toFlow)
    awaitClose { removeChangeListener(listener) }
}
