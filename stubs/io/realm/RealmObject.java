// Stand-in for Realm's io.realm.RealmObject (Realm's native library runs only on Android devices):
// the base of the stored models. An object is managed while a store holds it; copies made by
// copyFromRealm and objects built by the app are unmanaged.
package io.realm;

public abstract class RealmObject implements RealmModel {

    /** The store holding this object, or null while it is unmanaged (transient: JSON skips it). */
    transient Store store;

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object not managed by Realm, so it cannot be removed.");
        }
        store.checkInTransaction();
        store.delete(this);
    }
}
