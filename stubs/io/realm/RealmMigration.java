// Stand-in for Realm's io.realm.RealmMigration (Realm's native library runs only on Android
// devices): run by Realm.getInstance when the stored schema version is older than the
// configuration's.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
