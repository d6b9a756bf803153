/*
 * Lists the channel's videos and plays one when tapped. The adapter shares the fragment's video
 * list. Its click callback starts YoutubeVideAvtivity with the tapped id under "VideoId".
 * YoutubeViewModel feeds the list through one observer. Its message stream is observed separately
 * and shown as toasts, so a failed request leaves the current rows in place.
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
import com.mitevel.media.services.models.YoutubeModel;
import com.mitevel.media.utils.AlertUtils;
import com.mitevel.media.view.adapter.ProfileItemAdapter;
import com.mitevel.media.view.adapter.YoutubeVideoAdapter;
import com.mitevel.media.view.ui.YoutubeVideAvtivity;
import com.mitevel.media.viewmodel.YoutubeViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos tab: the channel's latest videos; a tap plays one. A failed request is toasted.
 */
public class YoutubeFrag extends Fragment {

    /**
     * Shared with the adapter, so it is refilled in place on each update.
     */
    ArrayList<YoutubeModel> videos = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        RecyclerView rvList = view.findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The callback reuses ProfileItemAdapter's OnClick type and receives only the video id
        // string.
        final YoutubeVideoAdapter adapter = new YoutubeVideoAdapter(getActivity(), videos, new ProfileItemAdapter.OnClick() {
            @Override
            public void onClick(String videoId) {
                // The "VideoId" key is case-sensitive and must match the key the player activity
                // reads.
                startActivity(new Intent(getActivity(), YoutubeVideAvtivity.class).putExtra("VideoId", videoId));
            }
        });
        rvList.setAdapter(adapter);
        YoutubeViewModel model = ViewModelProviders.of(this).get(YoutubeViewModel.class);
        model.getAllPosts("")
                .observe(getViewLifecycleOwner(), new Observer<List<YoutubeModel>>() {
                    @Override
                    public void onChanged(List<YoutubeModel> list) {
                        // Each emission replaces the rows rather than adding to them.
                        videos.clear();
                        videos.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                });
        // Errors arrive here and not through the list observer, so a failure toasts without
        // clearing the videos already shown.
        model.getMessage().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String message) {
                AlertUtils.setToast(getActivity(), message);
            }
        });
        return view;
    }
}
