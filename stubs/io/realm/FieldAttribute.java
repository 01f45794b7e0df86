// Stand-in for Realm's io.realm.FieldAttribute (Realm's native library runs only on Android
// devices): REQUIRED makes a field added through RealmObjectSchema non-null.
package io.realm;

public enum FieldAttribute {
    REQUIRED
}
