/*
 * Robolectric tests of GalleryActivity, GalleryPresenter and PhotoPagingSource against a local
 * server that StubServer starts for each test and that the Unsplash URL system property points at.
 * The main test loads a city's photos into the pager, waits on real threads by polling the main
 * looper, swipes with synthetic touches, opens the photographer's profile, toggles full screen and
 * saves with the storage permission denied and then granted. The others point the property at a
 * closed port to reach the error dialog and onError, save with an empty list, and check the page
 * keys the paging source hands on.
 */
package com.velmebex.details.gallery

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.paging.PageKeyedDataSource
import app.places.City
import app.places.PhotoInfo
import com.bumptech.glide.Glide
import com.velmebex.details.R
import com.velmebex.domain.network.UnsplashEndpoint
import com.velmebex.uicomponents.helpers.FixedViewPager
import modules.NetworkModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File
import java.net.ServerSocket
import java.net.URL
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class GalleryJobTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        // Port 0 lets the server take a free port; the URL property is set before any activity or
        // Retrofit is built.
        val port = StubServer.start(0)
        System.setProperty(NetworkModule.UNSPLASH_URL_PROPERTY, "http://127.0.0.1:$port${StubServer.UNSPLASH_PATH}")
        // The stand-in draws its images with ImageIO, whose start is slow: one small image first, so
        // the gallery's loads stay within the image loader's timeout.
        URL("http://127.0.0.1:$port${StubServer.IMAGES_PATH}pa01?w=8").readBytes()
    }

    @After
    fun stopServer() {
        // Glide is torn down so the next test starts with a new instance, and the property is
        // cleared so it does not carry into other tests.
        Glide.tearDown()
        StubServer.stop()
        System.clearProperty(NetworkModule.UNSPLASH_URL_PROPERTY)
    }

    @Test
    fun galleryShowsSwipesSavesOpensPhotographerAndGoesFullscreen() {
        // Started as DetailsFragment starts it: the city's name under City.NAME.
        val intent = Intent(app, GalleryActivity::class.java).putExtra(City.NAME, "Paris")
        val activity = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<FixedViewPager>(R.id.photosViewPager)
        val toolbar = activity.findViewById<Toolbar>(R.id.galleryToolbar)

        waitFor("the first page") { (pager.adapter?.count ?: 0) > 0 && shownPage(pager) != null }
        assertEquals(6, pager.adapter!!.count)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.baseProgressBar).visibility)
        // The first photo (1080 x 720) shows in landscape, the second (1080 x 1440) in portrait.
        val first = waitForPhoto(pager)
        assertTrue(first.width > first.height)

        swipeLeft(pager)
        // One swipe moves exactly one page.
        assertEquals(1, pager.currentItem)
        val second = waitForPhoto(pager)
        assertTrue(second.width < second.height)

        shadowOf(activity).clickMenuItem(R.id.actionPhotographer)
        val profile = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, profile.action)
        assertEquals(Uri.parse("https://unsplash.com/@hmarchal"), profile.data)

        // Two clicks on the shown photo hide the toolbar and then show it again.
        shownPhoto(pager).performClick()
        assertEquals(View.GONE, toolbar.visibility)
        shownPhoto(pager).performClick()
        assertEquals(View.VISIBLE, toolbar.visibility)

        // Without the storage permission Save asks for it; a denial shows its message.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(activity).clickMenuItem(R.id.actionSave)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        // The result is delivered by hand, with the request's own code and permissions and a
        // denial.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(activity.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast())

        // With it, the shown photo is written under the app's pictures folder.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(activity).clickMenuItem(R.id.actionSave)
        // The expected file name is the city's name followed by today's date in ddMMyy form.
        val day = SimpleDateFormat("ddMMyy", Locale.getDefault()).format(Date())
        val saved = File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "WorldClock/Paris_$day.jpg")
        waitFor("the saved photo") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.photo_saved) }
        assertTrue(saved.length() > 0)
        // One broadcast must carry the saved file's URI as its data.
        assertTrue(shadowOf(app).broadcastIntents.any { it.data == Uri.fromFile(saved) })
    }

    @Test
    fun failedLoadShowsErrorDialogAndOkClosesGallery() {
        // A port found free and then released, so the gallery's request finds nothing listening.
        System.setProperty(NetworkModule.UNSPLASH_URL_PROPERTY, "http://127.0.0.1:${closedPort()}/unsplash/")
        val intent = Intent(app, GalleryActivity::class.java).putExtra(City.NAME, "Paris")
        val activity = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get()

        waitFor("the error dialog") { ShadowAlertDialog.getLatestAlertDialog() != null }
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(activity.getString(R.string.error_title), shadowOf(dialog).title)
        assertEquals(activity.getString(R.string.error_message), shadowOf(dialog).message)
        assertFalse(activity.isFinishing)
        // The activity finishes only after the positive button is clicked and the looper runs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun saveWithNoPhotosLeavesNoProgressUp() {
        // No stand-in photo is tagged with this city: the list comes back empty.
        val intent = Intent(app, GalleryActivity::class.java).putExtra(City.NAME, "Atlantis")
        val activity = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get()
        // photoList holds a value once the request has answered, even when the list is empty.
        waitFor("the empty list") { activity.presenter.photoList.value != null }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(activity).clickMenuItem(R.id.actionSave)
        // With no photo to save, Save must not leave the progress dialog showing.
        assertFalse(activity.progressDialog.isShowing)
    }

    @Test
    fun pagingAsksForPageOneFirstThenTheNextKeys() {
        val view = RecordingView()
        val source = photo.paging.PhotoPagingSource(unsplash(), "Paris", view)

        val first = Page()
        // Two items per page, without placeholders.
        source.loadInitial(PageKeyedDataSource.LoadInitialParams(2, false), first.initialCallback())
        waitFor("page 1") { first.photos != null }
        assertEquals(listOf("camille_arnaud", "hmarchal"), first.photos!!.map { it.username })
        assertNull(first.previousKey)
        // Keys are page numbers: the first load has no previous key and names page 2 next.
        assertEquals(2, first.nextKey)

        val second = Page()
        source.loadAfter(PageKeyedDataSource.LoadParams(first.nextKey!!, 2), second.callback())
        waitFor("page 2") { second.photos != null }
        assertEquals(listOf("leafontaine", "camille_arnaud"), second.photos!!.map { it.username })
        // Loading key 2 names 3 as the next key.
        assertEquals(3, second.nextKey)
        assertTrue(view.errors.isEmpty())
    }

    @Test
    fun pagingFailureGoesToTheViewsOnError() {
        System.setProperty(NetworkModule.UNSPLASH_URL_PROPERTY, "http://127.0.0.1:${closedPort()}/unsplash/")
        val view = RecordingView()
        val page = Page()
        photo.paging.PhotoPagingSource(unsplash(), "Paris", view)
            .loadInitial(PageKeyedDataSource.LoadInitialParams(2, false), page.initialCallback())
        waitFor("the error") { view.errors.isNotEmpty() }
        // The error arrives with no photos delivered to the callback.
        assertNull(page.photos)

        // A photo that cannot be downloaded for saving reaches onError too.
        view.errors.clear()
        // A download from a closed port must reach the same view's onError.
        GalleryPresenter(view, retrofit()).downloadImage(app, "http://127.0.0.1:${closedPort()}/photo.jpg", "Paris")
        waitFor("the download error") { view.errors.isNotEmpty() }
    }

    /**
     * Built anew on each call from NetworkModule's own client and Gson, after the test has set or
     * changed the URL property.
     */
    private fun retrofit() = NetworkModule().let { it.provideRetrofit(it.provideHttpClient(), it.provideGson()) }

    private fun unsplash(): UnsplashEndpoint = retrofit().create(UnsplashEndpoint::class.java)

    /**
     * ServerSocket(0) takes a free port and use closes it again, so normally nothing listens there
     * afterwards.
     */
    private fun closedPort(): Int = ServerSocket(0).use { it.localPort }

    /** The page the pager shows: the child laid out at the current item's place. */
    private fun shownPage(pager: FixedViewPager): View? = (0 until pager.childCount).map { pager.getChildAt(it) }
        .firstOrNull { it.width > 0 && it.left == pager.currentItem * pager.width }

    /**
     * shownPage picks the laid-out child whose left is currentItem times the pager's width: with
     * item 1 and width 1080 that is left 1080.
     */
    private fun shownPhoto(pager: FixedViewPager): ImageView = shownPage(pager)!!.findViewById(R.id.photo_view)

    /** Waits until the shown page's progress is hidden, which only a loaded photo does. */
    private fun waitForPhoto(pager: FixedViewPager): Bitmap {
        waitFor("photo ${pager.currentItem}") {
            shownPage(pager)?.findViewById<ProgressBar>(R.id.photo_progress)?.visibility == View.GONE
        }
        // The loaded drawable is taken as a BitmapDrawable; its bitmap's width and height give the
        // photo's orientation.
        return (shownPhoto(pager).drawable as BitmapDrawable).bitmap
    }

    private fun swipeLeft(pager: FixedViewPager) {
        val y = pager.height / 2f
        val start = SystemClock.uptimeMillis()
        // From 90% to 10% of the width: four moves at 20 ms steps, then the lift at 100 ms, a fast
        // leftward drag of 80% that pages forward.
        val xs = listOf(0.9f, 0.7f, 0.5f, 0.3f, 0.1f).map { it * pager.width }
        pager.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, xs.first(), y, 0))
        xs.drop(1).forEachIndexed { i, x ->
            pager.dispatchTouchEvent(MotionEvent.obtain(start, start + 20L * (i + 1), MotionEvent.ACTION_MOVE, x, y, 0))
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(start, start + 100, MotionEvent.ACTION_UP, xs.last(), y, 0))
        // Runs the work the touches queued, so currentItem reflects the swipe.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper until the condition holds; the loads run on real threads. */
    private fun waitFor(what: String, condition: () -> Boolean) {
        // Each pass advances the paused looper's clock by 20 ms, so delayed posts run too; check
        // fails with what was awaited after 15 seconds.
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    private class Page {
        var photos: List<PhotoInfo>? = null
        var previousKey: Int? = null
        var nextKey: Int? = null

        fun initialCallback() = object : PageKeyedDataSource.LoadInitialCallback<Int, PhotoInfo>() {
            // The overload with position and count drops them and records keys and data through
            // the shorter one.
            override fun onResult(data: List<PhotoInfo>, position: Int, totalCount: Int, previousPageKey: Int?, nextPageKey: Int?) =
                onResult(data, previousPageKey, nextPageKey)

            override fun onResult(data: List<PhotoInfo>, previousPageKey: Int?, nextPageKey: Int?) {
                previousKey = previousPageKey
                nextKey = nextPageKey
                photos = data
            }
        }

        fun callback() = object : PageKeyedDataSource.LoadCallback<Int, PhotoInfo>() {
            override fun onResult(data: List<PhotoInfo>, adjacentPageKey: Int?) {
                // For loadAfter the adjacent key is the next page's key.
                nextKey = adjacentPageKey
                photos = data
            }
        }
    }

    private class RecordingView : GalleryView {
        /**
         * Every onError call is recorded, a null throwable included.
         */
        val errors = mutableListOf<Throwable?>()

        override fun onError(requestUrl: String, e: Throwable?) {
            errors.add(e)
        }

        override fun onSaveComplete() {}

        override fun onImageSaved(imageFile: File) {}

        override fun showAlertDialog(title: Int, message: Int, listener: DialogInterface.OnClickListener?) {}
    }
}
