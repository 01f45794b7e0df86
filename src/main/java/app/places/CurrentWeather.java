/*
 * Top-level record for one place's current conditions, built by Gson from a JSON response and
 * stored by Realm. It owns a nested Atmosphere, Clouds and Wind plus a RealmList of
 * WeatherCondition entries, so parsing or saving it carries those linked objects along. All
 * accessors route through realmGet$/realmSet$ so a managed proxy can read and write the database.
 * Most setters return this for chaining, but setAcquisitionDt returns nothing. acquisitionDt is
 * the only field that JSON parsing leaves unset.
 */
package app.places;

import app.realm.Placeable;
import com.google.gson.annotations.SerializedName;
import io.realm.annotations.RealmClass;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.app_places_CurrentWeatherRealmProxyInterface;

import java.util.Date;

/**
 * Stored under the Realm schema name "CityWeather", not the class name.
 */
@RealmClass(name = "CityWeather")
public class CurrentWeather extends RealmObject implements Placeable, app_places_CurrentWeatherRealmProxyInterface {

	/**
	 * ID, NAME, COD, DT, CLOUDS, WIND, WEATHER and BASE each equal both a field name and its JSON
	 * key, so they work for queries and for reading the raw JSON.
	 */
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String COD = "cod";
	public static final String DT = "dt";
	/**
	 * MAIN names the Java field "weatherInfo", not the JSON key "main" that SerializedName maps onto it, so
	 * Realm queries must use this value.
	 */
	public static final String MAIN = "weatherInfo";
	public static final String IMPERIAL = "imperial";
	public static final String METRIC = "metric";
	public static final String CLOUDS = "clouds";
	public static final String WIND = "wind";
	public static final String SYS = "sys";
	public static final String RAIN = "rain";
	public static final String COORD = "coord";
	public static final String WEATHER = "weather";
	public static final String BASE = "base";

	@SerializedName("id")
	private int id;
	@SerializedName("name")
	private String name;
	@SerializedName("cod")
	private int cod;
	@SerializedName("dt")
	private int dt;
	/**
	 * Gson builds an Atmosphere from the nested "main" object and places it in this field.
	 */
	@SerializedName("main")
	private Atmosphere weatherInfo;
	@SerializedName("clouds")
	private Clouds clouds;
	@SerializedName("wind")
	private Wind wind;
	/**
	 * Gson fills this list from the JSON "weather" array in order; an array of two conditions
	 * gives a two-element list.
	 */
	@SerializedName("weather")
	private RealmList<WeatherCondition> weather;
	@SerializedName("base")
	private String base;
	/**
	 * No SerializedName mapping, so JSON parsing never fills this; callers set it themselves when the record
	 * is taken.
	 */
	private Date acquisitionDt;

	/**
	 * Only proxy subclasses created by Realm get the object context injected; a plain new
	 * CurrentWeather() skips it.
	 */
	public CurrentWeather() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public int getId() {
		return realmGet$id();
	}

	public CurrentWeather setId(int id) {
		realmSet$id(id);
		return this;
	}

	public String getName() {
		return realmGet$name();
	}

	public CurrentWeather setName(String name) {
		realmSet$name(name);
		return this;
	}

	public int getCod() {
		return realmGet$cod();
	}

	public CurrentWeather setCod(int cod) {
		realmSet$cod(cod);
		return this;
	}

	public int getDt() {
		return realmGet$dt();
	}

	public CurrentWeather setDt(int dt) {
		realmSet$dt(dt);
		return this;
	}

	public Atmosphere getWeatherInfo() {
		return realmGet$weatherInfo();
	}

	public CurrentWeather setWeatherInfo(Atmosphere weatherInfo) {
		realmSet$weatherInfo(weatherInfo);
		return this;
	}

	public Clouds getClouds() {
		return realmGet$clouds();
	}

	public CurrentWeather setClouds(Clouds clouds) {
		realmSet$clouds(clouds);
		return this;
	}

	public Wind getWind() {
		return realmGet$wind();
	}

	public CurrentWeather setWind(Wind wind) {
		realmSet$wind(wind);
		return this;
	}

	public RealmList<WeatherCondition> getWeather() {
		return realmGet$weather();
	}

	public CurrentWeather setWeather(RealmList<WeatherCondition> weather) {
		realmSet$weather(weather);
		return this;
	}

	public String getBase() {
		return realmGet$base();
	}

	public CurrentWeather setBase(String base) {
		realmSet$base(base);
		return this;
	}

	/**
	 * On a freshly parsed instance this is null until setAcquisitionDt runs, because no JSON key
	 * maps onto the field.
	 */
	public Date getAcquisitionDt() {
		return realmGet$acquisitionDt();
	}

	public void setAcquisitionDt(Date acquisitionDt) {
		realmSet$acquisitionDt(acquisitionDt);
	}

	@Override
	public int realmGet$id() {
		return id;
	}

	@Override
	public void realmSet$id(int id) {
		this.id = id;
	}

	@Override
	public String realmGet$name() {
		return name;
	}

	@Override
	public void realmSet$name(String name) {
		this.name = name;
	}

	@Override
	public int realmGet$cod() {
		return cod;
	}

	@Override
	public void realmSet$cod(int cod) {
		this.cod = cod;
	}

	@Override
	public int realmGet$dt() {
		return dt;
	}

	@Override
	public void realmSet$dt(int dt) {
		this.dt = dt;
	}

	@Override
	public Atmosphere realmGet$weatherInfo() {
		return weatherInfo;
	}

	@Override
	public void realmSet$weatherInfo(Atmosphere weatherInfo) {
		this.weatherInfo = weatherInfo;
	}

	@Override
	public Clouds realmGet$clouds() {
		return clouds;
	}

	@Override
	public void realmSet$clouds(Clouds clouds) {
		this.clouds = clouds;
	}

	@Override
	public Wind realmGet$wind() {
		return wind;
	}

	@Override
	public void realmSet$wind(Wind wind) {
		this.wind = wind;
	}

	/**
	 * The proxy interface declares a raw RealmList here. The field keeps its WeatherCondition
	 * element type, so this assignment compiles as unchecked and callers should store only
	 * WeatherCondition elements.
	 */
	@Override
	public RealmList realmGet$weather() {
		return weather;
	}

	@Override
	public void realmSet$weather(RealmList weather) {
		this.weather = weather;
	}

	@Override
	public String realmGet$base() {
		return base;
	}

	@Override
	public void realmSet$base(String base) {
		this.base = base;
	}

	@Override
	public Date realmGet$acquisitionDt() {
		return acquisitionDt;
	}

	@Override
	public void realmSet$acquisitionDt(Date acquisitionDt) {
		this.acquisitionDt = acquisitionDt;
	}
}
