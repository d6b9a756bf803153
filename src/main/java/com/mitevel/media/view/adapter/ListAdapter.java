/*
 * A RecyclerView holder that only wraps the given item view, with no lookups.
 */
package com.mitevel.media.view.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ListAdapter extends RecyclerView.ViewHolder {

    public ListAdapter(@NonNull View itemView) {
        super(itemView);
    }
}
