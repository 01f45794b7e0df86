/*
 * Wind speed and direction read from JSON and stored by Realm. Accessors call realmGet$/realmSet$
 * so a managed proxy can redirect them, and setters return this for chaining.
 */
package app.places;

import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.app_places_WindRealmProxyInterface;

/**
 * With no RealmClass name given, Realm stores this model under its class name.
 */
public class Wind extends RealmObject implements app_places_WindRealmProxyInterface {

	/**
	 * Query keys matching both the field names and the JSON keys.
	 */
	public static final String SPEED = "speed";
	public static final String DEG = "deg";

	@SerializedName("speed")
	private float speed;
	@SerializedName("deg")
	private double deg; // degrees

	/**
	 * Only a Realm-created proxy subclass gets its object context injected.
	 */
	public Wind() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public float getSpeed() {
		return realmGet$speed();
	}

	public Wind setSpeed(float speed) {
		realmSet$speed(speed);
		return this;
	}

	public double getDeg() {
		return realmGet$deg();
	}

	public Wind setDeg(int deg) {
		realmSet$deg(deg);
		return this;
	}

	/**
	 * A managed proxy overrides these accessors, so these bodies apply only to unmanaged
	 * instances.
	 */
	@Override
	public double realmGet$deg() {
		return deg;
	}

	@Override
	public void realmSet$deg(double deg) {
		this.deg = deg;
	}

	@Override
	public float realmGet$speed() {
		return speed;
	}

	@Override
	public void realmSet$speed(float speed) {
		this.speed = speed;
	}
}
