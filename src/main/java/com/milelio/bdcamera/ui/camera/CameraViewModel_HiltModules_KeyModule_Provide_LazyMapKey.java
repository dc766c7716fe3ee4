/*
 * Records CameraViewModel's fully qualified name as its lazy map key string.
 */
package com.milelio.bdcamera.ui.camera;

public final class CameraViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.milelio.bdcamera.ui.camera.CameraViewModel";

  static CameraViewModel keepFieldType;
}
