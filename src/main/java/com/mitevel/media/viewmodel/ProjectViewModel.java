/*
 * A ViewModel that holds a static, shared, empty LiveData named ABSENT. Because it is static,
 * every instance shares one object, and each construction sets its value back to null.
 */
package com.mitevel.media.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import javax.inject.Inject;

public class ProjectViewModel extends AndroidViewModel {

    private static final String TAG = ProjectViewModel.class.getName();
    private static final MutableLiveData ABSENT = new MutableLiveData();

    @Inject
    public ProjectViewModel(@NonNull Application application) {
        super(application);
        // setValue must run on the main thread, so instances have to be constructed there.
        ABSENT.setValue(null);
    }
}
