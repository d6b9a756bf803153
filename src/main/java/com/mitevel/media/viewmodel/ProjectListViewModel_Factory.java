/*
 * A Dagger factory for ProjectListViewModel that holds providers for its two constructor
 * arguments. Both the constructor and the static create method only store the providers; nothing
 * is resolved until get is called.
 */
package com.mitevel.media.viewmodel;

import android.app.Application;

import com.mitevel.media.services.repository.ProjectRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProjectListViewModel_Factory implements Factory<ProjectListViewModel> {
  private final Provider<ProjectRepository> projectRepositoryProvider;

  private final Provider<Application> applicationProvider;

  public ProjectListViewModel_Factory(Provider<ProjectRepository> projectRepositoryProvider,
      Provider<Application> applicationProvider) {
    this.projectRepositoryProvider = projectRepositoryProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ProjectListViewModel get() {
    // Each call builds a new ViewModel and asks both providers again at that moment.
    return new ProjectListViewModel(projectRepositoryProvider.get(), applicationProvider.get());
  }

  public static ProjectListViewModel_Factory create(
      Provider<ProjectRepository> projectRepositoryProvider,
      Provider<Application> applicationProvider) {
    return new ProjectListViewModel_Factory(projectRepositoryProvider, applicationProvider);
  }
}
