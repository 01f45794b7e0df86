/*
 * Callbacks through which the presenter reports saves and errors to the screen.
 */
package com.velmebex.details.gallery

import base.DetailsView
import java.io.File

interface GalleryView : DetailsView {
    fun onSaveComplete()

    fun onImageSaved(imageFile: File)

    fun onError(requestUrl: String, e: Throwable?)
}
