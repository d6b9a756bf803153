/*
 * Main screen that shows one fragment at a time in nav_host_fragment, switched by a bottom
 * navigation bar among home, category, YouTube and notification fragments. A fresh start adds
 * HomeFragment; after recreation the fragment manager restores whatever was shown. Each tab tap
 * builds a new fragment and replaces the current one without adding a back stack entry. The
 * options menu's profile action opens OtherActivity with page "ProfileFragment".
 */
package com.mitevel.media.view.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.ui.AppBarConfiguration;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mitevel.media.R;
import com.mitevel.media.view.ui.fragments.CategoryFrag;
import com.mitevel.media.view.ui.fragments.HomeFragment;
import com.mitevel.media.view.ui.fragments.NotificationFragment;
import com.mitevel.media.view.ui.fragments.YoutubeFrag;

public class HomeActivity extends AppCompatActivity {

    private AppBarConfiguration mAppBarConfiguration;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Adding only on a fresh start avoids stacking a second HomeFragment over the one restored
        // after a configuration change.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.nav_host_fragment, new HomeFragment()).commit();
        }


        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        navigation.setOnNavigationItemSelectedListener(navigationItemSelectedListener);

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Field initializers run when the activity is constructed, so this listener already exists
     * when onCreate registers it.
     */
    BottomNavigationView.OnNavigationItemSelectedListener navigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {


        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // An id outside the four cases leaves this null, so loadFragment returns false and the
            // bar does not mark that item selected.
            Fragment fragment = null;
            switch (item.getItemId()) {

                case R.id.navigation_home:
                    Log.e("switching", "home ");
                    fragment = new HomeFragment();
                    break;
                case R.id.navigation_cat:
                    Log.e("switching", "cat ");
                    fragment = new CategoryFrag();
                    break;
                case R.id.navigation_youtube:
                    Log.e("switching", "profile ");
                    fragment = new YoutubeFrag();
                    break;
                case R.id.navigation_notifications:
                    Log.e("switching", "notify ");
                    fragment = new NotificationFragment();
                    break;

            }
            return loadFragment(fragment);
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    private boolean loadFragment(Fragment fragment) {
        //switching fragment
        if (fragment != null) {
            // replace removes the fragment currently in the container; with no back stack entry,
            // back leaves the activity rather than returning to the previous tab.
            getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, fragment).commit();
            Log.e("switching", "fragment ");

            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Handle item selection

        switch (item.getItemId()) {
            case R.id.action_profile:
                // The page extra is the name OtherActivity switches on to choose its fragment.
                Intent intent = new Intent(HomeActivity.this, OtherActivity.class).putExtra("page", "ProfileFragment");
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
