package photo.paging

import app.places.PhotoInfo
import com.velmebex.details.gallery.GalleryView
import com.velmebex.domain.network.UnsplashEndpoint
import d3.e_2
import vc.m_2

class PhotoPagingSource(
    private val photoEndpoint: UnsplashEndpoint,
    private val cityName: String,
    val galleryView: GalleryView
) : e_2<Int, PhotoInfo>() {

    val pageSize = 1

    override fun p(params: e_2.f_2<Int>, callback: e_2.a_2<Int, PhotoInfo>) {
    }

    override fun o(params: e_2.f_2<Int>, callback: e_2.a_2<Int, PhotoInfo>) {
        fetchPhotos(cityName, params.a, params.b)
            .e(md.a_2.b())
            .b(xc.a_2.c())
            .c({
                // Keys are page numbers, so the next key is one past the current page, e.g. 3 → 4.
                callback.a(it, params.a + 1)
            }, {
                galleryView.showError("TODO", it)
            })
    }

    override fun q(params: e_2.e_3<Int>, callback: e_2.c_2<Int, PhotoInfo>) {
        // The first load always fetches page pageSize (1), with params.a used as the size.
        fetchPhotos(cityName, pageSize, params.a)
            .e(md.a_2.b())
            .b(xc.a_2.c())
            .c({
                // No previous key means nothing loads before the first page; the next key is
                // pageSize + 1 = 2.
                callback.a(it, null, pageSize + 1)
            }, {
                galleryView.showError("TODO", it)
            })
    }

    fun fetchPhotos(name: String, key: Int, size: Int): m_2<List<PhotoInfo>> =
        photoEndpoint.getPhotosByName(name, "YOUR_UNSPLASH_ACCESS_KEY", key, size)
}
