/*
 * Static helper that returns the storage module's Realm to its callers.
 */
package modules;

import io.realm.Realm;

public final class RealmFactory {

    private RealmFactory() {
    }

    public static Realm provide(StorageModule module) {
        return module.provideRealm();
    }
}
