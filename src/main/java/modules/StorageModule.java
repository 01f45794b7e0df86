/*
 * Supplies a Realm taken from RealmManager's companion getRealm call.
 */
package modules;

import app.realm.RealmManager;

import io.realm.Realm;

public class StorageModule {

    public Realm provideRealm() {
        return RealmManager.Companion.getRealm();
    }
}
