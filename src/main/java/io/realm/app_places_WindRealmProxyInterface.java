// The accessor interface that Realm's annotation processor generates for app.places.Wind:
// the realmGet$/realmSet$ pairs that the model overrides.
package io.realm;

/**
 * The pair types must match the field types: deg double, speed float.
 */
public interface app_places_WindRealmProxyInterface {
    double realmGet$deg();
    void realmSet$deg(double deg);

    float realmGet$speed();
    void realmSet$speed(float speed);
}
