/*
 * Declares the member-injection hook that fills CameraFragment's injected fields.
 */
package com.milelio.bdcamera.ui.camera;

public interface CameraFragment_GeneratedInjector {
  void injectCameraFragment(CameraFragment cameraFragment);
}
