/*
 * Records ProjectViewModel's fully qualified name as the lazy map key string for KeyModule.
 */
package com.milelio.bdcamera.ui.project;

public final class ProjectViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.milelio.bdcamera.ui.project.ProjectViewModel";

  static ProjectViewModel keepFieldType;
}
