// The accessor interface that Realm's annotation processor generates for app.places.CurrentWeather:
// the realmGet$/realmSet$ pairs that the model overrides.
package io.realm;

import app.places.Atmosphere;
import app.places.Clouds;
import app.places.Wind;
import java.util.Date;

public interface app_places_CurrentWeatherRealmProxyInterface {
    int realmGet$id();
    void realmSet$id(int id);

    String realmGet$name();
    void realmSet$name(String name);

    int realmGet$cod();
    void realmSet$cod(int cod);

    int realmGet$dt();
    void realmSet$dt(int dt);

    /**
     * Holds the Atmosphere block: pressure, temperature, its minimum and maximum, and humidity.
     */
    Atmosphere realmGet$weatherInfo();
    void realmSet$weatherInfo(Atmosphere weatherInfo);

    Clouds realmGet$clouds();
    void realmSet$clouds(Clouds clouds);

    Wind realmGet$wind();
    void realmSet$wind(Wind wind);

    /**
     * The list is raw, so its element type is not declared on this accessor.
     */
    RealmList realmGet$weather();
    void realmSet$weather(RealmList weather);

    String realmGet$base();
    void realmSet$base(String base);

    /**
     * DetailsPresenter sets this to the fetch time before it copies the weather into Realm, apart
     * from the int dt that comes with the response.
     */
    Date realmGet$acquisitionDt();
    void realmSet$acquisitionDt(Date acquisitionDt);
}
