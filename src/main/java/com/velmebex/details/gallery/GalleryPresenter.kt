/*
 * Connects the gallery screen to the photo API and to local storage. loadPhotos builds a paged
 * LiveData whose data source receives the endpoint, the city name and the view. downloadImage
 * fetches a bitmap with Glide; once it is ready, saveImage writes it as a JPEG and calls the
 * view's onImageSaved and then onSaveComplete. A load failure goes to the view's onError, which in
 * turn calls reportError.
 */
package com.velmebex.details.gallery

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Environment
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.velmebex.domain.network.UnsplashEndpoint
import constants.AppText
import photo.paging.PhotoDataSourceFactory
import app.places.PhotoInfo
import reporting.CrashReporter
import retrofit2.Retrofit
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class GalleryPresenter(private var galleryView: GalleryView, retrofit: Retrofit) {
    /**
     * Created once per presenter from the given Retrofit and shared by every data source factory
     * this presenter builds.
     */
    private var endpoint: UnsplashEndpoint = retrofit.create(UnsplashEndpoint::class.java)

    lateinit var photoList: LiveData<PagedList<PhotoInfo>>

    fun loadPhotos(cityName: String): LiveData<PagedList<PhotoInfo>> {
        // Page size and prefetch distance share one value, so the next page is requested once the
        // user is within one page's worth of items of the loaded end.
        val pageConfig = PagedList.Config.Builder()
            .setPrefetchDistance(AppText.pageSize())
            .setPageSize(AppText.pageSize()).build()

        val dataSourceFactory = PhotoDataSourceFactory(endpoint, cityName, galleryView)
        // Each call replaces the stored LiveData with a fresh one.
        photoList = LivePagedListBuilder(dataSourceFactory, pageConfig).build()
        return photoList
    }

    /**
     * Saving happens in onResourceReady; a load failure goes to the view's onError.
     */
    fun downloadImage(context: Context, photoUrl: String, cityName: String): SimpleTarget<Bitmap> = Glide.with(context)
        .asBitmap()
        .load(photoUrl)
        .into(object : SimpleTarget<Bitmap>() {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                Log.e("GalleryPresenter", "Error saving the photo")
                super.onLoadFailed(errorDrawable)
                // Glide gives no throwable to this callback, so the view receives null.
                galleryView.onError(photoUrl, null)
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = saveImage(context, resource, cityName)
        })

    fun saveImage(context: Context, image: Bitmap, cityName: String) {
        // Names use day, month and two-digit year only, so saving the same city twice on one day
        // writes to the same file name and replaces the earlier file.
        val date = SimpleDateFormat("ddMMyy", Locale.getDefault())
        // mkdir creates only this last folder inside the app's external pictures directory.
        val storage = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() + "/WorldClock")
        if (!storage.exists()) {
            storage.mkdir()
        }
        val imageFile = File(storage.absolutePath + "/" + cityName + "_" + date.format(Date()) + ".jpg")
        // Quality 100 is the highest JPEG setting, and use closes the stream even if compression
        // throws.
        FileOutputStream(imageFile).use { image.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        // The file is announced to the media scanner before completion is signalled.
        galleryView.onImageSaved(imageFile)
        galleryView.onSaveComplete()
    }

    fun reportError(request: String, e: Throwable?) {
        val crashReport = FirebaseCrashlytics.getInstance()
        CrashReporter.record(crashReport, e, this, request)
    }
}
