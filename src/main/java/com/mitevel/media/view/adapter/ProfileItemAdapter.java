/*
 * A RecyclerView adapter over a list of strings: each row inflates item_profile and shows one
 * string in tvTitle, and a tap on that text hands the same string to the OnClick callback. The
 * adapter holds the list by reference, so the owner changes the list and then notifies the
 * adapter.
 */
package com.mitevel.media.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevel.media.R;

import java.util.ArrayList;

/**
 * Rows of titles; a tap reports the row's title.
 */
public class ProfileItemAdapter extends RecyclerView.Adapter<ProfileItemAdapter.ProfileItemViewHolder> {

    ArrayList<String> list;
    OnClick onClick;

    public ProfileItemAdapter(ArrayList<String> list, OnClick onClick) {
        this.list = list;
        this.onClick = onClick;
    }

    static class ProfileItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        public ProfileItemViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
        }
    }

    @NonNull
    @Override
    public ProfileItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProfileItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_profile, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProfileItemViewHolder holder, int position) {
        // The title is captured at each bind, so the listener of a recycled holder reports the
        // string bound last rather than an earlier row's.
        final String title = list.get(position);
        holder.tvTitle.setText(title);
        holder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClick.onClick(title);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    public interface OnClick {
        void onClick(String value);
    }
}
