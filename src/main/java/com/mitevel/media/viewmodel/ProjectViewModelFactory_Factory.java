/*
 * A Dagger factory for ProjectViewModelFactory that stores a provider for the subcomponent. It
 * resolves that provider only when get is called.
 */
package com.mitevel.media.viewmodel;

import com.mitevel.media.di.ViewModelSubComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProjectViewModelFactory_Factory
    implements Factory<ProjectViewModelFactory> {
  private final Provider<ViewModelSubComponent> viewModelSubComponentProvider;

  public ProjectViewModelFactory_Factory(
      Provider<ViewModelSubComponent> viewModelSubComponentProvider) {
    this.viewModelSubComponentProvider = viewModelSubComponentProvider;
  }

  @Override
  public ProjectViewModelFactory get() {
    // Each call asks the provider again and builds a new factory from the result.
    return new ProjectViewModelFactory(viewModelSubComponentProvider.get());
  }

  public static ProjectViewModelFactory_Factory create(
      Provider<ViewModelSubComponent> viewModelSubComponentProvider) {
    return new ProjectViewModelFactory_Factory(viewModelSubComponentProvider);
  }
}
