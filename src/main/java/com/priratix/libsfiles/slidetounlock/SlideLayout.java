package com.priratix.libsfiles.slidetounlock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Slide to confirm: the last child is a handle that a finger drags along the layout. Let go before
 * the end, it slides back; taken to the end, it stays there.
 */
public class SlideLayout extends FrameLayout {

    private float grabX;

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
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
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
