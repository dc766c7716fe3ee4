/*
 * Records MapViewModel's fully qualified name as its lazy map key string.
 */
package com.milelio.bdcamera.ui.maps;

public final class MapViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.milelio.bdcamera.ui.maps.MapViewModel";

  static MapViewModel keepFieldType;
}
