/*
 * Supplies the same qualified class name as the lazy key for the key-set entry.
 */
package com.milelio.bdcamera;

public final class MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MainViewModel keepFieldType;

  public static String lazyClassKeyName = "com.milelio.bdcamera.MainViewModel";
}
