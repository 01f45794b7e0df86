/*
 * Lets BaseGalleryActivity inject itself by casting its component to this type.
 */
package com.velmebex.details.gallery;

public interface GalleryActivityInjector {
  void inject(GalleryActivity galleryActivity);
}
