/*
 * Holds the temperature, pressure and humidity readings that Gson fills from a JSON object and
 * Realm persists. Each public getter and setter goes through the matching realmGet$/realmSet$
 * method rather than the field. When Realm returns a managed proxy subclass, that subclass
 * overrides those methods, so reads and writes reach the stored record. On a plain unmanaged
 * instance they just hit the fields. Setters return this so calls can be chained.
 */
package app.places;

import com.google.gson.annotations.SerializedName;
import io.realm.annotations.RealmClass;
import io.realm.RealmObject;
import io.realm.app_places_AtmosphereRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm stores this class under the schema name "WeatherInfo" rather than the class name, so
 * changing that string changes the stored table that existing data and migrations must match.
 */
@RealmClass(name = "WeatherInfo")
public class Atmosphere extends RealmObject implements app_places_AtmosphereRealmProxyInterface {

	/**
	 * Field-name constants for building Realm queries; each one equals both the Java field name
	 * and its JSON key.
	 */
	public static final String PRESSURE = "pressure";
	public static final String TEMP = "temp";
	public static final String HUMIDITY = "humidity";
	public static final String TEMP_MIN = "temp_min";
	public static final String TEMP_MAX = "temp_max";

	@SerializedName("pressure")
	private double pressure;
	@SerializedName("temp")
	private float temp;
	@SerializedName("humidity")
	private int humidity;
	@SerializedName("temp_min")
	private float temp_min;
	@SerializedName("temp_max")
	private float temp_max;

	/**
	 * Realm creates managed objects as proxy subclasses, and only those get their object context
	 * injected here; a plain new Atmosphere() skips the step.
	 */
	public Atmosphere() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public double getPressure() {
		return realmGet$pressure();
	}

	public Atmosphere setPressure(int pressure) {
		realmSet$pressure(pressure);
		return this;
	}

	public float getTemp() {
		return realmGet$temp();
	}

	public Atmosphere setTemp(float temp) {
		realmSet$temp(temp);
		return this;
	}

	public int getHumidity() {
		return realmGet$humidity();
	}

	public Atmosphere setHumidity(int humidity) {
		realmSet$humidity(humidity);
		return this;
	}

	public float getTemp_min() {
		return realmGet$temp_min();
	}

	public Atmosphere setTemp_min(float temp_min) {
		realmSet$temp_min(temp_min);
		return this;
	}

	public float getTemp_max() {
		return realmGet$temp_max();
	}

	public Atmosphere setTemp_max(float temp_max) {
		realmSet$temp_max(temp_max);
		return this;
	}

	/**
	 * A managed proxy overrides this to read from the database, so this body only serves unmanaged
	 * objects.
	 */
	@Override
	public double realmGet$pressure() {
		return pressure;
	}

	@Override
	public void realmSet$pressure(double pressure) {
		this.pressure = pressure;
	}

	@Override
	public float realmGet$temp() {
		return temp;
	}

	@Override
	public void realmSet$temp(float temp) {
		this.temp = temp;
	}

	@Override
	public int realmGet$humidity() {
		return humidity;
	}

	@Override
	public void realmSet$humidity(int humidity) {
		this.humidity = humidity;
	}

	@Override
	public float realmGet$temp_min() {
		return temp_min;
	}

	@Override
	public void realmSet$temp_min(float temp_min) {
		this.temp_min = temp_min;
	}

	@Override
	public float realmGet$temp_max() {
		return temp_max;
	}

	@Override
	public void realmSet$temp_max(float temp_max) {
		this.temp_max = temp_max;
	}
}
