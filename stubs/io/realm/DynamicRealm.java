// Stand-in for Realm's io.realm.DynamicRealm (Realm's native library runs only on Android
// devices): the store seen by class and field names, as migrations see it. Its rows become typed
// objects when a Realm first reads their class.
package io.realm;

public class DynamicRealm extends BaseRealm {

    DynamicRealm(RealmConfiguration configuration) {
        super(configuration);
    }

    /** Opens a store as it is, without a migration; a new one gets the configuration's version. */
    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        Store.of(configuration);
        return new DynamicRealm(configuration);
    }

    public RealmSchema getSchema() {
        return new RealmSchema(store());
    }

    public DynamicRealmObject createObject(String className) {
        Store store = store();
        store.checkInTransaction();
        return store.createRow(className);
    }
}
