/*
 * A ViewModel with no state or behaviour beyond an empty constructor.
 */
package com.mitevel.media.viewmodel;

import androidx.lifecycle.ViewModel;

public class CategoryViewModel extends ViewModel {

    public CategoryViewModel() {
    }
}
