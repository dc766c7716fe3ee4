/*
 * Builds CameraViewModel instances for Dagger. The factory stores two providers, and each get()
 * asks both of them for a value at that moment and hands the values to newInstance, which calls
 * the view model's constructor.
 */
package com.milelio.bdcamera.ui.camera;

import android.content.SharedPreferences;

import com.milelio.bdcamera.data.repository.LocalMediaRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Every call to get() creates a new view model, so any sharing of instances is left to the
 * ViewModel store.
 */
public final class CameraViewModel_Factory implements Factory<CameraViewModel> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<LocalMediaRepositoryImpl> localMediaRepositoryImplProvider;

  public CameraViewModel_Factory(Provider<SharedPreferences> preferencesProvider,
      Provider<LocalMediaRepositoryImpl> localMediaRepositoryImplProvider) {
    this.preferencesProvider = preferencesProvider;
    this.localMediaRepositoryImplProvider = localMediaRepositoryImplProvider;
  }

  @Override
  public CameraViewModel get() {
    // The arguments are pulled in the order the constructor declares them: preferences first, then
    // the media repository.
    return newInstance(preferencesProvider.get(), localMediaRepositoryImplProvider.get());
  }

  /**
   * Wraps the providers without resolving them, so no dependency is created until get() runs.
   */
  public static CameraViewModel_Factory create(Provider<SharedPreferences> preferencesProvider,
      Provider<LocalMediaRepositoryImpl> localMediaRepositoryImplProvider) {
    return new CameraViewModel_Factory(preferencesProvider, localMediaRepositoryImplProvider);
  }

  /**
   * Lets code that already holds both dependencies build the view model directly, with no
   * providers involved.
   */
  public static CameraViewModel newInstance(SharedPreferences preferences,
      LocalMediaRepositoryImpl localMediaRepositoryImpl) {
    return new CameraViewModel(preferences, localMediaRepositoryImpl);
  }
}
