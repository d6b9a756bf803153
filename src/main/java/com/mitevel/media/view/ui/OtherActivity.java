/*
 * Hosts a single fragment chosen by the launching intent's "page" extra. Known names map to
 * profile, registration, login, feed list and feed post fragments; any other name goes to a
 * WebViewFrag that gets the "param" extra as param1. The feed list and feed post fragments also
 * get arguments built from the "param" and "my" extras. Only a fresh start adds a fragment; a
 * recreated activity keeps the one the fragment manager restores.
 */
package com.mitevel.media.view.ui;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mitevel.media.R;
import com.mitevel.media.utils.PreferenceUtils;
import com.mitevel.media.view.ui.fragments.FeedPostFrag;
import com.mitevel.media.view.ui.fragments.FeedsFrag;
import com.mitevel.media.view.ui.fragments.LoginFrag;
import com.mitevel.media.view.ui.fragments.ProfileFragment;
import com.mitevel.media.view.ui.fragments.Registration;
import com.mitevel.media.view.ui.fragments.WebViewFrag;

public class OtherActivity extends AppCompatActivity {

    PreferenceUtils preferenceUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_other);

        Bundle extras = getIntent().getExtras();
        String page = extras.getString("page");
        preferenceUtils = new PreferenceUtils(getApplicationContext());
        // A recreated activity gets its page back from the fragment manager.
        if (savedInstanceState != null) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // This transaction can never be put on the back stack, so back closes the activity instead
        // of removing the fragment first.
        transaction.disallowAddToBackStack();
        // -1 marks a page name not listed below and lands in the default branch.
        int pageIndex = -1;
        Bundle bundle = new Bundle();
        // Names are first mapped to an index, then the index picks the fragment; for example
        // "LoginFrag" gives 2, which adds LoginFrag.
        switch (page) {

            case "ProfileFragment":
                pageIndex = 0;
                break;
            case "Registration":
                pageIndex = 1;
                break;
            case "LoginFrag":
                pageIndex = 2;
                break;
            case "FeedsFrag":
                pageIndex = 3;
                break;

            case "FeedPostFrag":
                pageIndex = 4;
                break;


        }
        switch (pageIndex) {
            case 0:
                transaction.add(R.id.container, new ProfileFragment());
                transaction.commit();

                break;
            case 1:
                transaction.add(R.id.container, new Registration());
                transaction.commit();
                break;
            case 2:
                transaction.add(R.id.container, new LoginFrag());
                transaction.commit();

                break;
            case 3:

                // The feed list gets its category from param and a fixed title of News.
                bundle.putString("category", extras.getString("param"));
                bundle.putString("title", "News");
                // my defaults to "no" when the extra is absent, so the feed list always receives a
                // value for it.
                String myValue = "no";
                if (extras.getString("my") != null)
                    myValue = extras.getString("my");
                bundle.putString("my", myValue);
                Fragment fragment1 = new FeedsFrag();
                fragment1.setArguments(bundle);
                transaction.add(R.id.container, fragment1);
                transaction.commit();

                break;

            case 4:
                // FeedPostFrag receives param under the key mParam1.
                bundle.putString("mParam1", extras.getString("param"));

                Fragment fragment = new FeedPostFrag();
                fragment.setArguments(bundle);
                transaction.add(R.id.container, fragment);
                transaction.commit();
                break;


            default:
                // Any unlisted page name shows param in a WebViewFrag, passed under the key
                // param1.
                bundle.putString("param1", extras.getString("param"));

                Fragment frag = new WebViewFrag();
                frag.setArguments(bundle);

                transaction.add(R.id.container, frag);
                transaction.commit();

                break;
        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.e("", "checking");
    }
}
