/*
 * getProjectList returns its LiveData at once and fills it later: an Https GET runs in the
 * background, and on the main thread its answer is parsed by Jackson into a list of BaseModel.
 */
package com.mitevel.media.services.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mitevel.media.services.models.BaseModel;

import org.json.JSONObject;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * A user's public projects: GitHub's list of that user's repositories.
 */
@Singleton
public class ProjectRepository {

    @Inject
    public ProjectRepository() {
    }

    public LiveData<List<BaseModel>> getProjectList(String userId) {
        MutableLiveData<List<BaseModel>> projects = new MutableLiveData<>();
        // Method 1 is a GET, so the empty JSONObject is never sent, and requestType 0 keeps the
        // stored token out of this request.
        new Https(1, new JSONObject(), "https://api.github.com/users/" + userId + "/repos", new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String response) {
                try {
                    projects.setValue(new ObjectMapper().readValue(response, new TypeReference<List<BaseModel>>() {
                    }));
                } catch (Exception ex) {
                    // A parse failure only prints the trace, so the LiveData never gets a value
                    // and its observers are never called.
                    ex.printStackTrace();
                }
            }

            @Override
            public void OnTaskFailed(String ex) {
            }

            @Override
            public void onTaskProcessing(int status) {
            }
        }, 0, "projects").execute();
        return projects;
    }
}
