/*
 * Keeps a list of BaseModel items for RecyclerView and, when the list is replaced, tells the view
 * which rows changed. The first setProjectList call reports every item as inserted. Later calls
 * run DiffUtil between the held list and the new one, then swap the lists and dispatch the
 * computed updates. The row count follows the held list.
 */
package com.mitevel.media.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevel.media.services.models.BaseModel;
import com.mitevel.media.view.callback.ProjectClickCallback;

import java.util.List;
import java.util.Objects;

/**
 * A RecyclerView adapter for {@link BaseModel} items.
 */
public class ProjectAdapter extends RecyclerView.Adapter<ProjectAdapter.ProjectViewHolder> {

    List<? extends BaseModel> projectList;

    @Nullable
    private final ProjectClickCallback projectClickCallback;

    public ProjectAdapter(@Nullable ProjectClickCallback projectClickCallback) {
        this.projectClickCallback = projectClickCallback;
    }

    public void setProjectList(final List<? extends BaseModel> projectList) {
        // Starting from null, every item of the new list is reported as inserted from position 0;
        // the argument must be non-null here.
        if (this.projectList == null) {
            this.projectList = projectList;
            notifyItemRangeInserted(0, projectList.size());
        } else {
            // calculateDiff runs synchronously and reads the old list through the field, so the
            // field must still hold the old list until it returns.
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return ProjectAdapter.this.projectList.size();
                }

                @Override
                public int getNewListSize() {
                    return projectList.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    BaseModel baseModel = projectList.get(newItemPosition);
                    // Items are matched by id; areContentsTheSame also compares git_url, so an
                    // item with the same id but a new git_url is reported as changed rather than
                    // removed and inserted.
                    return ProjectAdapter.this.projectList.get(oldItemPosition).id == baseModel.id;
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    BaseModel baseModel = projectList.get(newItemPosition);
                    BaseModel old = ProjectAdapter.this.projectList.get(oldItemPosition);
                    return baseModel.id == old.id
                            && Objects.equals(baseModel.git_url, old.git_url);
                }
            });
            this.projectList = projectList;
            // Dispatching after the swap lets the notified rows read the new list.
            result.dispatchUpdatesTo(this);
        }
    }

    @Override
    public ProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(ProjectViewHolder holder, int position) {


    }

    @Override
    public int getItemCount() {
        return projectList == null ? 0 : projectList.size();
    }

    static class ProjectViewHolder extends RecyclerView.ViewHolder {

        public ProjectViewHolder(View itemView) {
            super(itemView);
        }
    }
}
