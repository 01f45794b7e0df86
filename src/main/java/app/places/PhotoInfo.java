/*
 * Describes one photo and its author, parsed from JSON and stored by Realm. Several JSON keys
 * differ from the field names: "name" fills authorName, "color" fills mainColor, "regular" fills
 * photoUrl and "thumb" fills thumbUrl. As a result, JSON handling and Realm queries use different
 * strings for the same value. Accessors route through realmGet$/realmSet$ so a managed proxy can
 * reach the database. Only setUsername returns this; the other setters return nothing.
 */
package app.places;

import com.google.gson.annotations.SerializedName;
import io.realm.annotations.RealmClass;
import io.realm.RealmObject;
import io.realm.app_places_PhotoInfoRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Stored under the Realm schema name "Photo" rather than the class name.
 */
@RealmClass(name = "Photo")
public class PhotoInfo extends RealmObject implements app_places_PhotoInfoRealmProxyInterface {

	@SerializedName("name")
	private String authorName;
	@SerializedName("username")
	private String username;
	/**
	 * Gson reads the JSON "color" value into an int, so a value it cannot parse as an integer
	 * fails deserialization.
	 */
	@SerializedName("color")
	private int mainColor;
	@SerializedName("textColor")
	private int textColor;
	@SerializedName("regular")
	private String photoUrl;
	@SerializedName("thumb")
	private String thumbUrl;

	/**
	 * Only a Realm-created proxy subclass gets its object context injected here; plain instances
	 * skip the step.
	 */
	public PhotoInfo() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public String getPhotoUrl() {
		return realmGet$photoUrl();
	}

	public void setPhotoUrl(String photoUrl) {
		realmSet$photoUrl(photoUrl);
	}

	public String getAuthorName() {
		return realmGet$authorName();
	}

	public void setAuthorName(String authorName) {
		realmSet$authorName(authorName);
	}

	/**
	 * Unlike the other setters in this class, this one returns this, so it can start a chain.
	 */
	public PhotoInfo setUsername(String username) {
		realmSet$username(username);
		return this;
	}

	public int getMainColor() {
		return realmGet$mainColor();
	}

	public void setMainColor(int mainColor) {
		realmSet$mainColor(mainColor);
	}

	public int getTextColor() {
		return realmGet$textColor();
	}

	public void setTextColor(int textColor) {
		realmSet$textColor(textColor);
	}

	public String getThumbUrl() {
		return realmGet$thumbUrl();
	}

	public void setThumbUrl(String thumbUrl) {
		realmSet$thumbUrl(thumbUrl);
	}

	public String getUsername() {
		return realmGet$username();
	}

	@Override
	public String realmGet$authorName() {
		return authorName;
	}

	@Override
	public void realmSet$authorName(String authorName) {
		this.authorName = authorName;
	}

	@Override
	public String realmGet$photoUrl() {
		return photoUrl;
	}

	@Override
	public void realmSet$photoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	@Override
	public int realmGet$mainColor() {
		return mainColor;
	}

	@Override
	public void realmSet$mainColor(int mainColor) {
		this.mainColor = mainColor;
	}

	@Override
	public int realmGet$textColor() {
		return textColor;
	}

	@Override
	public void realmSet$textColor(int textColor) {
		this.textColor = textColor;
	}

	@Override
	public String realmGet$thumbUrl() {
		return thumbUrl;
	}

	@Override
	public void realmSet$thumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	@Override
	public String realmGet$username() {
		return username;
	}

	@Override
	public void realmSet$username(String username) {
		this.username = username;
	}
}
