// The accessor interface that Realm's annotation processor generates for app.places.Clouds:
// the realmGet$/realmSet$ pairs that the model overrides.
package io.realm;

public interface app_places_CloudsRealmProxyInterface {
    /**
     * all is the only stored field of Clouds.
     */
    int realmGet$all();
    void realmSet$all(int all);
}
