/*
 * Part of the small working replacement of the skeleton loader (not served): a list adapter of
 * count placeholder rows of one layout, each under a shimmer when one is set. New, it has no rows.
 */
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.Shimmer;

public class SkeletonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    int count;
    int layout;
    Shimmer shimmer;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new RecyclerView.ViewHolder(shimmer == null ? row : Skeleton.wrap(row, shimmer)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return count;
    }
}
