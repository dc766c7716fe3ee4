package com.milelio.bdcamera.ui.project;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProjectViewModel_HiltModules {
  private ProjectViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Registers ProjectViewModel in the ViewModel map under its class key, so it can be created by
     * class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ProjectViewModel.class)
    public abstract ViewModel binds(ProjectViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The constant true carries no data. Only the ProjectViewModel key in this map matters.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ProjectViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
