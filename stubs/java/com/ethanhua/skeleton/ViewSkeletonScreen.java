/*
 * Part of the small working replacement of the skeleton loader (not served): a placeholder layout
 * that takes a view's place in its parent until hidden.
 */
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewSkeletonScreen implements SkeletonScreen {

    private final View view;
    private final View placeholder;

    private ViewSkeletonScreen(Builder builder) {
        view = builder.view;
        ViewGroup parent = (ViewGroup) view.getParent();
        View content = LayoutInflater.from(view.getContext()).inflate(builder.layout, parent, false);
        content.setLayoutParams(view.getLayoutParams());
        // The placeholder is always shimmered, since this Builder has no shimmer switch, unlike
        // the Skeleton library's, where shimmer can be turned off.
        placeholder = Skeleton.wrap(content,
                Skeleton.shimmer(view.getContext(), builder.color, builder.duration, builder.angle));
        placeholder.setId(view.getId());
        int index = parent.indexOfChild(view);
        parent.removeViewAt(index);
        parent.addView(placeholder, index);
    }

    @Override
    public void hide() {
        ViewGroup parent = (ViewGroup) placeholder.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(placeholder);
            parent.removeViewAt(index);
            parent.addView(view, index);
        }
    }

    public static class Builder {
        private final View view;
        private int angle = 20;
        private int duration = 1000;
        private int color;
        private int layout;

        Builder(View view) {
            this.view = view;
        }

        public Builder load(int layoutRes) {
            this.layout = layoutRes;
            return this;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder color(int colorRes) {
            this.color = colorRes;
            return this;
        }

        public Builder angle(int angle) {
            this.angle = angle;
            return this;
        }

        public ViewSkeletonScreen show() {
            return new ViewSkeletonScreen(this);
        }
    }
}
