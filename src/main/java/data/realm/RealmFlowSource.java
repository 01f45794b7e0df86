package data.realm;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmResults;

import kotlinx.coroutines.flow.Flow;

/**
 * Source of flows over realm queries, one for a Realm and one for a DynamicRealm.
 */
public interface RealmFlowSource {
    <T> Flow<RealmResults<T>> queryFlow(Realm realm, RealmResults<T> results);

    <T> Flow<RealmResults<T>> queryDynamicFlow(DynamicRealm dynamicRealm, RealmResults<T> results);
}
