/*
 * Loads photos for a city name page by page, using integer page numbers as keys and starting at
 * firstPage. Each load fetches on the IO scheduler, delivers on the main thread, and reports
 * failures to galleryView rather than to the paging callback.
 */
package photo.paging

import app.places.PhotoInfo
import com.velmebex.details.gallery.GalleryView
import com.velmebex.domain.network.UnsplashEndpoint
import androidx.paging.PageKeyedDataSource
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PhotoPagingSource(
    private val photoEndpoint: UnsplashEndpoint,
    private val cityName: String,
    val galleryView: GalleryView
) : PageKeyedDataSource<Int, PhotoInfo>() {

    val firstPage = 1

    /**
     * Left empty because loadInitial passes no previous key, so paging never asks for earlier
     * pages.
     */
    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, PhotoInfo>) {
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, PhotoInfo>) {
        fetchPhotos(cityName, params.key, params.requestedLoadSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The next key is always the current key plus one, so page 3 hands back key 4.
                callback.onResult(it, params.key + 1)
            }, {
                galleryView.onError("TODO", it)
            })
    }

    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, PhotoInfo>) {
        // The first load always fetches page firstPage (1), with params.requestedLoadSize used as the
        // size.
        fetchPhotos(cityName, firstPage, params.requestedLoadSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // No previous key means nothing loads before the first page; the next key is
                // firstPage + 1 = 2.
                callback.onResult(it, null, firstPage + 1)
            }, {
                galleryView.onError("TODO", it)
            })
    }

    /**
     * Passes the name, page number and page size to getPhotosByName, and both loads share this
     * call.
     */
    fun fetchPhotos(name: String, key: Int, size: Int): Single<List<PhotoInfo>> =
        photoEndpoint.getPhotosByName(name, "YOUR_UNSPLASH_ACCESS_KEY", key, size)
}
