/*
 * Declares the member-injection hook that fills MediaPreviewActivity's injected fields.
 */
package com.milelio.bdcamera.ui.gallery;

public interface MediaPreviewActivity_GeneratedInjector {
  void injectMediaPreviewActivity(MediaPreviewActivity mediaPreviewActivity);
}
