/*
 * Robolectric tests that save cities, create both widget styles through the shadow
 * AppWidgetManager, and read the rows that CitiesWidgetService's factory builds, inflating them
 * into real views to check names, clock zones and text colour. One row's fill-in intent is pulled
 * out of its RemoteViews by reflection and handed to MainActivity, whose navigation must then land
 * on that city's details. A last test calls WorldClockMessagingService directly and reads its
 * output back from ShadowLog.
 */
package com.brisazo.velmebex.helpers.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.FrameLayout
import android.widget.RemoteViews
import android.widget.TextClock
import android.widget.TextView
import androidx.navigation.Navigation
import app.places.City
import app.places.TimezoneInfo
import app.realm.saveCities
import com.brisazo.velmebex.activities.MainActivity
import com.brisazo.velmebex.pro.R
import com.google.firebase.messaging.RemoteMessage
import com.velmebex.domain.network.WorldClockMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The cities widgets, their rows and the row that opens a city's details; the messaging service. */
@RunWith(RobolectricTestRunner::class)
class WidgetJobTest {

    /**
     * A getter rather than a stored value, so each use asks for the running test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs the tasks already due on the paused main looper without moving its clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Only name, country, code and zone vary; the name fills both of the first two fields and the
     * rest stay null or "0".
     */
    private fun city(name: String, country: String, code: String, zone: String) =
        City(name, name, country, code, null, TimezoneInfo(timezoneId = zone), null, null, null, null, "0", "0")

    /** The rows that the widgets' service gives, built as the widget of that style asks. */
    private fun rowViews(transparent: Boolean): List<RemoteViews> {
        // The extra picks the row style; false and true match the opaque and transparent widgets
        // checked below.
        val intent = Intent(app, CitiesWidgetService::class.java).putExtra("IS_TRANSPARENT", transparent)
        val factory = Robolectric.setupService(CitiesWidgetService::class.java).onGetViewFactory(intent)
        // The count is read only after onDataSetChanged, the call in which a widget host lets a
        // RemoteViewsFactory load its data.
        factory.onDataSetChanged()
        return (0 until factory.count).map { factory.getViewAt(it) }
    }

    /**
     * Applying each RemoteViews with a FrameLayout parent inflates it into real views, so
     * findViewById and the text, colour and zone getters can be used.
     */
    private fun rows(transparent: Boolean) = rowViews(transparent).map { it.apply(app, FrameLayout(app)) }

    /** The fill-in intent of a row, as the widget's list hands it to the click template. */
    private fun fillInIntent(row: RemoteViews): Intent {
        // Reads a private field by name from the receiver's own class only, not from its
        // superclasses.
        fun Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)
        // RemoteViews keeps its pending actions in the private list mActions; the row's click is
        // the action whose class is SetOnClickResponse, and first throws if the row has none.
        val click = (RemoteViews::class.java.getDeclaredField("mActions").apply { isAccessible = true }.get(row) as List<*>)
            .first { it!!.javaClass.simpleName == "SetOnClickResponse" }!!
        // That action holds a response whose mFillIntent is the intent merged into the list's
        // click template when the row is tapped.
        return click.field("mResponse")!!.field("mFillIntent") as Intent
    }

    @Test
    fun widgetsListTheSavedCitiesAndARowOpensItsDetails() {
        // Saved in this order, so Paris is row 0 and Tokyo row 1.
        saveCities(city("Paris", "France", "FR", "Europe/Paris"), city("Tokyo", "Japan", "JP", "Asia/Tokyo"))
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val opaque = widgets.createWidget(CitiesWidget::class.java, R.layout.cities_widget)
        val transparent = widgets.createWidget(CitiesWidgetTransparent::class.java, R.layout.cities_widget_transparent)
        assertTrue(widgets.getViewFor(opaque).findViewById<View>(R.id.widget_listview) != null)
        assertTrue(widgets.getViewFor(transparent).findViewById<View>(R.id.widget_listview) != null)

        // Both styles must list the same cities in saved order and give Tokyo's clock its zone.
        for (transparentStyle in listOf(false, true)) {
            val rows = rows(transparentStyle)
            assertEquals(listOf("Paris", "Tokyo"), rows.map { it.findViewById<TextView>(R.id.widget_city_name).text.toString() })
            assertEquals("Asia/Tokyo", rows[1].findViewById<TextClock>(R.id.widget_clock).timeZone)
        }
        // Only the transparent style is checked for white text.
        val rowTextColor = rows(true)[0].findViewById<TextView>(R.id.widget_city_name).currentTextColor
        assertEquals(app.getColor(android.R.color.white), rowTextColor)

        // The second row's fill-in intent, sent through the widget's template, opens Tokyo's details.
        val fillIn = fillInIntent(rowViews(false)[1])
        // Stores first as false before MainActivity is built, so the activity starts in that
        // state.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("first", false).commit()
        // setup runs create, start and resume with the fill-in extras on the launch intent, as if
        // the template had been sent.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtras(fillIn)).setup().get()
        // Lets navigation posted during start-up run before the current destination is read.
        idle()
        val nav = Navigation.findNavController(main, R.id.nav_host_fragment)
        assertEquals(R.id.details, nav.currentDestination?.id)
        // Tokyo, saved second, is expected under cityId 2.
        assertEquals(2L, nav.currentBackStackEntry?.arguments?.getLong("cityId"))
    }

    @Test
    fun withNoSavedCityTheWidgetShowsItsEmptyLayout() {
        idle()
        assertEquals(0, rows(false).size)
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val view = widgets.getViewFor(widgets.createWidget(CitiesWidget::class.java, R.layout.cities_widget))
        assertTrue(view.findViewById<View>(R.id.widget_empty) != null)
    }

    @Test
    fun messagingServiceLogsMessagesAndTokens() {
        // Clears earlier output so only this test's lines are matched.
        ShadowLog.clear()
        val service = Robolectric.setupService(WorldClockMessagingService::class.java)
        // RemoteMessage reads the sender from the "from" key and the notification body from
        // "gcm.notification.body" in this bundle.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("from", "sender-1")
            putString("gcm.notification.body", "Hello")
        }))
        service.onNewToken("token-1")
        // Each entry becomes "tag: message", so the checks match both the exact tag and the text.
        val logged = ShadowLog.getLogs().map { it.tag + ": " + it.msg }
        assertTrue(logged.contains("WorldClockMsgService: From: sender-1"))
        assertTrue(logged.contains("WorldClockMsgService: Notification Message Body: Hello"))
        assertTrue(logged.contains("MESSAGING: FIREBASE TOKEN received"))
    }
}
