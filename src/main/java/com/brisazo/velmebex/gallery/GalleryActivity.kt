package com.brisazo.velmebex.gallery

import android.Manifest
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
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.brisazo.velmebex.activities.BaseActivity
import com.brisazo.velmebex.di.components.AppComponent
import com.brisazo.velmebex.di.components.AppComponentHolder
import com.brisazo.velmebex.di.modules.ApiModule
import com.brisazo.velmebex.di.modules.AppModule
import com.brisazo.velmebex.models.City
import com.brisazo.velmebex.models.Photo
import com.brisazo.velmebex.helpers.FixedViewPager
import com.brisazo.velmebex.helpers.ViewPagerAdapter
import com.brisazo.velmebex.utils.PermissionCodes
import com.brisazo.velmebex.pro.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import retrofit2.Retrofit
import java.io.File

/**
 * [BaseActivity] to show the photos retrieved
 */
class GalleryActivity : BaseActivity(), GalleryView {

    lateinit var presenter: GalleryPresenter
    /**
     * City name that identifies the collection of photos loaded from the server
     */
    lateinit var cityName: String
    /**
     * [LiveData] ready to receive new [Photo].
     */
    lateinit var photoList: LiveData<PagedList<Photo>>
    /**
     * [ViewPager] that shows all City related [Photo]
     */
    lateinit var viewPager: FixedViewPager
    /**
     * [ViewPagerAdapter] for [viewPager]
     */
    private var viewPagerAdapter: ViewPagerAdapter? = null
    /**
     * Toolbar of which we are showing menu, title and subtitle
     */
    lateinit var toolbar: Toolbar
    /**
     * Base ProgressBar to show when activity starts
     */
    lateinit var progress: ProgressBar
    /**
     * ProgressDialog to show when downloading [Photo]
     */
    lateinit var progressDialog: ProgressDialog
    /**
     * Retrofit instance to use in [GalleryPresenter]
     */
    lateinit var retrofit: Retrofit
    /**
     * Json parser for [Photo] retrieved from the server
     */
    lateinit var gson: Gson
    /**
     * [FirebaseAnalytics] for log purposes
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Show [AlertDialog] when something goes wrong
     * @param titleId The title of the [AlertDialog]
     * @param messageId The message to show
     * @param listener The [android.content.DialogInterface.OnClickListener] that handles
     * the default button
     */
    override fun showDialog(titleId: Int, messageId: Int, listener: DialogInterface.OnClickListener?) {
        val builder = AlertDialog.Builder(this)
        builder.q(titleId)
        builder.g(messageId)
        // The dialog can't be cancelled with back or an outside tap, so the OK listener always
        // runs.
        builder.d(false)
        // A null listener falls back to one that just dismisses.
        builder.m(android.R.string.ok, listener ?: DismissDialogListener)
        builder.u()
    }

    override fun injectDependencies(appComponent: AppComponent) {
        AppComponentHolder.builder()
                .apiModule(ApiModule("https://api.unsplash.com/"))
                .appModule(AppModule(this))
                .build()
                .inject(this)
    }

    /**
     * Downloading the current photo of interest of this [GalleryActivity]
     */
    fun downloadCurrentPhoto() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // Returns before the progress dialog is shown when there are no photos yet (null or
            // empty list), so nothing is left waiting for a download.
            if (viewPagerAdapter?.pagedList.isNullOrEmpty()) return
            progressDialog.show()
            // The photo under the pager's current page is the one saved; a null placeholder at
            // that position throws.
            val photo = viewPagerAdapter!!.pagedList?.get(viewPager.currentItem)!!
            presenter.downloadPhoto(applicationContext, photo.photoUrl, cityName)
        } else {
            // Request code 118 is hardcoded, while onRequestPermissionsResult compares against
            // PermissionCodes.storageRequestCode(); the download only resumes when the two are
            // equal.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 118)
        }
    }

    /**
     * Finishing this [GalleryActivity] when error is thrown or when the dialog is discarded
     */
    fun finishActivity() {
        finish()
    }

    /**
     * Fired when the Activity is starting; it inflates the entire Activity and performs
     * Android and Dagger initialization
     * @param savedInstanceState The initial state
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)

        toolbar = findViewById(R.id.galleryToolbar)
        progress = findViewById(R.id.baseProgressBar)
        progressDialog = ProgressDialog(this).also {
            it.setMessage(getString(R.string.wait))
            it.setCancelable(false)
        }

        toolbar.title = ""

        setSupportActionBar(toolbar)
        supportActionBar?.t(true)

        initViews()
        // The launching intent must carry City.NAME; without it the activity throws here.
        cityName = intent.extras!!.getString(City.NAME)!!
        // gson and retrofit are read here, so injection in BaseActivity must have run before this
        // line.
        presenter = GalleryPresenter(this, gson, retrofit)
        // The pager and adapter must exist before photos are observed, since showPhotos casts
        // viewPager.adapter to ViewPagerAdapter.
        initViewPager()
        photoList = presenter.loadPhotos(cityName)
        photoList.observe(this, Observer {
            showPhotos(it)
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_gallery, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.download_image -> {
                downloadCurrentPhoto()
            }

            R.id.user_profile -> {
                viewPagerAdapter?.let { adapter ->
                    val photo = adapter.pagedList?.getOrNull(viewPager.currentItem) ?: return@let
                    openPhotographerProfile(photo)
                }
            }

            android.R.id.home -> {
                onBackPressed()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == PermissionCodes.storageRequestCode()) {
            // Only the first grant result is checked, since a single permission is requested.
            if (permissions.isNotEmpty() && grantResults.first() == PackageManager.PERMISSION_GRANTED) {
                progressDialog.show()
                val photo = viewPagerAdapter!!.pagedList?.get(viewPager.currentItem)!!
                presenter.downloadPhoto(applicationContext, photo.photoUrl, cityName)
            } else {
                Toast.makeText(this, R.string.permission_denied_storage, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Opening the [Photo] author's profile on Unsplash
     * @param photo The photo that is currently shown on screen
     */
    fun openPhotographerProfile(photo: Photo) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://unsplash.com/@${photo.username}")))
    }

    /**
     * Dismiss [ProgressDialog] when photo is saved properly into gallery.
     * We notify also user of success by a [Toast]
     */
    override fun onPhotoSaved() {
        progressDialog.dismiss()
        Toast.makeText(this, R.string.photo_saved_correctly, Toast.LENGTH_SHORT).show()
    }

    /**
     * Initializing [FixedViewPager] to display [Photo]. We use [ViewPagerAdapter] as adapter.
     */
    fun initViewPager() {
        viewPager = findViewById(R.id.photosViewPager)

        // The spinner is hidden as soon as the pager is set up, before any photo arrives.
        progress.visibility = View.GONE
        viewPager.visibility = View.VISIBLE
        viewPagerAdapter = ViewPagerAdapter(this, object : ViewPagerAdapter.OnImageClickListener {
            override fun onClick(imgView: View) {
                // A tap flips the UI: hidden toolbar means show everything, visible means enter
                // immersive mode.
                setUiVisible(toolbar.visibility == View.GONE)
            }
        })
        viewPager.adapter = viewPagerAdapter
    }

    override fun onPhotoError(requestUrl: String, e: Throwable?) {
        presenter.logPhotoError(requestUrl, e)
        // A photo error always ends the activity once the dialog is acknowledged.
        showDialog(R.string.errortitle, R.string.photoerrmsg, object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface?, which: Int) {
                di?.dismiss()
                finishActivity()
            }
        })
    }

    /**
     * Informing the media scanner that there's a new file on local storage we can display on Gallery
     * @param imageFile The image we want to show on gallery
     */
    override fun scanMediaFile(imageFile: File) {
        val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val contentUri = Uri.fromFile(imageFile)
        scanIntent.data = contentUri
        sendBroadcast(scanIntent)
    }

    override fun onReady() {}

    fun initViews() {}

    /**
     * Setting screen navigation and toolbar visible or hidden depending on user actions on [ViewPager]
     * @param visible To toggle the visibility of UI elements
     */
    fun setUiVisible(visible: Boolean) {
        if (!visible) {
            // IMMERSIVE keeps bars hidden through interaction until the user swipes from an edge;
            // LAYOUT_STABLE stops content from jumping when bars toggle.
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_IMMERSIVE)
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }

        toolbar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Pass [PagedList] to [GalleryActivity.viewPagerAdapter]
     * @param list The [PagedList] with all up-to-date photos on City
     */
    fun showPhotos(list: PagedList<Photo>) {
        (viewPager.adapter as ViewPagerAdapter).submitList(list)
    }

    /**
     * [android.content.DialogInterface.OnClickListener] that simply dismisses
     * the dialog
     */
    private object DismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }
}
