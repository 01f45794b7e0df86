// Stand-in for Realm's io.realm.RealmChangeListener (Realm's native library runs only on Android
// devices): told of each committed write that live results may reflect.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
