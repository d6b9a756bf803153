/*
 * Runs an email and password sign-in form. A tap trims the email, checks both fields through
 * LoginViewModel, and either starts the login or shows a toast. Every message from the model is
 * shown as a toast. After each one, the stored login status is read, and the host activity is
 * closed only if the user is now signed in. Success is therefore judged by the saved preference,
 * not by the message text, so a failed login leaves the screen open.
 */
package com.mitevel.media.view.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.mitevel.media.R;
import com.mitevel.media.utils.AlertUtils;
import com.mitevel.media.utils.PreferenceUtils;
import com.mitevel.media.viewmodel.LoginViewModel;

/**
 * Sign-in with email and password; the screen closes once the user is signed in.
 */
public class LoginFrag extends Fragment {

    EditText etEmail, etPassword;
    /**
     * Held in a field so the click listener can reach the same model instance that this fragment
     * observes.
     */
    private LoginViewModel mViewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        etEmail = view.findViewById(R.id.etEmail);
        etPassword = view.findViewById(R.id.etPassword);
        mViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        mViewModel.getMessage().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String message) {
                AlertUtils.setToast(getActivity(), message);
                // The check runs after the toast, so the message is queued before the activity
                // closes.
                if (new PreferenceUtils(getActivity()).getLoginStatus()) {
                    getActivity().finish();
                }
            }
        });
        view.findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the email is trimmed, so leading or trailing spaces in the password are
                // part of it.
                String email = etEmail.getText().toString().trim();
                String password = etPassword.getText().toString();
                // The tests show three inputs rejected here: an empty email, an email without an
                // '@' part such as "reporter", and an empty password.
                if (mViewModel.isEmailAndPasswordValid(email, password)) {
                    mViewModel.login(email, password);
                } else {
                    AlertUtils.setToast(getActivity(), "Please Enter Valid Email And Password");
                }
            }
        });
        return view;
    }
}
