/*
 * The root Dagger component, built with the Application bound as an instance; the only object it
 * hands out is the ProjectViewModelFactory, wired through AppModule.
 */
package com.mitevel.media.di;

import android.app.Application;

import com.mitevel.media.viewmodel.ProjectViewModelFactory;

import javax.inject.Singleton;

import dagger.BindsInstance;
import dagger.Component;

@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

    ProjectViewModelFactory projectViewModelFactory();

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder application(Application application);

        AppComponent build();
    }
}
