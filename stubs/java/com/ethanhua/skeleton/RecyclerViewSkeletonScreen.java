/*
 * Part of the small working replacement of the skeleton loader (not served): placeholder rows in a
 * RecyclerView; hiding them gives the list back its own adapter.
 */
package com.ethanhua.skeleton;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewSkeletonScreen implements SkeletonScreen {

    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter<?> actualAdapter;
    private final SkeletonAdapter skeletonAdapter;
    private final RecyclerView.OnItemTouchListener blockTouches = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            return true;
        }
    };

    private RecyclerViewSkeletonScreen(Builder builder) {
        recyclerView = builder.recyclerView;
        actualAdapter = builder.adapter;
        skeletonAdapter = new SkeletonAdapter();
        skeletonAdapter.count = builder.count;
        skeletonAdapter.layout = builder.layout;
        if (builder.shimmer) {
            skeletonAdapter.shimmer = Skeleton.shimmer(recyclerView.getContext(), builder.color,
                    builder.duration, builder.angle);
        }
        recyclerView.setAdapter(skeletonAdapter);
        if (builder.frozen) {
            // Every touch on the list is intercepted while the rows show, whereas the Skeleton
            // library freezes the list's layout instead.
            recyclerView.addOnItemTouchListener(blockTouches);
        }
    }

    @Override
    public void hide() {
        recyclerView.removeOnItemTouchListener(blockTouches);
        // The list's own adapter comes back only if the placeholder adapter is still set, so an
        // adapter set by the app meanwhile stays; the Skeleton library sets the actual adapter
        // unconditionally.
        if (recyclerView.getAdapter() == skeletonAdapter) {
            recyclerView.setAdapter(actualAdapter);
        }
    }

    public static class Builder {
        private final RecyclerView recyclerView;
        private RecyclerView.Adapter<?> adapter;
        private boolean shimmer = true;
        private boolean frozen = true;
        private int angle = 20;
        private int duration = 1000;
        private int count = 10;
        private int color;
        private int layout;

        Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public Builder adapter(RecyclerView.Adapter<?> adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder shimmer(boolean shimmer) {
            this.shimmer = shimmer;
            return this;
        }

        public Builder angle(int angle) {
            this.angle = angle;
            return this;
        }

        /** A frozen list takes no touches while the placeholder rows show. */
        public Builder frozen(boolean frozen) {
            this.frozen = frozen;
            return this;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder count(int count) {
            this.count = count;
            return this;
        }

        public Builder color(int colorRes) {
            this.color = colorRes;
            return this;
        }

        public Builder load(int layoutRes) {
            this.layout = layoutRes;
            return this;
        }

        public RecyclerViewSkeletonScreen show() {
            return new RecyclerViewSkeletonScreen(this);
        }
    }
}
