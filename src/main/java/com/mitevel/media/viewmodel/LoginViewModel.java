package com.mitevel.media.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.mitevel.media.utils.AlertUtils;

public class LoginViewModel extends ViewModel {

    /**
     * Checks in order: email present, email well formed, password present; there is no length rule
     * for the password.
     */
    public boolean isEmailAndPasswordValid(String email, String password) {
        if (TextUtils.isEmpty(email)) {
            return false;
        } else if (!AlertUtils.isEmailValid(email)) {
            return false;
        } else if (TextUtils.isEmpty(password)) {
            return false;
        } else {
            return true;
        }
    }

    public void login(String email, String password) {
    }
}
