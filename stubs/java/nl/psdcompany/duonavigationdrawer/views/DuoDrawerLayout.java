/*
 * Small working replacement of the duo navigation drawer (not served): a layout whose direct
 * DuoMenuView child lies behind the other child, the content, which slides right and shrinks to
 * open the menu. A tap on the open content closes it.
 */
package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Opens only through openDrawer; the library's drawer can also be swiped open and shut.
 */
public class DuoDrawerLayout extends FrameLayout {

    private static final float CONTENT_SCALE = 0.7f;
    private static final float CONTENT_OFFSET = 0.65f;

    private View menuView;
    private View contentView;
    private boolean open;

    public DuoDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are sorted by type here; the library picks menu and content by their tags.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof DuoMenuView) {
                menuView = child;
            } else {
                contentView = child;
            }
        }
        menuView.setVisibility(INVISIBLE);
        contentView.bringToFront();
    }

    public View getMenuView() {
        return menuView;
    }

    public boolean isDrawerOpen() {
        return open;
    }

    public void openDrawer() {
        open = true;
        menuView.setVisibility(VISIBLE);
        contentView.setPivotX(0);
        contentView.setPivotY(getHeight() / 2f);
        contentView.animate().translationX(getWidth() * CONTENT_OFFSET)
                .scaleX(CONTENT_SCALE).scaleY(CONTENT_SCALE);
    }

    public void closeDrawer() {
        open = false;
        contentView.animate().translationX(0).scaleX(1f).scaleY(1f)
                .withEndAction(() -> menuView.setVisibility(open ? VISIBLE : INVISIBLE));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return (open && event.getX() >= contentView.getX()) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!open) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getX() >= contentView.getX()) {
            closeDrawer();
        }
        return true;
    }
}
