/*
 * Registers CameraViewModel in two Dagger map multibindings, each keyed lazily by the view model's
 * class. BindsModule maps that key to the view model instance, while KeyModule maps the same key
 * to a constant true marker.
 */
package com.milelio.bdcamera.ui.camera;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CameraViewModel_HiltModules {
  /**
   * A private constructor keeps this holder of nested modules from being instantiated.
   */
  private CameraViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CameraViewModel.class)
    public abstract ViewModel binds(CameraViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CameraViewModel.class)
    public static boolean provide() {
      // Only the presence of the key matters, so the value is a fixed marker.
      return true;
    }
  }
}
