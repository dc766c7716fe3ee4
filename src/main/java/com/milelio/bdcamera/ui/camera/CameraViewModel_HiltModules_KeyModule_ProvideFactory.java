/*
 * Exposes KeyModule's true marker as a Dagger Factory<Boolean>. Every call to create() returns one
 * shared instance, and get() boxes the delegated boolean.
 */
package com.milelio.bdcamera.ui.camera;

import dagger.internal.Factory;

public final class CameraViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CameraViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CameraViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder idiom builds the single instance the first time create() touches it, and JVM class
   * initialization makes that step thread-safe.
   */
  private static final class InstanceHolder {
    static final CameraViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CameraViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
