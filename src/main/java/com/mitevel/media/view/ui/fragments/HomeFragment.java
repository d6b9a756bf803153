/*
 * Builds the home screen's category tabs. It watches the category list from HomeViewModel. On each
 * emission it makes a new TabAdapter holding one FeedsFrag per category, with the category id
 * passed under the "category" argument. It then attaches that adapter to the ViewPager and links
 * the TabLayout to it. Each tab gets a custom view: the selected variant for the current page and
 * the plain one for the others. A listener swaps between the two variants as the selection moves.
 */
package com.mitevel.media.view.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mitevel.media.R;
import com.mitevel.media.services.models.Categories;
import com.mitevel.media.view.adapter.TabAdapter;
import com.mitevel.media.viewmodel.HomeViewModel;

import java.util.List;

/**
 * The home tab: one tab of posts per category.
 */
public class HomeFragment extends Fragment {

    /**
     * Kept as fields so that the observer callback, which runs after onCreateView returns, can
     * still reach both views.
     */
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        // ViewModelProviders.of(this) scopes the model to this fragment, so it outlives view
        // recreation.
        HomeViewModel mViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        // Bound to the view lifecycle, so updates stop when the view is destroyed and start again
        // for the next view.
        mViewModel.getAllCategories().observe(getViewLifecycleOwner(), new Observer<List<Categories>>() {
            @Override
            public void onChanged(List<Categories> categories) {
                // The child fragment manager is used because the pages are nested inside this
                // fragment.
                final TabAdapter adapter = new TabAdapter(getChildFragmentManager(), getActivity());
                for (Categories category : categories) {
                    Bundle bundle = new Bundle();
                    bundle.putString("category", category.getId());
                    Fragment fragment = new FeedsFrag();
                    fragment.setArguments(bundle);
                    adapter.addFragment(fragment, category.getName(), R.drawable.news_icon);
                }
                viewPager.setAdapter(adapter);
                // setupWithViewPager rebuilds the tabs from the adapter's pages, so custom views
                // can only be set after it.
                tabLayout.setupWithViewPager(viewPager);
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    // On the first setup the current item is 0: tab 0 gets the selected view and
                    // every other tab gets the plain view.
                    tabLayout.getTabAt(i).setCustomView(i == viewPager.getCurrentItem()
                            ? adapter.getSelectedTabView(i) : adapter.getTabView(i));
                }
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // The old view is cleared first, so the tab holds only the freshly built
                        // view.
                        tab.setCustomView(null);
                        tab.setCustomView(adapter.getSelectedTabView(tab.getPosition()));
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        tab.setCustomView(null);
                        tab.setCustomView(adapter.getTabView(tab.getPosition()));
                    }

                    // A reselected tab already shows its selected view, so nothing changes.
                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
            }
        });
        return view;
    }
}
