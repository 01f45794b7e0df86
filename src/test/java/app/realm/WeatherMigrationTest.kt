/*
 * Checks that a store written at schema version 0 is migrated when RealmManager opens it. The test
 * builds the old City schema through a DynamicRealm, then reads it back through the typed Realm.
 * It asserts the version, unique positive ids, the text time zone moved into timezoneInfo, and the
 * derived identifier name, country code and empty places list.
 */
package app.realm

import android.content.ContextWrapper
import app.places.City
import io.realm.DynamicRealm
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class WeatherMigrationTest {

    @Test
    fun versionZeroStoreComesOutAtVersionSeven() {
        RealmManager(ContextWrapper(null))
        // The store as schema version 0 left it: a City with its time zone as text.
        val old = DynamicRealm.getInstance(RealmConfiguration.Builder().build())
        old.beginTransaction()
        old.schema.create("City")
            .addField(City.NAME, String::class.java)
            .addField(City.COUNTRY_NAME, String::class.java)
            .addField("timezone", String::class.java)
        old.createObject("City").apply {
            setString(City.NAME, "Rome")
            setString(City.COUNTRY_NAME, "Italy")
            setString("timezone", "Europe/Rome")
        }
        // Migrated in the same millisecond as Rome, it still gets an id of its own.
        old.createObject("City").apply {
            setString(City.NAME, "Milan")
            setString(City.COUNTRY_NAME, "Italy")
            setString("timezone", "Europe/Rome")
        }
        old.commitTransaction()

        val realm = RealmManager.getRealm()
        val city = realm.where(City::class.java).findFirst()!!
        val ids = realm.where(City::class.java).findAll().map { it.cityId }
        // Two distinct ids for two cities show that the migration does not reuse an id.
        assertEquals(2, ids.toSet().size)

        assertEquals(7L, realm.version)
        assertTrue(city.cityId > 0)
        assertEquals("Europe/Rome", city.timezoneInfo!!.timezoneId)
        // A time zone stored only as text receives a zero offset during migration.
        assertEquals(0.0, city.timezoneInfo!!.gmtOffset!!, 0.0)
        assertEquals("Rome", city.identifierName)
        assertEquals("it", city.countryCode)
        assertEquals(0, city.placesList!!.size)
    }
}
