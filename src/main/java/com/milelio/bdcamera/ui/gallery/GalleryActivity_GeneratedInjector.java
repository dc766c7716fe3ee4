/*
 * Declares the member-injection hook that fills GalleryActivity's injected fields.
 */
package com.milelio.bdcamera.ui.gallery;

public interface GalleryActivity_GeneratedInjector {
  void injectGalleryActivity(GalleryActivity galleryActivity);
}
