/*
 * One weather condition entry, made of an id, a short label, a longer description and an icon
 * string. Gson builds one from each element of a JSON array, and Realm stores it under the name
 * "Weather". Accessors route through realmGet$/realmSet$ so a managed proxy can redirect reads and
 * writes to storage. Setters return this for chaining.
 */
package app.places;

import com.google.gson.annotations.SerializedName;
import io.realm.annotations.RealmClass;
import io.realm.RealmObject;
import io.realm.app_places_WeatherConditionRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

@RealmClass(name = "Weather")
public class WeatherCondition extends RealmObject implements app_places_WeatherConditionRealmProxyInterface {

	/**
	 * Query keys; each equals both the field name and the JSON key it is read from.
	 */
	public static final String ID = "id";
	public static final String MAIN = "main";
	public static final String DESCRIPTION = "description";
	public static final String ICON = "icon";

	@SerializedName("id")
	private int id;
	@SerializedName("main")
	private String main;
	@SerializedName("description")
	private String description;
	@SerializedName("icon")
	private String icon;

	/**
	 * The object context is injected only when Realm builds this as a proxy subclass.
	 */
	public WeatherCondition() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public int getId() {
		return realmGet$id();
	}

	public WeatherCondition setId(int id) {
		realmSet$id(id);
		return this;
	}

	public String getMain() {
		return realmGet$main();
	}

	public WeatherCondition setMain(String main) {
		realmSet$main(main);
		return this;
	}

	public String getDescription() {
		return realmGet$description();
	}

	public WeatherCondition setDescription(String description) {
		realmSet$description(description);
		return this;
	}

	public String getIcon() {
		return realmGet$icon();
	}

	public WeatherCondition setIcon(String icon) {
		realmSet$icon(icon);
		return this;
	}

	/**
	 * These bodies serve unmanaged instances only; a managed proxy overrides them to go to storage
	 * instead.
	 */
	@Override
	public int realmGet$id() {
		return id;
	}

	@Override
	public void realmSet$id(int id) {
		this.id = id;
	}

	@Override
	public String realmGet$main() {
		return main;
	}

	@Override
	public void realmSet$main(String main) {
		this.main = main;
	}

	@Override
	public String realmGet$description() {
		return description;
	}

	@Override
	public void realmSet$description(String description) {
		this.description = description;
	}

	@Override
	public String realmGet$icon() {
		return icon;
	}

	@Override
	public void realmSet$icon(String icon) {
		this.icon = icon;
	}
}
