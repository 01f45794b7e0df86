// Stand-in for Realm's io.realm.RealmSchema (Realm's native library runs only on Android devices):
// the classes of a store's dynamic rows, by name.
package io.realm;

public class RealmSchema {

    private final Store store;

    RealmSchema(Store store) {
        this.store = store;
    }

    public RealmObjectSchema get(String className) {
        return store.schemas.get(className);
    }

    /**
     * An existing class is replaced here, where Realm throws.
     */
    public RealmObjectSchema create(String className) {
        RealmObjectSchema schema = new RealmObjectSchema(store, className);
        store.schemas.put(className, schema);
        return schema;
    }
}
