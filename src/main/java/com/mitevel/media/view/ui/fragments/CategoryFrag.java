/*
 * Shows the categories from HomeViewModel in a list. The fragment's own list is given to
 * CategoryAdapter, and each time the LiveData changes the list is refilled in place and the
 * adapter is notified. A tap starts OtherActivity with page "FeedsFrag" and the tapped value as
 * param.
 */
package com.mitevel.media.view.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevel.media.R;
import com.mitevel.media.services.models.Categories;
import com.mitevel.media.view.adapter.CategoryAdapter;
import com.mitevel.media.view.adapter.ProfileItemAdapter;
import com.mitevel.media.view.ui.OtherActivity;
import com.mitevel.media.viewmodel.CategoryViewModel;
import com.mitevel.media.viewmodel.HomeViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The categories tab: a tap lists that category's posts.
 */
public class CategoryFrag extends Fragment {

    private CategoryViewModel mViewModel;
    ArrayList<Categories> list = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        mViewModel = ViewModelProviders.of(this).get(CategoryViewModel.class);
        RecyclerView rvList = view.findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // CategoryAdapter takes ProfileItemAdapter's OnClick, so it hands back a string, which is
        // passed on unchanged as the param extra.
        final CategoryAdapter adapter = new CategoryAdapter(list, new ProfileItemAdapter.OnClick() {
            @Override
            public void onClick(String id) {
                startActivity(new Intent(getActivity(), OtherActivity.class)
                        .putExtra("page", "FeedsFrag")
                        .putExtra("param", id));
            }
        });
        rvList.setAdapter(adapter);
        // Observing with the view's lifecycle owner ends updates when the view is destroyed, so a
        // recreated view does not leave an older observer still writing into the list.
        ViewModelProviders.of(this).get(HomeViewModel.class).getAllCategories()
                .observe(getViewLifecycleOwner(), new Observer<List<Categories>>() {
                    @Override
                    public void onChanged(List<Categories> categories) {
                        // Clearing before addAll makes a repeated emission replace the rows
                        // instead of appending them, and the list object must stay the same
                        // because the adapter holds it.
                        list.clear();
                        list.addAll(categories);
                        adapter.notifyDataSetChanged();
                    }
                });
        return view;
    }
}
