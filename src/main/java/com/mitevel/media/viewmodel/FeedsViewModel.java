/*
 * Fetches a page of posts for one category and author, parses them with Jackson, and publishes the
 * list through one shared LiveData. Both getAllPosts and nextPage send the request and return at
 * once, and the result arrives later in the callback. Each successful page replaces the previous
 * value and is not appended to it. Featured media from the raw JSON is parsed separately and
 * attached to the post at the same index.
 */
package com.mitevel.media.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mitevel.media.services.models.FeedModel;
import com.mitevel.media.services.models.WpFeaturedMedia;
import com.mitevel.media.services.repository.Https;
import com.mitevel.media.services.repository.OnTaskCompleted;
import com.mitevel.media.view.adapter.FeedAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedsViewModel extends ViewModel {
    private MutableLiveData<String> message;
    FeedAdapter feed;

    /**
     * Both lists are reused across requests and cleared at the start of each response, so they
     * hold only the latest page.
     */
    ArrayList<WpFeaturedMedia> featuredMediaArrayList = new ArrayList<>();
    ArrayList<FeedModel> feedModelArrayList = new ArrayList<>();
    private MutableLiveData<List<FeedModel>> feeds = new MutableLiveData<>();

    /**
     * Same request as getAllPosts; results land in the same feeds LiveData, so observers of the
     * first call also see later pages.
     */
    public void nextPage(String categoryId, int page, String search) {
        getAllPosts(categoryId, page, search);

    }

    public LiveData<List<FeedModel>> getAllPosts(String id, int page, String search) {


        // For example, id "5", page 2 and an empty search give categories=5&page=2&author= as the
        // query parameters.
        String feedUrl = "https://www.dailyfeed.example/wp-json/wp/v2/posts?_embed&categories=" + id + "&page=" + page + "&author=" + search;


        new Https(1, new JSONObject(), feedUrl, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    featuredMediaArrayList.clear();
                    feedModelArrayList.clear();
                    // An empty array publishes nothing, so observers keep the previous page.
                    if (jsonArray.length() > 0) {
                        feedModelArrayList = (ArrayList<FeedModel>) new ObjectMapper()
                                .readValue(jsonArray.toString(), new TypeReference<List<FeedModel>>() {
                                });


                        // Attach each post's embedded featured media to the parsed model
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Index i in the JSON array must match index i in the Jackson list;
                            // this holds because both are read from the same array in order.
                            JSONObject post = jsonArray.optJSONObject(i);
                            JSONObject embedded = post.optJSONObject("_embedded");

                            if (embedded != null) {
                                JSONArray featuredMedia = embedded.optJSONArray("wp:featuredmedia");
                                if (featuredMedia != null) {
                                    featuredMediaArrayList = (ArrayList<WpFeaturedMedia>) new ObjectMapper()
                                            .readValue(featuredMedia.toString(), new TypeReference<List<WpFeaturedMedia>>() {
                                            });
                                    // Requires the parsed post to have a non-null embedded object
                                    // whenever the JSON has "_embedded"; otherwise the exception
                                    // is caught below and no value is published.
                                    feedModelArrayList.get(i).get_embedded().setWp_featuredmedia(featuredMediaArrayList);

                                }
                            }
                        }

                        // LiveData.setValue must run on the main thread, so this callback has to
                        // be delivered there.
                        feeds.setValue(feedModelArrayList);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void OnTaskFailed(String ex) {

            }

            @Override
            public void onTaskProcessing(int status) {

            }
        }, 0, "bloglike44").execute();
        // Returned before the response arrives; its value is whatever the last completed request
        // set.
        return feeds;
    }


}
