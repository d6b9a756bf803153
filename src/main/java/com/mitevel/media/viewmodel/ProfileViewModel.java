package com.mitevel.media.viewmodel;

import androidx.lifecycle.ViewModel;

public class ProfileViewModel extends ViewModel {

    public ProfileViewModel() {
    }
}
