/*
 * Builds MapViewModel instances for Dagger from a project repository provider and a shared
 * preferences provider. The static create() wraps the providers, and each get() resolves both of
 * them and passes the values to newInstance, which calls the constructor.
 */
package com.milelio.bdcamera.ui.maps;

import android.content.SharedPreferences;

import com.milelio.bdcamera.data.repository.ProjectRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MapViewModel_Factory implements Factory<MapViewModel> {
  /**
   * Providers are stored unresolved, so the repository is not obtained until a view model is
   * actually requested.
   */
  private final Provider<ProjectRepository> projectRepositoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public MapViewModel_Factory(Provider<ProjectRepository> projectRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.projectRepositoryProvider = projectRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public MapViewModel get() {
    // The arguments are resolved in constructor order, repository first and then preferences, and
    // a new view model is made on each call.
    return newInstance(projectRepositoryProvider.get(), sharedPreferencesProvider.get());
  }

  public static MapViewModel_Factory create(
      Provider<ProjectRepository> projectRepositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new MapViewModel_Factory(projectRepositoryProvider, sharedPreferencesProvider);
  }

  /**
   * Lets code that already holds both dependencies build the view model directly, with no
   * providers involved.
   */
  public static MapViewModel newInstance(ProjectRepository projectRepository,
      SharedPreferences sharedPreferences) {
    return new MapViewModel(projectRepository, sharedPreferences);
  }
}
