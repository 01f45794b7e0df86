/*
 * Builds a fresh PhotoPagingSource from the same endpoint, name and view on each create call.
 */
package photo.paging

import com.velmebex.details.gallery.GalleryView
import com.velmebex.domain.network.UnsplashEndpoint
import androidx.paging.DataSource
import app.places.PhotoInfo

class PhotoDataSourceFactory(
    private val endpoint: UnsplashEndpoint,
    private val name: String,
    private val galleryView: GalleryView
) : DataSource.Factory<Int, PhotoInfo>() {

    /**
     * Holds the latest source created; reading it before create has run throws.
     */
    lateinit var instance: PhotoPagingSource

    override fun create(): DataSource<Int, PhotoInfo> {
        instance = PhotoPagingSource(endpoint, name, galleryView)
        return instance
    }
}
