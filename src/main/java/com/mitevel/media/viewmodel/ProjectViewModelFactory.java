/*
 * Creates ViewModels for the platform's ViewModelProvider from a map of classes to creator
 * callables backed by the injected subcomponent. The map is filled once in the constructor. create
 * tries an exact key match first, then the first registered class that is assignable to the
 * requested type.
 */
package com.mitevel.media.viewmodel;

import androidx.collection.ArrayMap;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.mitevel.media.di.ViewModelSubComponent;

import java.util.Map;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ProjectViewModelFactory implements ViewModelProvider.Factory {

    private final ArrayMap<Class, Callable<? extends ViewModel>> creators;

    @Inject
    public ProjectViewModelFactory(ViewModelSubComponent viewModelSubComponent) {
        creators = new ArrayMap<>();

        // View model creators are added here ...
        creators.put(ProjectViewModel.class, viewModelSubComponent::projectViewModel);
        creators.put(ProjectListViewModel.class, viewModelSubComponent::projectListViewModel);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // For example, ProjectListViewModel.class matches a key directly. AndroidViewModel.class
        // has no key, so the loop runs; both entries are subclasses of it, and whichever the map
        // yields first is used.
        Callable<? extends ViewModel> creator = creators.get(modelClass);
        if (creator == null) {
            for (Map.Entry<Class, Callable<? extends ViewModel>> entry : creators.entrySet()) {
                if (modelClass.isAssignableFrom(entry.getKey())) {
                    creator = entry.getValue();
                    break;
                }
            }
        }

        if (creator == null) {
            // Thrown for any class that neither matches a key nor is a supertype of one.
            throw new IllegalArgumentException("Unknown model class " + modelClass);
        }

        try {
            // Calls the subcomponent method on each request. Any exception from it is wrapped
            // below in a RuntimeException.
            return (T) creator.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
