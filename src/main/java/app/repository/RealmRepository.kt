/*
 * Base class holding the shared Realm and saving one object per write transaction.
 */
package app.repository

import io.realm.Realm
import io.realm.RealmObject

open class RealmRepository(private val realm: Realm) {
    protected fun getRealm() = realm
    fun <T : RealmObject> save(obj: T): T {
        realm.beginTransaction()
        val copiedRealmObject = try {
            realm.copyToRealm(obj)
        } catch (e: Exception) {
            // Cancel before rethrowing so no transaction stays open.
            realm.cancelTransaction()
            throw e
        }
        realm.commitTransaction()
        return copiedRealmObject
    }
}
