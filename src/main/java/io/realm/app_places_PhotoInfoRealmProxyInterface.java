// The accessor interface that Realm's annotation processor generates for app.places.PhotoInfo:
// the realmGet$/realmSet$ pairs that the model overrides.
package io.realm;

/**
 * One getter and setter per persisted PhotoInfo field; the name after realmGet$/realmSet$ must
 * match the field's name.
 */
public interface app_places_PhotoInfoRealmProxyInterface {
    String realmGet$authorName();
    void realmSet$authorName(String authorName);

    String realmGet$photoUrl();
    void realmSet$photoUrl(String photoUrl);

    int realmGet$mainColor();
    void realmSet$mainColor(int mainColor);

    int realmGet$textColor();
    void realmSet$textColor(int textColor);

    String realmGet$thumbUrl();
    void realmSet$thumbUrl(String thumbUrl);

    String realmGet$username();
    void realmSet$username(String username);
}
