// The accessor interface that Realm's annotation processor generates for app.places.WeatherCondition:
// the realmGet$/realmSet$ pairs that the model overrides.
package io.realm;

/**
 * One realmGet$/realmSet$ pair per persisted WeatherCondition field, named exactly as the field
 * is.
 */
public interface app_places_WeatherConditionRealmProxyInterface {
    int realmGet$id();
    void realmSet$id(int id);

    String realmGet$main();
    void realmSet$main(String main);

    String realmGet$description();
    void realmSet$description(String description);

    String realmGet$icon();
    void realmSet$icon(String icon);
}
