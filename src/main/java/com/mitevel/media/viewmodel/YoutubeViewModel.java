/*
 * Runs a YouTube search for one channel and publishes the parsed videos through one shared
 * LiveData. Request errors go to a separate message LiveData. getAllPosts sends the request and
 * returns at once. The callback later parses the "items" array with Jackson. Both success branches
 * set a value, so an empty result still reaches observers as an empty list. Parse failures are
 * logged and publish nothing.
 */
package com.mitevel.media.viewmodel;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mitevel.media.services.models.YoutubeModel;
import com.mitevel.media.services.repository.Https;
import com.mitevel.media.services.repository.OnTaskCompleted;
import com.mitevel.media.view.adapter.FeedAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YoutubeViewModel extends ViewModel {

    private MutableLiveData<String> message = new MutableLiveData<>();
    FeedAdapter feed;


    private MutableLiveData<List<YoutubeModel>> listMutableLiveData = new MutableLiveData<>();

    public LiveData<List<YoutubeModel>> getAllPosts(String feedData) {

        // The query asks for up to 25 results ordered by date.
        String feedUrl = "https://www.googleapis.com/youtube/v3/search?part=snippet&key=YOUR_API_KEY&channelId=YOUR_CHANNEL_ID&maxResults=25&order=date";

        new Https(1, new JSONObject(), feedUrl, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optJSONArray gives null when "items" is absent. The length call then throws,
                    // and the catch below logs it.
                    JSONArray jsonArray = jsonObject.optJSONArray("items");
                    ArrayList<YoutubeModel> videos = new ArrayList<>();
                    // Lists are replaced on each response, not merged, and the same LiveData is
                    // reused across calls.
                    if (jsonArray.length() > 0) {
                        videos = (ArrayList<YoutubeModel>) new ObjectMapper()
                                .readValue(jsonArray.toString(), new TypeReference<List<YoutubeModel>>() {
                                });
                        listMutableLiveData.setValue(videos);
                    } else {
                        // Publishes the empty list created above, so observers can clear old
                        // results.
                        listMutableLiveData.setValue(videos);
                    }
                } catch (Exception ex) {
                    // Logged under the tag "feed"; the LiveData keeps its previous value.
                    Log.e("feed", " Exception" + ex.toString());
                    ex.printStackTrace();
                }


            }

            @Override
            public void OnTaskFailed(String ex) {
                // The error text from Https goes to observers of getMessage unchanged. The video
                // list is left as it was.
                message.setValue(ex);
            }

            @Override
            public void onTaskProcessing(int status) {

            }
        }, 0).execute();

        // Returns at once; results arrive later through this same LiveData, a failure through getMessage.
        return listMutableLiveData;
    }

    public LiveData<String> getMessage() {
        return message;
    }


}
