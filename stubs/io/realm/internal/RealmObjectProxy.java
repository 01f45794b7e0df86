// Stand-in for Realm's io.realm.internal.RealmObjectProxy (Realm's native library runs only on
// Android devices): the interface of Realm's generated model subclasses. The in-memory store keeps
// the models' own instances, so no class of this build implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
