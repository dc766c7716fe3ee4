/*
 * Builds ProjectViewModel instances for Dagger from three providers: the project repository, the
 * local media repository and shared preferences. The static create() stores the providers without
 * resolving them. Each get() then resolves all three, in constructor order, and passes the values
 * to newInstance, which calls the view model's constructor.
 */
package com.milelio.bdcamera.ui.project;

import android.content.SharedPreferences;

import com.milelio.bdcamera.data.repository.LocalMediaRepositoryImpl;
import com.milelio.bdcamera.data.repository.ProjectRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Every get() call makes a separate view model, so any sharing of instances is left to the
 * ViewModel store and the providers' own scoping.
 */
public final class ProjectViewModel_Factory implements Factory<ProjectViewModel> {
  private final Provider<ProjectRepository> repositoryProvider;

  private final Provider<LocalMediaRepositoryImpl> localMediaRepositoryImplProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ProjectViewModel_Factory(Provider<ProjectRepository> repositoryProvider,
      Provider<LocalMediaRepositoryImpl> localMediaRepositoryImplProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.repositoryProvider = repositoryProvider;
    this.localMediaRepositoryImplProvider = localMediaRepositoryImplProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public ProjectViewModel get() {
    // The argument order must match newInstance's parameters: repository, then local media, then
    // preferences. Swapping two arguments of different types would not compile.
    return newInstance(repositoryProvider.get(), localMediaRepositoryImplProvider.get(), sharedPreferencesProvider.get());
  }

  /**
   * Deferring provider resolution until get() keeps repository construction out of component
   * setup.
   */
  public static ProjectViewModel_Factory create(
      Provider<ProjectRepository> repositoryProvider,
      Provider<LocalMediaRepositoryImpl> localMediaRepositoryImplProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ProjectViewModel_Factory(repositoryProvider, localMediaRepositoryImplProvider, sharedPreferencesProvider);
  }

  /**
   * Lets code that already holds all three dependencies build the view model directly, with no
   * providers involved.
   */
  public static ProjectViewModel newInstance(ProjectRepository repository,
      LocalMediaRepositoryImpl localMediaRepositoryImpl, SharedPreferences sharedPreferences) {
    return new ProjectViewModel(repository, localMediaRepositoryImpl, sharedPreferences);
  }
}
