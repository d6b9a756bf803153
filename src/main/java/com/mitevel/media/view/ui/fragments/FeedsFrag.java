/*
 * Lists posts page by page. Each emission of the LiveData from getAllPosts is appended to
 * feedModels and clears the loading flag. The scroll listener asks nextPage for the following page
 * once the list can no longer scroll down and no load is pending. The category and search values,
 * "" when absent, are passed to FeedsViewModel unchanged.
 */
package com.mitevel.media.view.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevel.media.R;
import com.mitevel.media.services.models.FeedModel;
import com.mitevel.media.utils.PreferenceUtils;
import com.mitevel.media.view.adapter.FeedAdapter;
import com.mitevel.media.viewmodel.FeedsViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The posts of one category (all posts for an empty one) as full cards; reaching the end of the
 * list loads the next page below. With "my" = "yes" only the signed-in user's posts.
 */
public class FeedsFrag extends Fragment {

    ArrayList<FeedModel> feedModels = new ArrayList<>();
    int page = 1;
    /**
     * Starts true so that scrolling cannot ask for page 2 before the first page has arrived.
     */
    boolean loading = true;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // The fragment must be created with arguments; without them this call fails.
        final String category = getArguments().getString("category", "");
        String title = getArguments().getString("title");
        final String search = "yes".equals(getArguments().getString("my"))
                ? new PreferenceUtils(getActivity()).getUserId() : "";
        if (title != null) {
            TextView tvTitle = view.findViewById(R.id.tvTitle);
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        // The fragment's fields outlive its view, so without this reset a recreated view would
        // append page 1 again after the old rows.
        feedModels.clear();
        page = 1;
        final FeedAdapter feedAdapter = new FeedAdapter(getActivity(), feedModels, "");
        RecyclerView rvList = view.findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setAdapter(feedAdapter);
        final FeedsViewModel mViewModel = ViewModelProviders.of(this).get(FeedsViewModel.class);
        mViewModel.getAllPosts(category, page, search).observe(getViewLifecycleOwner(), new Observer<List<FeedModel>>() {
            @Override
            public void onChanged(List<FeedModel> list) {
                feedModels.addAll(list);
                feedAdapter.notifyDataSetChanged();
                loading = false;
            }
        });
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false at the bottom; for example, with page 1 shown,
                // reaching the bottom sets loading and asks for page 2, and later scroll events do
                // nothing until an emission clears loading.
                if (!loading && !recyclerView.canScrollVertically(1)) {
                    loading = true;
                    // The pre-increment stores the new page number before the call, so the next
                    // request asks for the page after it.
                    mViewModel.nextPage(category, ++page, search);
                }
            }
        });
        return view;
    }
}
