// Stand-in for Realm's io.realm.BaseRealm (Realm's native library runs only on Android devices):
// the write transactions shared by Realm and DynamicRealm. A transaction holds its store's write
// lock on the calling thread; the commit tells the store's listeners.
package io.realm;

public abstract class BaseRealm {

    final RealmConfiguration configuration;

    BaseRealm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    Store store() {
        return Store.of(configuration);
    }

    /**
     * Realm throws when an instance is used off the thread that opened it; there is no such check
     * here.
     */
    public void beginTransaction() {
        Store store = store();
        if (store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.writeLock.lock();
    }

    public void commitTransaction() {
        Store store = store();
        if (!store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changes cannot be committed without a write transaction.");
        }
        store.commit();
    }

    /** Ends the transaction without a commit; the in-memory store keeps the changes already made. */
    public void cancelTransaction() {
        Store store = store();
        if (store.writeLock.isHeldByCurrentThread()) {
            store.writeLock.unlock();
        }
    }

    /** The store's schema version. */
    public long getVersion() {
        return store().version;
    }

    public boolean isInTransaction() {
        return store().writeLock.isHeldByCurrentThread();
    }
}
