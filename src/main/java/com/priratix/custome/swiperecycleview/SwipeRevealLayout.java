/*
 * Lets a row be dragged sideways to show the view behind it. onInterceptTouchEvent records where
 * each gesture starts and takes the gesture from the children once the finger has moved sideways
 * past the touch slop. onTouchEvent then moves the front view with the finger; on release or
 * cancel it animates the view fully open or shut and notifies the listener. open and close set the
 * same translation without a gesture.
 */
package com.priratix.custome.swiperecycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row whose main view (the last child) slides left to reveal the view behind it (the first
 * child). Let go past half the hidden view's width, it stays open; else it closes.
 */
public class SwipeRevealLayout extends FrameLayout {

    /** Told when the row opens or closes by a swipe. */
    public interface SwipeListener {
        void onSwiped(SwipeRevealLayout layout, boolean opened);
    }

    private final int touchSlop;
    private float downX;
    /**
     * The front view's translation at the down event, so a drag on an already open row continues
     * from -revealWidth instead of jumping.
     */
    private float startTranslation;
    private boolean dragging;
    private SwipeListener swipeListener;

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    public boolean isOpened() {
        return mainView().getTranslationX() < 0;
    }

    public void open(boolean animate) {
        slideTo(-revealWidth(), animate);
    }

    public void close(boolean animate) {
        slideTo(0, animate);
    }

    private View mainView() {
        return getChildAt(getChildCount() - 1);
    }

    private float revealWidth() {
        // With one child the width is 0, so the row cannot move.
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    private void slideTo(float x, boolean animate) {
        if (animate) {
            mainView().animate().translationX(x);
        } else {
            mainView().setTranslationX(x);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                startTranslation = mainView().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = Math.abs(event.getX() - downX) > touchSlop;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = startTranslation + event.getX() - downX;
                // Worked example: with a reveal width of 200, a down at x 300 on a closed row
                // followed by a move to x 150 gives 0 + 150 - 300 = -150, which lies inside the
                // clamp range -200..0, so the row shows 150 of its 200.
                mainView().setTranslationX(Math.max(-revealWidth(), Math.min(0, x)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Continuing that example, a release at -150 gives 150 > 100, so the row opens to
                // -200; at exactly -100 it closes. A cancel is judged the same way.
                boolean opened = -mainView().getTranslationX() > revealWidth() / 2;
                slideTo(opened ? -revealWidth() : 0, true);
                if (swipeListener != null) {
                    swipeListener.onSwiped(this, opened);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
