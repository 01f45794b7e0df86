// Stand-in for Realm's io.realm.RealmResults (Realm's native library runs only on Android
// devices): the live answer of a query. It reads the store again after each change to it, and its
// change listeners are told of each committed write.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Re-runs its query once the store or its change count moves on. Unlike Realm, which notifies
 * later on the registering Looper thread, listeners here run at once on the committing thread.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private final Map<RealmChangeListener<RealmResults<E>>, Runnable> listeners = new IdentityHashMap<>();
    private List<E> snapshot;
    private Store snapshotStore;
    private int snapshotChanges;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    private synchronized List<E> current() {
        Store store = query.store();
        int changes = store.changes();
        if (snapshot == null || store != snapshotStore || changes != snapshotChanges) {
            snapshot = query.evaluate();
            snapshotStore = store;
            snapshotChanges = changes;
        }
        return snapshot;
    }

    @Override
    public E get(int index) {
        return current().get(index);
    }

    @Override
    public int size() {
        return current().size();
    }

    public boolean deleteAllFromRealm() {
        Store store = query.store();
        store.checkInTransaction();
        List<E> found = new ArrayList<>(current());
        for (E object : found) {
            store.delete((RealmObject) object);
        }
        return !found.isEmpty();
    }

    public synchronized void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        Runnable onCommit = () -> listener.onChange(this);
        listeners.put(listener, onCommit);
        query.store().addListener(onCommit);
    }

    public synchronized void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        Runnable onCommit = listeners.remove(listener);
        if (onCommit != null) {
            query.store().removeListener(onCommit);
        }
    }
}
