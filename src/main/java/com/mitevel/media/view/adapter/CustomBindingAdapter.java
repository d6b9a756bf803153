/*
 * Adds the showHide data-binding attribute: true makes the view VISIBLE, false makes it GONE.
 */
package com.mitevel.media.view.adapter;

import android.view.View;

import androidx.databinding.BindingAdapter;

public class CustomBindingAdapter {

    @BindingAdapter(value = {"showHide"})
    public static void showHide(View view, boolean show) {
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
