/*
 * Sets up one process-wide Realm configuration and deletes objects together with the objects they
 * link to. The constructor initializes Realm and stores the configuration in the companion object,
 * so it must run before any call to getRealm. deleteWithRelations uses reflection on Placeable
 * objects to invoke their getters. It deletes every linked object and list element depth-first
 * before deleting the object itself.
 */
package app.realm

import android.content.Context
import android.util.Log
import com.velmebex.domain.database.DomainRealmModule
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmList
import io.realm.RealmObject

class RealmManager {
    constructor(context: Context) {
        Realm.init(context)

        // Schema version 7 is the level WeatherMigration upgrades to, one step per older version,
        // so raising it needs a matching step there.
        config = RealmConfiguration.Builder()
            .schemaVersion(7)
            .allowWritesOnUiThread(true)
            .modules(DomainRealmModule(), Realm.getDefaultModule())
            .migration(WeatherMigration())
            .build();
    }

    companion object {
        /**
         * Static and null until a RealmManager is constructed; every getRealm call shares it.
         */
        private var config: RealmConfiguration? = null

        fun getRealm(): Realm {
            return Realm.getInstance(config)
        }

        /**
         * A Placeable City linking a CityTimezone and a list of two Places is deleted in this
         * order: the timezone, then each place, then the city.
         */
        fun deleteWithRelations(dataObject: RealmObject?) {
            if (dataObject == null) return
            if (Placeable::class.java.isAssignableFrom(dataObject.javaClass)) {
                // Managed objects are proxy subclasses, so the model's own methods are declared
                // one level up.
                val methods = dataObject.javaClass.superclass!!.declaredMethods
                for (method in methods) {
                    try {
                        // Methods taking arguments fail in invoke and are only logged, as do other
                        // methods whose results are not Realm types.
                        if (method.name.startsWith("realmGet$")) continue
                        if (method.name.startsWith("access\$super")) continue

                        val returnedClass = method.returnType
                        // void also counts as primitive here, so setters and other no-result
                        // methods are skipped.
                        if (returnedClass.isPrimitive) continue
                        var childObject: Any?
                        if (RealmObject::class.java.isAssignableFrom(returnedClass)) {
                            try {
                                // A null link fails the cast and is logged, and the loop moves on
                                // to the next method.
                                childObject = method.invoke(dataObject) as RealmObject
                                deleteWithRelations(childObject)
                            } catch (ex: Exception) {
                                Log.e("REALM", "CASCADE DELETE OBJECT: $ex")
                            }
                        } else if (RealmList::class.java.isAssignableFrom(returnedClass)) {
                            try {
                                val childrenList = (method.invoke(dataObject) as RealmList<*>)
                                // a new iterator is taken on every pass
                                while (childrenList.iterator().hasNext()) {
                                    childObject = childrenList.iterator().next() as RealmObject
                                    deleteWithRelations(childObject)
                                }
                            } catch (ex: Exception) {
                                Log.e("REALM", "CASCADE DELETE LIST: $ex")
                            }
                        }
                    } catch (ex: Exception) {
                        Log.e("REALM", "CASCADE DELETE ITERATION: $ex")
                    }
                }
            }
            // Runs for every non-null object, Placeable or not, after its children; like any Realm
            // delete it needs an open write transaction.
            dataObject.deleteFromRealm()
        }
    }
}
