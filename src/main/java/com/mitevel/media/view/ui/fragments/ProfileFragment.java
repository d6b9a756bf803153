/*
 * Shows the profile screen: a toolbar with an up arrow, the stored user's name, email and role,
 * and a vertical list of menu titles that depends on login state. onCreateView builds the views
 * and one adapter over the shared list field, and each tapped title is routed by its exact text to
 * an OtherActivity page, the store listing, a share chooser or, for unmatched titles, a web view
 * page. onResume refills that same list from PreferenceUtils each time the fragment comes to the
 * front and tells the adapter to redraw, so it relies on onCreateView having set up the views and
 * adapter first.
 */
package com.mitevel.media.view.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevel.media.R;
import com.mitevel.media.utils.PreferenceUtils;
import com.mitevel.media.view.adapter.ProfileItemAdapter;
import com.mitevel.media.view.ui.OtherActivity;
import com.mitevel.media.viewmodel.ProfileViewModel;

import java.util.ArrayList;

public class ProfileFragment extends Fragment {

    private ProfileViewModel mViewModel;
    Toolbar toolbar;
    /**
     * Recreated in every onResume; the LogOut click reads this field, so it relies on onResume
     * having run before any item can be tapped.
     */
    PreferenceUtils preferenceUtils;
    TextView tvName,tvRoles,tvEmail;

    RecyclerView rvList;
    /**
     * Shared with the adapter by reference: onResume clears and refills this same object instead
     * of replacing it, so notifyDataSetChanged is enough for the adapter to show the new titles.
     */
    ArrayList<String> list  = new ArrayList<>();
    ProfileItemAdapter profileItemAdapter = null;

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_fragment, container, false);
        // Required for onOptionsItemSelected to receive the up-arrow click from this toolbar.
        setHasOptionsMenu(true);
        toolbar = view.findViewById(R.id.toolbar);
        // The toolbar then becomes the host activity's action bar with the up arrow shown; the
        // casts assume the host is an AppCompatActivity.
        toolbar.setTitle("Profile");
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        view.setFocusableInTouchMode(true);
        view.requestFocus();

        tvName = view.findViewById(R.id.tvName);
        tvEmail = view.findViewById(R.id.tvEmail);
        tvRoles = view.findViewById(R.id.tvRoles);

        rvList = view.findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));

        profileItemAdapter = new ProfileItemAdapter(list, new ProfileItemAdapter.OnClick() {
            @Override
            public void onClick(String title) {
                // Titles are matched by exact text, so they must agree character for character
                // with those added in onResume; titles with no case, such as About Us and Terms
                // And Conditions, fall to default and open a web view page with the title as its
                // param.
                switch (title){
                    case "LogOut":
                        preferenceUtils.clearCredentials();
                        // Rebuilds the list at once, so Login and Registration replace the
                        // logged-in entries without leaving the screen.
                        onResume();
                        break;
                    case "Login":
                        startActivity(new Intent(getActivity(), OtherActivity.class)
                                .putExtra("page","LoginFrag"));
                        break;
                    case "My Post":

                        startActivity(new Intent(getActivity(), OtherActivity.class)
                                .putExtra("page","FeedsFrag")
                                .putExtra("param","")
                                .putExtra("my","yes"));
                        break;

                    case "Registration":
                        startActivity(new Intent(getActivity(), OtherActivity.class)
                                .putExtra("page","Registration"));
                        break;

                    case "Rate Us":
                        // Opens this app's store listing by package name; if no installed app
                        // handles the market scheme, the ActivityNotFoundException is caught and a
                        // toast shown instead.
                        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getActivity(), "unable to find market app", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case "Post Report":

                        startActivity(new Intent(getActivity(), OtherActivity.class)
                                .putExtra("page","FeedPostFrag")
                                .putExtra("param",""));
                        break;

                    case "Share App":
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "अब इंतजार किस बात का अभी Download करें -                                                                                                     https://bit.ly/37dZOnr");
                        sendIntent.setType("text/plain");
                        // A null title leaves the system's default heading on the chooser.
                        Intent shareIntent = Intent.createChooser(sendIntent, null);
                        startActivity(shareIntent);
                        break;
                    // Does nothing, and onResume never adds this title to the list.
                    case "My Account":
                        break;
                    default:
                        startActivity(new Intent(getActivity(), OtherActivity.class)
                                .putExtra("page","WebView")
                                .putExtra("param",title));
                        break;
                }
            }
        });
        rvList.setAdapter(profileItemAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first keeps repeated resumes from appending duplicates. Logged in, the list
        // becomes My Post, Post Report, About Us, Terms And Conditions, Rate Us, Share App, LogOut
        // (7 items); logged out, Login, Registration, About Us, Terms And Conditions, Rate Us,
        // Share App (6 items), with the name, email and role views hidden.
        list.clear();
        preferenceUtils = new PreferenceUtils(getActivity().getApplicationContext());
        if(preferenceUtils.getLoginStatus()){
            list.add("My Post");
            list.add("Post Report");
            tvName.setVisibility(View.VISIBLE);
            tvEmail.setVisibility(View.VISIBLE);
            tvRoles.setVisibility(View.VISIBLE);
            tvName.setText(preferenceUtils.getUsername());
            tvEmail.setText(preferenceUtils.getEmail());
            tvRoles.setText(preferenceUtils.getRole());
        }
        else{
            list.add("Login");
            list.add("Registration");
            tvName.setVisibility(View.GONE);
            tvEmail.setVisibility(View.GONE);
            tvRoles.setVisibility(View.GONE);

        }
        list.add("About Us");
        list.add("Terms And Conditions");
        list.add("Rate Us");
        list.add("Share App");
        if(preferenceUtils.getLoginStatus())
            list.add("LogOut");
        // Without this call the RecyclerView would keep drawing the previous titles.
        profileItemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow acts like the back button.
            case android.R.id.home:
                // up button in action bar clicked; go back
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
