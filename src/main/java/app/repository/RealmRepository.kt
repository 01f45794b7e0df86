package app.repository

import io.realm.Realm
import io.realm.RealmObject

open class RealmRepository(private val realm: Realm) {
    protected fun getRealm() = realm
    fun <T : RealmObject> save(obj: T): T {
        // copyToRealm must run inside a write transaction; the returned copy is managed.
        realm.beginTransaction()
        val copiedRealmObject = realm.copyToRealm(obj)
        realm.commitTransaction()
        return copiedRealmObject
    }
}
