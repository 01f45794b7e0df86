package data.realm;

import flows.RealmFlowDelegate;

import io.realm.c0_2;
import io.realm.v2_2;
import io.realm.w1_2;

import kotlinx.coroutines.flow.e_2;

/**
 * Thin adapter that forwards every query to a RealmFlowDelegate built once in the constructor.
 */
public class RealmFlowRepository implements RealmFlowSource {
    private final RealmFlowDelegate delegate;

    /**
     * The Boolean is handed unchanged to the delegate; this class never reads it.
     */
    public RealmFlowRepository(Boolean ref) {
        this.delegate = new RealmFlowDelegate(ref);
    }

    @Override // data.realm.RealmFlowSource
    public <T> e_2<v2_2<T>> queryFlow(w1_2 ref, v2_2<T> target) {
        return this.delegate.queryFlow(ref, target);
    }

    @Override // data.realm.RealmFlowSource
    public <T> e_2<v2_2<T>> queryDynamicFlow(c0_2 ref, v2_2<T> target) {
        return this.delegate.queryDynamicFlow(ref, target);
    }
}
