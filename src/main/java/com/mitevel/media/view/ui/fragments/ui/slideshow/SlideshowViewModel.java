/*
 * Holds a fixed label string in LiveData for the slideshow screen. The constructor sets it once,
 * and getText always returns that same instance as read-only LiveData.
 */
package com.mitevel.media.view.ui.fragments.ui.slideshow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SlideshowViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public SlideshowViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is slideshow fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
