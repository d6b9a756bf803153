/*
 * Registers a new site user through two chained requests behind a validated form. Once
 * registerUser accepts the name, a 10-character mobile number used as the username, the email and
 * the password, it asks the token endpoint for a token using the account named by the API_USERNAME
 * and API_PASSWORD system properties, stores the token through PreferenceUtils, then posts the
 * form fields to the users endpoint. A reply that parses into an Author with a non-empty id counts
 * as success and opens the login page. The button and progress bar swap while a request runs and
 * are swapped back on the failure paths.
 */
package com.mitevel.media.view.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mitevel.media.R;
import com.mitevel.media.services.models.Author;
import com.mitevel.media.services.repository.Https;
import com.mitevel.media.services.repository.OnTaskCompleted;
import com.mitevel.media.utils.AlertUtils;
import com.mitevel.media.utils.PreferenceUtils;
import com.mitevel.media.view.ui.OtherActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This page is for Registration purpose
 */
public class Registration extends Fragment {
    /** System properties naming the site account that may create users, set where the app runs. */
    public static final String API_USERNAME = "mitevel.api.username", API_PASSWORD = "mitevel.api.password";

    /**
     * etUserName holds the mobile number, which is length-checked and sent as the account's
     * username.
     */
    EditText etName,etEmail,etPassword,etUserName,etAbout;
    Button btnServerRegistration;

    /**
     * Argument bundle keys; newInstance writes them and onCreate reads them into mParam1 and
     * mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Cleared in onDetach; onButtonPressed skips the call while it is null.
     */
    private OnFragmentInteractionListener mListener;

    public Registration() {
    }

    /**
     * Keeps the two strings in the argument bundle so they survive the fragment being recreated,
     * and onCreate reads them back.
     */
    public static Registration newInstance(String param1, String param2) {
        Registration fragment = new Registration();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    TextView terms;
    ContentLoadingProgressBar progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_registration, container, false);
         etName = view.findViewById(R.id.etName);
         etUserName = view.findViewById(R.id.etUserName);
         etEmail = view.findViewById(R.id.etEmail);
         etPassword = view.findViewById(R.id.etPassword);
         etAbout = view.findViewById(R.id.etAbout);
         terms = view.findViewById(R.id.terms);
         btnServerRegistration = view.findViewById(R.id.btnServerRegistration);
         progress = view.findViewById(R.id.progress);
         btnServerRegistration.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 registerUser();
             }
         });

        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private void registerUser(){
        // Checks run in this order and return at the first failure, so one toast shows at a time.
        // The mobile check looks at length only: "98765" (5 characters) is rejected, while any 10
        // characters pass.
        if(etName.getText().toString().equals("")){
            AlertUtils.setToast(getActivity(),"Please Enter Name");
            return;
        }
        else if(etUserName.getText().toString().length() != 10){
            AlertUtils.setToast(getActivity(),"Please Enter Mobile No");
            return;
        }
        else if(etEmail.getText().toString().equals("")){
            AlertUtils.setToast(getActivity(),"Please Enter Email");
            return;
        }
        else if(etPassword.getText().toString().equals("")){
            AlertUtils.setToast(getActivity(),"Please Enter Password");
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("username", System.getProperty(API_USERNAME));
            body.put("password", System.getProperty(API_PASSWORD));
        }
        catch (Exception e){
            Log.e("registration"," exception "+e.toString());
        }
        // The button stays hidden while requests run, so it cannot start a second registration
        // meanwhile.
        btnServerRegistration.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        // First request, to the token endpoint; the callbacks below receive its raw response text.
        new Https(0, body, "https://news-portal.example/wp-json/jwt-auth/v1/token", new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String response) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    // optString yields an empty string, not null, when the key is absent, so a
                    // reply without a token takes the else branch.
                    String token = responseObject.optString("token");
                    if(token != null && !token.isEmpty()){
                        // The token is stored before the user-creation request is sent.
                        new PreferenceUtils(getActivity()).setAuthenticationToken(token);
                        JSONObject userNameObject = new JSONObject();
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.put("Contributor");
                        try {
                            // The name field fills both name and first_name, and the mobile number
                            // becomes the username.
                            userNameObject.put("username", etUserName.getText().toString());
                            userNameObject.put("email", etEmail.getText().toString());
                            userNameObject.put("name",etName.getText().toString());
                            userNameObject.put("first_name",etName.getText().toString());
                            userNameObject.put("password",etPassword.getText().toString());
                        }
                        catch (Exception e){
                            btnServerRegistration.setVisibility(View.VISIBLE);
                            progress.setVisibility(View.GONE);
                        }
                        // Second request, made only after a token was received, which posts the
                        // new user's fields to the users endpoint.
                        new Https(0, userNameObject, "https://www.news-portal.example/wp-json/wp/v2/users", new OnTaskCompleted() {
                            @Override
                            public void onTaskCompleted(String response) {
                                try {
                                    // Restored before parsing, so the button comes back whichever
                                    // way the parse below ends.
                                    btnServerRegistration.setVisibility(View.VISIBLE);
                                    progress.setVisibility(View.GONE);

                                    JSONObject jsonObject = new JSONObject(response);
                                    // Jackson maps the reply into Author; a reply it cannot map
                                    // throws and reaches the catch below, which shows the same
                                    // message as a rejected user.
                                    Author model = new ObjectMapper().readValue(jsonObject.toString(), new TypeReference<Author>(){});
                                    // Success needs a parsed model with a non-null, non-empty id;
                                    // anything else shows the invalid-data toast.
                                    if(model != null && model.getId() != null && !model.getId().equals(""))
                                    {
                                        AlertUtils.setToast(getActivity(),"User Registered Sccessfully");


                                        // Opens the login page so the new user can sign in.
                                        startActivity(new Intent(getActivity(), OtherActivity.class)
                                                .putExtra("page","LoginFrag").setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT));

                                    }
                                    else{
                                        AlertUtils.setToast(getActivity(),"Invalid Data or uer already exist");
                                    }
                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                    AlertUtils.setToast(getActivity(),"Invalid Data or uer already exist");
                                }
                            }

                            @Override
                            public void onTaskProcessing(int processing) {
                                btnServerRegistration.setVisibility(View.VISIBLE);
                                progress.setVisibility(View.GONE);
                            }

                            @Override
                            public void OnTaskFailed(String error) {
                                AlertUtils.setToast(getActivity(),error);
                                btnServerRegistration.setVisibility(View.VISIBLE);
                                progress.setVisibility(View.GONE);
                            }
                        }, 5).execute();
                    }
                    else{
                        btnServerRegistration.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.GONE);
                        Toast.makeText(getActivity(),"Please Contact Support Somthing Is Wrong",Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                    btnServerRegistration.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                    Toast.makeText(getActivity(),"Please Contact Support Somthing Is Wrong",Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onTaskProcessing(int processing) {
                btnServerRegistration.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
            }

            @Override
            public void OnTaskFailed(String error) {
                // Same restore as in the inner request, so the form can be submitted again after a
                // token request fails.
                btnServerRegistration.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                AlertUtils.setToast(getActivity(),error);
            }
        }, 5,"bloglike").execute();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
