/*
 * Exposes LiveData for a list of categories. The constructor creates it with no value, and no code
 * here ever sets one, so observers receive nothing.
 */
package com.mitevel.media.view.ui.fragments.ui.send;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.mitevel.media.services.models.Categories;

import java.util.List;

public class SendViewModel extends ViewModel {

private MutableLiveData<List<Categories>> categories;


    public SendViewModel() {
        categories = new MutableLiveData<>();


    }


    public LiveData<List<Categories>> getAllCategories() {

        return categories;
    }
}
