/*
 * Builds photo pages for the paged pager. Each page inflates a layout and loads the photo URL at
 * its position into a zoomable PhotoView, using Glide as a bitmap. Taps on the photo go to the
 * optional click listener. A page's progress bar is hidden once the bitmap arrives and stays
 * visible if loading fails. The inflated layout is both added to the container and returned as the
 * page key, which matches the view-equality check in the base class and lets destroyPage remove it
 * again.
 */
package gallery

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import app.places.PhotoInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.github.chrisbanes.photoview.PhotoView
import com.velmebex.details.DetailsIds
import com.velmebex.details.DetailsLayouts
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

internal class PhotoPagerAdapter(
    private var context: Context,
    private var listener: OnPhotoClickListener?,
) : ListPagerAdapter<PhotoInfo>() {
    public override fun createPage(container: ViewGroup, position: Int): Any {
        val layout: View =
            LayoutInflater.from(context).inflate(DetailsLayouts.photo_page, container, false)
        val imageView: PhotoView = layout.findViewById(DetailsIds.photo_view)
        val progressView: ProgressBar = layout.findViewById(DetailsIds.photo_progress)
        val requestBuilder = Glide.with(context).asBitmap()
        val request =
            requestBuilder.load(data?.get(position)?.photoUrl).listener(PhotoLoadListener(progressView))
        imageView.visibility = View.VISIBLE
        imageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onPhotoClick(this@PhotoPagerAdapter, view)
            }
        })
        // The listener is attached before into(), so it is in place when the load starts.
        request.into(imageView)
        container.addView(layout)
        return layout
    }

    override fun destroyPage(container: ViewGroup, position: Int, obj: Any) {
        // obj is always the layout returned by createPage, so this cast holds.
        container.removeView(obj as View)
    }

    private fun onPhotoClick(photoPagerAdapter: PhotoPagerAdapter, v: View) {
        photoPagerAdapter.listener?.onClick(v)
    }

    private class PhotoLoadListener(private val progressBar: ProgressBar) :
        RequestListener<Bitmap> {
        override fun onLoadFailed(
            e: GlideException?, model: Any?,
            target: Target<Bitmap?>?, isFirstResource: Boolean,
        ): Boolean {
            // Returning false leaves failure handling to Glide, and the progress bar stays shown.
            return false
        }

        override fun onResourceReady(
            resource: Bitmap?, model: Any?,
            target: Target<Bitmap?>?, dataSource: DataSource?,
            isFirstResource: Boolean,
        ): Boolean {
            progressBar.visibility = View.GONE
            // Returning false lets Glide go on to set the bitmap on the PhotoView itself.
            return false
        }
    }

    internal interface OnPhotoClickListener {
        public fun onClick(view: View)
    }
}
