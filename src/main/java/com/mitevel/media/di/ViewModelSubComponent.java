/*
 * A Dagger subcomponent whose builder takes no inputs; each of its two methods asks Dagger for a
 * ProjectListViewModel or a ProjectViewModel with its dependencies injected.
 */
package com.mitevel.media.di;

import com.mitevel.media.viewmodel.ProjectListViewModel;
import com.mitevel.media.viewmodel.ProjectViewModel;

import dagger.Subcomponent;

/**
 * Creates the view models that ProjectViewModelFactory registers.
 */
@Subcomponent
public interface ViewModelSubComponent {

    @Subcomponent.Builder
    interface Builder {
        ViewModelSubComponent build();
    }

    ProjectListViewModel projectListViewModel();

    ProjectViewModel projectViewModel();
}
