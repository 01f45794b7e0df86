// The accessor interface that Realm's annotation processor generates for app.places.Atmosphere:
// the realmGet$/realmSet$ pairs that the model overrides.
package io.realm;

public interface app_places_AtmosphereRealmProxyInterface {
    /**
     * Each pair backs one stored field of the model. temp_min and temp_max keep the underscores of
     * their field names.
     */
    double realmGet$pressure();
    void realmSet$pressure(double pressure);

    float realmGet$temp();
    void realmSet$temp(float temp);

    int realmGet$humidity();
    void realmSet$humidity(int humidity);

    float realmGet$temp_min();
    void realmSet$temp_min(float temp_min);

    float realmGet$temp_max();
    void realmSet$temp_max(float temp_max);
}
