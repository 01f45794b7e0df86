package data.realm;

import io.realm.c0_2;
import io.realm.v2_2;
import io.realm.w1_2;

import kotlinx.coroutines.flow.e_2;

/**
 * Source of flows over realm queries, one for typed refs and one for dynamic refs.
 */
public interface RealmFlowSource {
    <T> e_2<v2_2<T>> queryFlow(w1_2 ref, v2_2<T> target);

    <T> e_2<v2_2<T>> queryDynamicFlow(c0_2 ref, v2_2<T> target);
}
