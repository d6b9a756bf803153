/*
 * Supplies the category list for the home screen through one LiveData. Once a non-empty string is
 * cached in preferences, that cached JSON is parsed and no request is made. Otherwise the
 * categories are fetched ordered by post count and the raw JSON is stored. In both paths, two
 * names are replaced with fixed labels and a synthetic entry is inserted at the front before
 * publishing. The cache keeps the unrenamed server JSON, so the renaming is applied again on every
 * read.
 */
package com.mitevel.media.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mitevel.media.MiteVelGlobal;
import com.mitevel.media.services.models.Categories;
import com.mitevel.media.services.repository.Https;
import com.mitevel.media.services.repository.OnTaskCompleted;
import com.mitevel.media.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeViewModel extends ViewModel {


    private MutableLiveData<List<Categories>> categories;
    private MutableLiveData<String> message;
    PreferenceUtils preferenceUtils;


    public HomeViewModel() {
        categories = new MutableLiveData<>();

        // Reads MiteVelGlobal.context, so that must be set before this ViewModel is created.
        preferenceUtils = new PreferenceUtils(MiteVelGlobal.context);

    }


    public LiveData<List<Categories>> getAllCategories() {

        // Use the cached categories if present, otherwise fetch and cache them
        if (preferenceUtils.getCategories() != null && !preferenceUtils.getCategories().equals("")) {
            try {
                // A cached "[]" publishes nothing and also skips the network branch, so the
                // LiveData stays empty.
                JSONArray jsonArray = new JSONArray(preferenceUtils.getCategories());
                if (jsonArray.length() > 0) {
                    ArrayList<Categories> categoriesArrayList = (ArrayList<Categories>) new ObjectMapper()
                            .readValue(jsonArray.toString(), new TypeReference<List<Categories>>() {
                            });
                    // The bound jsonArray.length() equals the list size because the synthetic
                    // entry is added only after this loop. Names are matched ignoring case, so
                    // "national" is also replaced.
                    for (int j = 0; j < jsonArray.length(); j++) {
                        if (categoriesArrayList.get(j).getName().equalsIgnoreCase("National")) {
                            categoriesArrayList.get(j).setName("देश और दूनिया");
                        }
                        if (categoriesArrayList.get(j).getName().equalsIgnoreCase("UNCATEGORISED")) {
                            categoriesArrayList.get(j).setName("पबलिक पोस्ट");
                        }
                    }
                    // Inserted at index 0, so real categories shift by one. The first server
                    // category ends up at index 1.
                    categoriesArrayList.add(0, new Categories("", "", "", "होम", "", "", ""));
                    categories.setValue(categoriesArrayList);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            // Results are ordered by count, descending; the rest of the response is handled the
            // same way as the cached path.
            new Https(1, new JSONObject(), "https://www.dailyfeed.example/wp-json/wp/v2/categories?orderby=count&order=desc", new OnTaskCompleted() {
                @Override
                public void onTaskCompleted(String response) {
                    try {


                        JSONArray jsonArray = new JSONArray(response);
                        if (jsonArray.length() > 0) {
                            ArrayList<Categories> categoriesArrayList = (ArrayList<Categories>) new ObjectMapper()
                                    .readValue(jsonArray.toString(), new TypeReference<List<Categories>>() {
                                    });
                            for (int j = 0; j < jsonArray.length(); j++) {
                                if (categoriesArrayList.get(j).getName().equalsIgnoreCase("National")) {
                                    categoriesArrayList.get(j).setName("देश और दूनिया");
                                }
                                if (categoriesArrayList.get(j).getName().equalsIgnoreCase("UNCATEGORISED")) {
                                    categoriesArrayList.get(j).setName("पबलिक पोस्ट");
                                }
                            }
                            // Stores the original response, not the renamed list, so the next call
                            // goes through the cached branch and renames again.
                            preferenceUtils.setCategories(jsonArray.toString());
                            categoriesArrayList.add(0, new Categories("", "", "", "होम", "", "", ""));
                            categories.setValue(categoriesArrayList);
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
        }


        // On a network fetch this returns before the value is set; observers get it when the
        // callback runs.
        return categories;
    }


}
