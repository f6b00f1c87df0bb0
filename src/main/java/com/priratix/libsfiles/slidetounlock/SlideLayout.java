package com.priratix.libsfiles.slidetounlock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Slide to confirm: the last child is a handle that a finger drags along the layout. Let go before
 * the end, it slides back; taken to the end, it stays there and the listener is told.
 */
public class SlideLayout extends FrameLayout {

    /** Told when the handle is let go at the end. */
    public interface OnSlideListener {
        void onSlideCompleted(SlideLayout layout);
    }

    private float grabX;
    private OnSlideListener slideListener;

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSlideListener(OnSlideListener listener) {
        slideListener = listener;
    }

    /** Puts the handle back at the start. */
    public void reset() {
        View handle = getChildAt(getChildCount() - 1);
        handle.animate().cancel();
        handle.setTranslationX(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View handle = getChildAt(getChildCount() - 1);
        float end = getWidth() - handle.getWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                grabX = event.getX() - handle.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                handle.setTranslationX(Math.max(0, Math.min(end, event.getX() - grabX)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (handle.getTranslationX() < end) {
                    handle.animate().translationX(0);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && slideListener != null) {
                    slideListener.onSlideCompleted(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
