/*
 * Registers MapViewModel with Hilt's view-model maps, keyed lazily by its class. BindsModule is
 * installed in ViewModelComponent and maps the class key to the MapViewModel instance. KeyModule
 * is installed in ActivityRetainedComponent and adds the same key to the HiltViewModelMap key set
 * with a true value. This lets the longer-lived retained component know which view models exist
 * without building any of them.
 */
package com.milelio.bdcamera.ui.maps;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MapViewModel_HiltModules {
  private MapViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MapViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MapViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MapViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The key set only records which keys are present, so the value is a fixed marker.
      return true;
    }
  }
}
