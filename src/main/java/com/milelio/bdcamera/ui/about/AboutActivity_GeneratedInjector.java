/*
 * Declares the member-injection hook that fills AboutActivity's injected fields.
 */
package com.milelio.bdcamera.ui.about;

public interface AboutActivity_GeneratedInjector {
  void injectAboutActivity(AboutActivity activity);
}
