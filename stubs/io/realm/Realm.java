// Stand-in for Realm's io.realm.Realm (Realm's native library runs only on Android devices): the
// typed view of an in-memory store. getInstance runs the configured migration on a DynamicRealm
// when the stored schema version is older than the configuration's.
package io.realm;

import android.content.Context;
import io.realm.annotations.RealmModule;
import java.util.IdentityHashMap;

public class Realm extends BaseRealm {

    private Realm(RealmConfiguration configuration) {
        super(configuration);
    }

    /** A new application context starts with empty stores, as an app's files start empty. */
    public static void init(Context context) {
        Store.open(context);
    }

    public static Object getDefaultModule() {
        return new DefaultRealmModule();
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        Store store = Store.of(configuration);
        store.writeLock.lock();
        try {
            // A stored version newer than the configuration's opens as it is here; Realm throws
            // for it.
            if (store.version < configuration.getSchemaVersion()) {
                // With no migration set this fails with a NullPointerException; Realm throws
                // RealmMigrationNeededException.
                configuration.getMigration().migrate(new DynamicRealm(configuration), store.version,
                        configuration.getSchemaVersion());
                store.version = configuration.getSchemaVersion();
            }
        } finally {
            store.writeLock.unlock();
        }
        return new Realm(configuration);
    }

    /** Drops the store of a configuration, as deleting its file does. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        return Store.delete(configuration);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        Store store = store();
        store.checkInTransaction();
        return store.copyIn(object, new IdentityHashMap<>());
    }

    /** No model declares a primary key, so this stores a copy, or returns a managed object as is. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return copyToRealm(object);
    }

    public void insertOrUpdate(RealmModel object) {
        copyToRealm(object);
    }

    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        return store().copyOut(realmObject, new IdentityHashMap<>());
    }

    @RealmModule(allClasses = true)
    static final class DefaultRealmModule {
    }
}
