/*
 * Small working replacement of the skeleton loader (not served): it shows placeholder rows or a
 * placeholder view, under a shimmer (Facebook Shimmer), until the screen is hidden.
 */
package com.ethanhua.skeleton;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class Skeleton {

    private Skeleton() {
    }

    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }

    public static ViewSkeletonScreen.Builder bind(View view) {
        return new ViewSkeletonScreen.Builder(view);
    }

    static Shimmer shimmer(Context context, int colorRes, int duration, int angle) {
        return new Shimmer.ColorHighlightBuilder()
                .setBaseAlpha(0f)
                .setHighlightColor(colorRes == 0 ? 0x80FFFFFF : ContextCompat.getColor(context, colorRes))
                .setDuration(duration)
                .setTilt(angle)
                .build();
    }

    /** Puts content in a shimmering frame that takes over its layout params. */
    static View wrap(View content, Shimmer shimmer) {
        ShimmerFrameLayout frame = new ShimmerFrameLayout(content.getContext());
        frame.setShimmer(shimmer);
        frame.setLayoutParams(content.getLayoutParams());
        frame.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }
}
