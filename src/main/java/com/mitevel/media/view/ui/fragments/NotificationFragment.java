/*
 * Shows the latest posts as a list using FeedAdapter in its "notification" mode. The adapter is
 * given the fragment's own list. Each emission from FeedsViewModel's first-page query replaces
 * that list's contents in place, and the adapter is then told to redraw.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevel.media.R;
import com.mitevel.media.services.models.FeedModel;
import com.mitevel.media.view.adapter.FeedAdapter;
import com.mitevel.media.viewmodel.FeedsViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The notifications tab: the latest posts in the short layout.
 */
public class NotificationFragment extends Fragment {

    /**
     * The adapter holds this same list object, so it must be refilled in place, never reassigned.
     */
    ArrayList<FeedModel> feedModels = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        RecyclerView rvList = view.findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        final FeedAdapter feedAdapter = new FeedAdapter(getActivity(), feedModels, "notification");
        rvList.setAdapter(feedAdapter);
        // Asks for page 1 with both other filters empty; FeedPostTest passes a user id as the
        // third argument instead.
        ViewModelProviders.of(this).get(FeedsViewModel.class).getAllPosts("", 1, "")
                .observe(getViewLifecycleOwner(), new Observer<List<FeedModel>>() {
                    @Override
                    public void onChanged(List<FeedModel> list) {
                        // Clearing before adding makes each emission replace the rows rather than
                        // append to them.
                        feedModels.clear();
                        feedModels.addAll(list);
                        feedAdapter.notifyDataSetChanged();
                    }
                });
        return view;
    }
}
