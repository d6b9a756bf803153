/*
 * Holds a fixed label string in LiveData for the tools screen. The constructor sets it once, and
 * getText always returns that same instance as read-only LiveData.
 */
package com.mitevel.media.view.ui.fragments.ui.tools;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ToolsViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public ToolsViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is tools fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
