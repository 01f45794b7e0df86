package com.brisazo.velmebex

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.velmebex.helpers.widget.CitiesWidgetService
import com.brisazo.velmebex.pro.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import stubserver.pointAppAtStandIns
import java.io.File
import java.time.Duration

/**
 * The README's start command, `mvn -B test -Dtest=AppStart` (its name keeps it out of the normal
 * test run): the stand-in services up, then the app started as the launcher starts it and followed
 * through the intro to MainActivity; each screen it reaches is written under target/screens/ as a
 * PNG and as its visible text.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class AppStart {

    /**
     * Relative to the working directory, which is the project root under mvn.
     */
    private val screens = File("target/screens")

    @Test
    fun start() {
        // First, before any screen builds its web clients, since base URLs are read when a client
        // is built.
        pointAppAtStandIns()
        screens.mkdirs()
        try {
            val app = RuntimeEnvironment.getApplication()
            // The intent the launcher sends, so the manifest decides the first activity.
            val splash = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
            write("1-splash", splash)

            val introIntent = nextStarted(splash)
            val intro = launch(introIntent)
            write("2-intro-first-slide", intro)
            intro.findViewById<View>(R.id.intro_next).performClick()
            write("3-intro-second-slide", intro)
            intro.findViewById<View>(R.id.intro_next).performClick()
            // The intro has finished; its result goes back to the splash, as the system returns it.
            shadowOf(splash).receiveResult(introIntent, shadowOf(intro).resultCode, shadowOf(intro).resultIntent)

            val main = launch(nextStarted(splash))
            write("4-main", main)
            // The first launch opens the search tab: a tap on the first suggestion adds that city.
            main.findViewById<RecyclerView>(R.id.search_results).getChildAt(0).performClick()
            write("5-city-added", main)
            writeWidgetRows()
        } finally {
            // Stopped even when a step fails, so the server does not outlive the test.
            StubServer.stop()
        }
    }

    /**
     * Robolectric starts no activity by itself: the class named in the intent is built and brought
     * up to resumed.
     */
    private fun launch(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            .setup().get()

    /** Runs the main thread while work of other threads (timers, web calls) comes back to it. */
    private fun runFor(millis: Long) {
        // Looper time moves in 50 ms steps while real threads get 25 ms sleeps to post their work
        // back.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(25)
        }
    }

    private fun nextStarted(activity: Activity): Intent {
        // At most 200 rounds of at least 50 ms each, so this gives up after about 10 seconds or
        // more.
        repeat(200) {
            shadowOf(activity).nextStartedActivity?.let { return it }
            runFor(50)
        }
        throw AssertionError("${activity.javaClass.name} started nothing")
    }

    private fun write(name: String, activity: Activity) {
        // 1.5 s for animations and web answers to settle before the capture.
        runFor(1500)
        val view = activity.window.decorView
        // The size after layout; a width or height of 0 would make createBitmap throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File(screens, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // One visible text per line; a screen with no text gives a single newline.
        File(screens, "$name.txt").writeText(visibleText(view).joinToString("\n", postfix = "\n"))
        println("AppStart: target/screens/$name.png, $name.txt")
    }

    /** The rows of the cities widget, as its list service gives them, as text. */
    private fun writeWidgetRows() {
        val app = RuntimeEnvironment.getApplication()
        val factory = Robolectric.setupService(CitiesWidgetService::class.java)
            .onGetViewFactory(Intent(app, CitiesWidgetService::class.java))
        // Called by hand, as the widget host would, so the cities are loaded before rows are read.
        factory.onDataSetChanged()
        // Each row is inflated into a throwaway FrameLayout, and its texts are joined by spaces.
        val rows = (0 until factory.count).map { visibleText(factory.getViewAt(it).apply(app, FrameLayout(app))).joinToString(" ") }
        File(screens, "6-widget.txt").writeText(rows.joinToString("\n", postfix = "\n"))
        println("AppStart: target/screens/6-widget.txt")
    }

    private fun visibleText(view: View): List<String> = when {
        // Hidden views, and attached views wholly off screen, are left out along with their
        // children.
        view.visibility != View.VISIBLE || view.isAttachedToWindow && !view.getGlobalVisibleRect(Rect()) -> emptyList()
        // An empty TextView falls back to its hint; blank results are dropped.
        view is TextView -> listOf(view.text.ifBlank { view.hint ?: "" }.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleText(view.getChildAt(it)) }
        else -> emptyList()
    }
}
