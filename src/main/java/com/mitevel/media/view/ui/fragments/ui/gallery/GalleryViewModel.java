/*
 * Holds a fixed label string in LiveData for the gallery screen. The constructor sets it once, and
 * getText always hands back that same instance as read-only LiveData.
 */
package com.mitevel.media.view.ui.fragments.ui.gallery;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class GalleryViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public GalleryViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is gallery fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
