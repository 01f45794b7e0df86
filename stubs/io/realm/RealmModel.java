// Stand-in for Realm's io.realm.RealmModel (Realm's native library runs only on Android devices):
// the marker of classes that the in-memory store keeps.
package io.realm;

public interface RealmModel {
}
