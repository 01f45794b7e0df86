/*
 * Shows a city's photos as swipeable pages and lets the user save the current photo or open its
 * photographer's profile. onCreate sets up the views and builds the GalleryPresenter from the
 * injected Retrofit. It then creates the pager adapter and observes the paged list the presenter
 * returns, so each new list is handed to that adapter. Saving checks the storage permission first;
 * when the permission is missing, the download starts instead from onRequestPermissionsResult. The
 * presenter answers through the GalleryView callbacks, which dismiss the shared progress dialog
 * and either confirm the save or show an error that closes the screen.
 */
package com.velmebex.details.gallery

import android.Manifest
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.velmebex.details.R
import gallery.PhotoPagerAdapter
import com.velmebex.uicomponents.helpers.FixedViewPager
import constants.AppText
import app.places.City
import app.places.PhotoInfo
import retrofit2.Retrofit
import java.io.File
import javax.inject.Inject

class GalleryActivity : BaseGalleryActivity(), GalleryView {
    @Inject
    lateinit var retrofit: Retrofit

    /**
     * Created in onCreate from the injected retrofit, with this activity passed as its view.
     */
    lateinit var presenter: GalleryPresenter

    lateinit var cityName: String

    lateinit var photoList: LiveData<PagedList<PhotoInfo>>

    lateinit var viewPager: FixedViewPager

    /**
     * Stays null until initViewPager runs; both menu actions read the loaded pages through it.
     */
    private var viewPagerAdapter: PhotoPagerAdapter? = null

    lateinit var toolbar: Toolbar

    lateinit var progress: ProgressBar

    /**
     * Shared by both save paths and dismissed only by onSaveComplete or onError; it is not
     * cancelable, so it stays up until one of them runs.
     */
    lateinit var progressDialog: ProgressDialog

    private inner class PhotoListObserver : (PagedList<PhotoInfo>) -> Unit {
        override operator fun invoke(list: PagedList<PhotoInfo>) = update(list)

        fun update(data: PagedList<PhotoInfo>) {
            showPhotos(data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_gallery)

        toolbar = findViewById(R.id.galleryToolbar)

        progress = findViewById(R.id.baseProgressBar)

        progressDialog = ProgressDialog(this).apply {
            setMessage(getString(R.string.saving_photo))
            setCancelable(false)
        }

        // Cleared so the toolbar shows no title, only the up arrow enabled below.
        toolbar.title = ""
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Runs after the toolbar, progress bar and dialog are set, but before the intent is read
        // or the presenter exists; its body is empty here.
        onViewsReady()

        // The caller must put the city name under City.NAME; a missing extras bundle or value
        // throws here.
        cityName = intent.extras!!.getString(City.NAME)!!
        presenter = GalleryPresenter(this, retrofit)
        // The adapter must exist before the first page arrives, because showPhotos casts
        // viewPager.adapter to PhotoPagerAdapter.
        initViewPager()
        // Each call to the presenter builds a new paged LiveData, and observing with this activity
        // as owner ties updates to its lifecycle.
        photoList = presenter.loadPhotos(cityName)
        photoList.observe(this, PhotoListObserver())
    }

    open fun onViewsReady() {
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_gallery, menu)
        return true
    }

    /**
     * The photographer action does nothing until the current page's item is loaded, because
     * getOrNull yields null for it before then.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when {
            id == R.id.actionSave -> {
                savePhoto()
            }
            id == R.id.actionPhotographer -> {
                viewPagerAdapter?.let {
                    // Uses the page currently shown, once it is loaded.
                    it.data?.getOrNull(viewPager.currentItem)?.let { photo -> openPhotographerProfile(photo) }
                }
            }
            id == android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * With permission granted, downloads the photo at the pager's current index if the adapter has
     * any data. Without permission, it asks for it and leaves onRequestPermissionsResult to start
     * the same download.
     */
    fun savePhoto() {
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            viewPagerAdapter!!.let {
                // The progress dialog shows only while a photo is downloaded.
                if (!it.data.isNullOrEmpty()) {
                    progressDialog.show()
                    presenter.downloadImage(applicationContext, it.data?.get(viewPager.currentItem)!!.photoUrl, cityName)
                }
            }
        } else {
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), AppText.storageRequestCode()
            )
        }
    }

    fun openPhotographerProfile(photo: PhotoInfo) {
        // The profile address is a fixed prefix followed by the photo's username, opened by
        // whatever app handles ACTION_VIEW.
        val link = "https://unsplash.com/@".plus(photo.username)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        startActivity(intent)
    }

    /**
     * Sends the new file to the media scanner so it can be indexed; the presenter calls
     * onSaveComplete right after this.
     */
    override fun onImageSaved(imageFile: File) {
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = Uri.fromFile(imageFile)
        sendBroadcast(intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Only the storage request code is handled; a grant repeats the download for the page
            // that is shown when the answer arrives.
            AppText.storageRequestCode() -> {
                // If request is cancelled, the result arrays are empty.
                if (permissions.isNotEmpty() && grantResults.first() == PackageManager.PERMISSION_GRANTED) {
                    progressDialog.show()
                    presenter.downloadImage(applicationContext, viewPagerAdapter!!.data?.get(viewPager.currentItem)!!.photoUrl, cityName)
                } else {
                    Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    override fun onSaveComplete() {
        progressDialog.dismiss()
        Toast.makeText(this, R.string.photo_saved, Toast.LENGTH_SHORT).show()
    }

    /**
     * Called when a download fails, with a null throwable from the presenter. It closes the dialog
     * and reports the error, and the alert's OK button then finishes the activity.
     */
    override fun onError(requestUrl: String, e: Throwable?) {
        progressDialog.dismiss()
        presenter.reportError(requestUrl, e)
        showAlertDialog(R.string.error_title, R.string.error_message) { dialog: DialogInterface?, _: Int ->
            dialog?.dismiss()
            closeScreen()
        }
    }

    /**
     * Hides the progress bar and shows the pager at once, before any page has loaded. A tap on a
     * photo passes whether the toolbar is currently hidden, which toggles fullscreen.
     */
    fun initViewPager() {
        viewPager = findViewById(R.id.photosViewPager)
        progress.visibility = View.GONE
        viewPager.visibility = View.VISIBLE
        viewPagerAdapter = PhotoPagerAdapter(this, object : PhotoPagerAdapter.OnPhotoClickListener {
            override fun onClick(imgView: View) {
                setFullscreen(toolbar.visibility == View.GONE)
            }
        })
        viewPager.adapter = viewPagerAdapter
    }

    /**
     * Back or outside taps cannot dismiss these alerts; with no listener given, OK only closes the
     * dialog.
     */
    override fun showAlertDialog(title: Int, message: Int, listener: DialogInterface.OnClickListener?) {
        AlertDialog.Builder(this).setTitle(title).setMessage(message).setCancelable(false)
            .setPositiveButton(android.R.string.ok, listener ?: DialogInterface.OnClickListener { dialog: DialogInterface?, _ -> dialog?.dismiss() }).show()
    }

    /**
     * A false argument enters immersive fullscreen and hides the toolbar, while true restores the
     * stable layout and shows it. Example: with the toolbar visible, a tap passes false and the
     * bars hide; the next tap passes true and they come back.
     */
    fun setFullscreen(fullscreen: Boolean) {
        if (!fullscreen) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        toolbar.visibility = if (fullscreen) View.VISIBLE else View.GONE
    }

    /**
     * Assigns each list the LiveData emits to the adapter's data property.
     */
    fun showPhotos(data: PagedList<PhotoInfo>) {
        (viewPager.adapter as PhotoPagerAdapter).data = data
    }

    fun closeScreen() {
        finish()
    }
}
