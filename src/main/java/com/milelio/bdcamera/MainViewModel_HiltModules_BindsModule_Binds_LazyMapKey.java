/*
 * Supplies MainViewModel's qualified class name as the lazy key for the ViewModel binding.
 */
package com.milelio.bdcamera;

public final class MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MainViewModel keepFieldType;

  public static String lazyClassKeyName = "com.milelio.bdcamera.MainViewModel";
}
