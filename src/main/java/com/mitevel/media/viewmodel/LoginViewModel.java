/*
 * Validates login input and signs in with two chained requests. The first request sends the email
 * and password and stores the returned token. Only after that succeeds is the user's own record
 * requested, and its id, name, email and first role are stored in preferences. Every failure,
 * whether a refused request or an unparsable response, is routed into the same message LiveData
 * through the Failure base class. Success sets a fixed text there.
 */
package com.mitevel.media.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.mitevel.media.MiteVelGlobal;
import com.mitevel.media.services.repository.Https;
import com.mitevel.media.services.repository.OnTaskCompleted;
import com.mitevel.media.utils.AlertUtils;
import com.mitevel.media.utils.PreferenceUtils;

import org.json.JSONObject;

public class LoginViewModel extends ViewModel {

    private MutableLiveData<String> message = new MutableLiveData<>();

    /** The outcome of login, to tell the user; the login status says whether it succeeded. */
    public LiveData<String> getMessage() {
        return message;
    }

    /**
     * Returns true only if the email is non-empty, passes AlertUtils.isEmailValid and the password
     * is non-empty; the password content is not checked further.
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

    /**
     * Asks the site for a token with the email as username, then for the user's own record with
     * that token, and keeps both with the login status.
     */
    public void login(String email, String password) {
        // A local instance is captured by both callbacks, so each login call writes through its
        // own PreferenceUtils.
        PreferenceUtils preferenceUtils = new PreferenceUtils(MiteVelGlobal.context);
        JSONObject body = new JSONObject();
        try {
            body.put("username", email);
            body.put("password", password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Https(0, body, "https://www.news-portal.example/wp-json/jwt-auth/v1/token", new Failure() {
            @Override
            public void onTaskCompleted(String response) {
                try {
                    // A response without "token" throws here and is reported as a failure.
                    preferenceUtils.setAuthenticationToken(new JSONObject(response).getString("token"));
                } catch (Exception e) {
                    // The return stops the chain, so the user request is never sent without a
                    // stored token.
                    OnTaskFailed(e.toString());
                    return;
                }
                // Sent only after the token is saved.
                new Https(1, new JSONObject(), "https://www.news-portal.example/wp-json/wp/v2/users/me?context=edit", new Failure() {
                    @Override
                    public void onTaskCompleted(String response) {
                        try {
                            JSONObject user = new JSONObject(response);
                            // Only "id" is required; a missing name or email is stored as "".
                            preferenceUtils.setUserId(user.getString("id"));
                            preferenceUtils.setUsername(user.optString("name"));
                            preferenceUtils.setEmail(user.optString("email"));
                            // Stores just the first role. Missing or empty roles give "".
                            preferenceUtils.setRole(user.optJSONArray("roles") == null ? "" : user.optJSONArray("roles").optString(0));
                            // Set only after every field is stored, and before the success
                            // message, so observers of the message can read a complete profile.
                            preferenceUtils.setLoginStatus(true);
                            message.setValue("Login Successfully");
                        } catch (Exception e) {
                            OnTaskFailed(e.toString());
                        }
                    }
                }, 5, "login").execute();
            }
        }, 0, "login").execute();
    }

    /** Tells a refused or failed request through the message. */
    private abstract class Failure implements OnTaskCompleted {
        @Override
        public void OnTaskFailed(String error) {
            // The error text itself becomes the message, so observers cannot tell it from success
            // except by comparing it to the success text.
            message.setValue(error);
        }

        @Override
        public void onTaskProcessing(int status) {
        }
    }
}
