/*
 * Shows a list of categories as rows that display each category's name, and reports a tapped row's
 * category id to a callback. RecyclerView asks getItemCount for the row count, inflates
 * item_category_layout in onCreateViewHolder and fills a row in onBindViewHolder, where each row's
 * click listener is bound to the item at that position.
 */
package com.mitevel.media.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevel.media.R;
import com.mitevel.media.services.models.Categories;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    ArrayList<Categories> list;
    /**
     * Receives the id of the tapped category; the constructor stores it as given and every row's
     * listener calls it.
     */
    ProfileItemAdapter.OnClick onClick;

    public CategoryAdapter(ArrayList<Categories> list, ProfileItemAdapter.OnClick onClick) {
        this.list = list;
        this.onClick = onClick;
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        ImageView ivImage;
        TextView tvName;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            ivImage = itemView.findViewById(R.id.ivImage);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category_layout, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        final Categories currentItem = list.get(position);
        holder.tvName.setText(currentItem.getName());
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // currentItem is captured at bind time, so a tap reports the id of the item this
                // row was last bound to.
                onClick.onClick(currentItem.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return
                list == null ? 0 : list.size();
    }

}
