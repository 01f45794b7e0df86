/*
 * Wraps a single cloud-cover integer read from JSON. getAll and setAll call realmGet$all and
 * realmSet$all, so a managed Realm proxy can send them to storage.
 */
package app.places;

import com.google.gson.annotations.SerializedName;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.app_places_CloudsRealmProxyInterface;

/**
 * Realm-backed model; SerializedName maps the JSON key "all" onto the single field.
 */
public class Clouds extends RealmObject implements app_places_CloudsRealmProxyInterface {

	/**
	 * Query key for the field; it matches both the field name and the JSON key.
	 */
	public static final String ALL = "all";

	@SerializedName("all")
	private int all;

	public Clouds() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public int getAll() {
		return realmGet$all();
	}

	public Clouds setAll(int all) {
		realmSet$all(all);
		return this;
	}

	@Override
	public int realmGet$all() {
		return all;
	}

	@Override
	public void realmSet$all(int all) {
		this.all = all;
	}
}
