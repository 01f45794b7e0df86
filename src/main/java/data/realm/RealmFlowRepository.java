/*
 * Implements RealmFlowSource by forwarding both query methods unchanged to a RealmFlowDelegate
 * built from the constructor's Boolean. It holds no other state, so its behaviour is the
 * delegate's.
 */
package data.realm;

import flows.RealmFlowDelegate;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmResults;

import kotlinx.coroutines.flow.Flow;

public class RealmFlowRepository implements RealmFlowSource {
    private final RealmFlowDelegate delegate;

    public RealmFlowRepository(Boolean ref) {
        // The Boolean goes straight to the delegate and is not kept here.
        this.delegate = new RealmFlowDelegate(ref);
    }

    @Override // data.realm.RealmFlowSource
    public <T> Flow<RealmResults<T>> queryFlow(Realm realm, RealmResults<T> results) {
        return this.delegate.queryFlow(realm, results);
    }

    @Override // data.realm.RealmFlowSource
    public <T> Flow<RealmResults<T>> queryDynamicFlow(DynamicRealm dynamicRealm, RealmResults<T> results) {
        return this.delegate.queryDynamicFlow(dynamicRealm, results);
    }
}
