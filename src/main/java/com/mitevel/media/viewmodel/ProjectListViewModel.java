/*
 * A ViewModel whose project list LiveData comes from ProjectRepository. It is requested once, when
 * the ViewModel is constructed through injection.
 */
package com.mitevel.media.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.mitevel.media.services.models.BaseModel;
import com.mitevel.media.services.repository.ProjectRepository;

import java.util.List;

import javax.inject.Inject;

public class ProjectListViewModel extends AndroidViewModel {

    private final LiveData<List<BaseModel>> projectListObservable;

    @Inject
    public ProjectListViewModel(ProjectRepository projectRepository, Application application) {
        super(application);

        // The query uses a fixed argument and runs once per instance; the getter always returns
        // this same final LiveData.
        projectListObservable = projectRepository.getProjectList("Google");
    }

    public LiveData<List<BaseModel>> getProjectListObservable() {
        return projectListObservable;
    }
}
